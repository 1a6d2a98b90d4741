/*
 * Connects an inflated fragment_mine view tree to the typed view fields of FragmentMineBinding.
 * The static id table tells mapBindings which slot each view goes in, and the public constructor
 * has it fill a 21-slot array. The private constructor hands slots 1 to 20 to the superclass and
 * keeps slot 0 as the root. The long mDirtyFlags, guarded by the instance lock, is the only
 * mutable state: invalidateAll sets it and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reads it.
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
 * Concrete binding for fragment_mine. The layout declares no variables, so a rebind only clears the flag.
 */
public class FragmentMineBindingImpl extends FragmentMineBinding  {

    /**
     * Null, so no included layout gets its own slot group or a child binding here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the views with ids take slots 1 to 20 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llMineUser, 1);
        sViewsWithIds.put(R.id.ivAvatar, 2);
        sViewsWithIds.put(R.id.tvNickName, 3);
        sViewsWithIds.put(R.id.tvMobile, 4);
        sViewsWithIds.put(R.id.llFollowedMetrics, 5);
        sViewsWithIds.put(R.id.tvFollowedMetricsCount, 6);
        sViewsWithIds.put(R.id.llFollowedPosts, 7);
        sViewsWithIds.put(R.id.tvFollowedPostsCount, 8);
        sViewsWithIds.put(R.id.llFollowedTopics, 9);
        sViewsWithIds.put(R.id.tvFollowedTopicsCount, 10);
        sViewsWithIds.put(R.id.llVip, 11);
        sViewsWithIds.put(R.id.tvVipStatus, 12);
        sViewsWithIds.put(R.id.llInviteFriends, 13);
        sViewsWithIds.put(R.id.llPushSettings, 14);
        sViewsWithIds.put(R.id.llLanguageSettings, 15);
        sViewsWithIds.put(R.id.llCustomerService, 16);
        sViewsWithIds.put(R.id.llUserAgreement, 17);
        sViewsWithIds.put(R.id.llPrivacyPolicy, 18);
        sViewsWithIds.put(R.id.llAboutUs, 19);
        sViewsWithIds.put(R.id.tvLogout, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentMineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 21 is slot 0 for the root plus the 20 id slots. It must stay one above the
        // highest slot in sViewsWithIds, which is 20 for tvLogout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order: the first
        // is slot 2 (ivAvatar) and the second is slot 19 (llAboutUs). The 0 is the number of
        // observed local fields. Each cast throws ClassCastException if the view found at that
        // slot has another type.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[11]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[6]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[8]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[10]
            , (com.coorchice.library.SuperTextView) bindings[20]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[4]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[3]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[12]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Drops the tag the data binding layout put on the root, now that a binding exists for it.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, so that DataBindingUtil.getBinding(root) returns
        // this instance.
        setRootTag(root);
        // Starts out dirty, so the first scheduled pass runs executeBindings and
        // hasPendingBindings reports true until then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, because there is no variable or field whose change needs its
                // own bit.
                mDirtyFlags = 0x1L;
        }
        // Only schedules executeBindings; it is called after the lock is released.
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
        boolean variableSet = true;
            // Returns true for any id and drops the value, because there is no variable to hold
            // it.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flag under the same lock that invalidateAll takes. An invalidate
        // that comes after the clear leaves the flag set and requests another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
