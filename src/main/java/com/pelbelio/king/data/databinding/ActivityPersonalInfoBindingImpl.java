/*
 * Builds the personal-info binding. sViewsWithIds places seven views into slots 1 to 7 of an
 * eight-slot array, and mapBindings fills that array from the view tree. The constructor passes
 * those slots to ActivityPersonalInfoBinding and keeps slot 0, the root LinearLayout, for itself.
 * With no variables, the rebind requested at construction only clears the dirty flag.
 */
package com.pelbelio.king.data.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityPersonalInfoBindingImpl extends ActivityPersonalInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131297113, 1);
        sViewsWithIds.put(2131296675, 2);
        sViewsWithIds.put(2131296611, 3);
        sViewsWithIds.put(2131296700, 4);
        sViewsWithIds.put(2131297202, 5);
        sViewsWithIds.put(2131297232, 6);
        sViewsWithIds.put(2131297195, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPersonalInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the seven mapped views plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityPersonalInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not in table order: ivAvatar gets bindings[3], keyed by 2131296611, while
        // titleBar gets bindings[1]. Changing the table means changing this argument list to
        // match.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (com.zenletor.core.widget.TitleBar) bindings[1]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[7]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[5]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root LinearLayout's plain tag is cleared before setRootTag attaches the binding to
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The flag becomes 1 and a rebind is queued, so hasPendingBindings returns true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Reports success for any id without storing a value, since the class has no variable
        // fields.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing under the same lock that invalidateAll uses is what lets hasPendingBindings
            // go false; the copy is not otherwise used.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
