/*
 * Connects the phone-login layout to its base binding class. A static id table tells mapBindings
 * which slot of a nine-element array each view goes into, and the private constructor casts those
 * slots into the base class's view fields, keeping slot 0 for itself. The dirty-flag methods then
 * run the request-rebind cycle. With no variables or observed fields, a rebind only clears the
 * pending flag.
 */
package com.pelbelio.king.data.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityLoginByPhoneBindingImpl extends ActivityLoginByPhoneBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array. Slot 0 is not listed
        // because it holds the root LinearLayout kept in mboundView0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131297113, 1);
        sViewsWithIds.put(2131297207, 2);
        sViewsWithIds.put(2131296497, 3);
        sViewsWithIds.put(2131296496, 4);
        sViewsWithIds.put(2131296396, 5);
        sViewsWithIds.put(2131297186, 6);
        sViewsWithIds.put(2131297213, 7);
        sViewsWithIds.put(2131297215, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityLoginByPhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover indices 0 through 8: the highest value in sViewsWithIds plus slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityLoginByPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes no slot-0 view, so the root is cast separately below.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (com.zenletor.core.widget.ClearEditText) bindings[3]
            , (com.zenletor.core.widget.TitleBar) bindings[1]
            , (com.coorchice.library.SuperTextView) bindings[6]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[2]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[7]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's plain tag is cleared before setRootTag attaches this binding to the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and asks for a rebind, so hasPendingBindings reports true until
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
        // Accepts any id and reports success without storing anything; this class has no variable
        // field to store into.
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
            // Copying and zeroing the flags under the same lock that invalidateAll uses is what
            // turns hasPendingBindings false. The copy is not otherwise used.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
