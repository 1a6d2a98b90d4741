/*
 * Concrete binding over an inflated activity_register_by_phone tree. mapBindings walks the tree
 * once into a 12-slot array. Slot 0 is the root LinearLayout, and slots 1 to 11 follow
 * sViewsWithIds. The constructor then reorders those slots into the base class's field-name
 * parameter order. The dirty flag starts as all ones, invalidateAll sets it to 1 and schedules a
 * rebind, and executeBindings clears it.
 */
package com.pelbelio.king.data.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelbelio.king.data.R;

/**
 * Concrete binding for activity_register_by_phone. The layout declares no variables, so a rebind only clears the flag.
 */
public class ActivityRegisterByPhoneBindingImpl extends ActivityRegisterByPhoneBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no include tags, so there is no include table.
        sIncludes = null;
        // Slot 0 is the root; the views with ids take slots 1 to 11 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.tvPhoneCode, 2);
        sViewsWithIds.put(R.id.etPhone, 3);
        sViewsWithIds.put(R.id.etCaptcha, 4);
        sViewsWithIds.put(R.id.tvGetCaptcha, 5);
        sViewsWithIds.put(R.id.etPassword, 6);
        sViewsWithIds.put(R.id.cbPassword, 7);
        sViewsWithIds.put(R.id.etInvitationCode, 8);
        sViewsWithIds.put(R.id.tvRegister, 9);
        sViewsWithIds.put(R.id.tvUserAgreement, 10);
        sViewsWithIds.put(R.id.tvPrivacyPolicy, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityRegisterByPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots, the root plus eleven views with ids; adding a view with an id needs a new slot
        // here and a new entry above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityRegisterByPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, cbPassword, the first parameter, is slot 7, after titleBar, tvPhoneCode,
        // etPhone, etCaptcha, tvGetCaptcha and etPassword; tvUserAgreement, the last parameter, is
        // slot 10.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[6]
            , (com.zenletor.core.widget.ClearEditText) bindings[3]
            , (com.zenletor.core.widget.TitleBar) bindings[1]
            , (com.zenletor.core.widget.CountdownTextView) bindings[5]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[2]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[11]
            , (com.coorchice.library.SuperTextView) bindings[9]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[10]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared and the binding is stored on the root, so it can be
        // found from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts dirty so the first pending-bindings pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used because the layout declares no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flag is read and cleared under the lock that invalidateAll uses, so a rebind
        // requested mid-pass stays pending.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
