/*
 * Fills the about-us binding from an inflated view tree and tracks whether a rebind is pending.
 * The static id map tells mapBindings which slot of a 15-entry array each view with an id goes
 * into. The private constructor then hands those slots to the parent's fields. No variables or
 * observed fields are handled here, so the single dirty bit only records that a rebind was
 * requested, and executeBindings clears it.
 */
package com.pelbelio.king.data.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelbelio.king.data.R;

public class ActivityAboutUsBindingImpl extends ActivityAboutUsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers are the array indexes the private constructor reads: R.id.tvVersion
        // goes to slot 14, which becomes the tvVersion argument, and R.id.llAppVersion goes to
        // slot 13, the first view argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.llGoOfficialWebsite, 2);
        sViewsWithIds.put(R.id.tvGoOfficialWebsite, 3);
        sViewsWithIds.put(R.id.llOfficialWebsite, 4);
        sViewsWithIds.put(R.id.tvOfficialWebsite, 5);
        sViewsWithIds.put(R.id.tvEmail, 6);
        sViewsWithIds.put(R.id.llWeChatQrCode, 7);
        sViewsWithIds.put(R.id.tvWeChat, 8);
        sViewsWithIds.put(R.id.llWeiBo, 9);
        sViewsWithIds.put(R.id.tvWeiBo, 10);
        sViewsWithIds.put(R.id.llTwitter, 11);
        sViewsWithIds.put(R.id.tvTwitter, 12);
        sViewsWithIds.put(R.id.llAppVersion, 13);
        sViewsWithIds.put(R.id.tvVersion, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityAboutUsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array length: slot 0 for the root plus the 14 ids mapped above. An id mapped
        // to a higher slot would need this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityAboutUsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (com.zenletor.core.widget.TitleBar) bindings[1]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[6]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[3]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[5]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[12]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[14]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[8]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[10]
            );
        // Slot 0 holds the root layout, which mapBindings fills without an entry in the id map.
        // The cast requires the layout's root to be a LinearLayout.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view, so looking the binding up from that view returns
        // this instance.
        setRootTag(root);
        // Sets the dirty bit and schedules the first rebind before construction finishes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. The all-ones starting value becomes 1, which still counts as
                // pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, whether from construction or invalidateAll, counts as pending
            // until executeBindings resets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent was told of 0 local fields, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing happen under the same lock as invalidateAll, so a request that
        // lands after the clear stays pending for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
