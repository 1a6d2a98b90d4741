/*
 * Builds the concrete binding for activity_topic_detail. mapBindings fills thirteen slots: the
 * root FrameLayout and the twelve ids in sViewsWithIds. The private constructor casts each slot
 * and passes it to the parent in the parent's own parameter order. The binding then tags its root
 * and tracks one dirty bit. invalidateAll sets that bit and asks for a rebind, and
 * hasPendingBindings stays true until executeBindings resets it.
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
 * Concrete binding for activity_topic_detail. The layout declares no variables or expressions, so a
 * rebind only clears the dirty flag.
 */
public class ActivityTopicDetailBindingImpl extends ActivityTopicDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the ids use 1 to 12 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alTopicDetail, 1);
        sViewsWithIds.put(R.id.ivTopicDetailBg, 2);
        sViewsWithIds.put(R.id.tvName, 3);
        sViewsWithIds.put(R.id.tvDesc, 4);
        sViewsWithIds.put(R.id.ivFollowAvatar, 5);
        sViewsWithIds.put(R.id.tvFollowCount, 6);
        sViewsWithIds.put(R.id.tvViewsCount, 7);
        sViewsWithIds.put(R.id.tvFollow, 8);
        sViewsWithIds.put(R.id.ivShare, 9);
        sViewsWithIds.put(R.id.magicTopicDetail, 10);
        sViewsWithIds.put(R.id.vpTopicDetail, 11);
        // titleBar takes the last slot, 12, although it is the sixth view argument to the parent
        // constructor.
        sViewsWithIds.put(R.id.titleBar, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityTopicDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the root plus twelve ids, and it must stay one past the highest slot number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityTopicDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For same-typed views the slot numbers are the only check. ivFollowAvatar, ivShare and
        // ivTopicDetailBg are all ImageView, read from slots 5, 9 and 2. Swapping two of those
        // indices would compile and, for example, put the background image in ivShare.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[10]
            , (com.zenletor.core.widget.TitleBar) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (com.coorchice.library.SuperTextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (com.pelbelio.king.data.widget.textview.KDBoldTextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (androidx.viewpager.widget.ViewPager) bindings[11]
            );
        // The root is cast to FrameLayout, so a root view of another type fails here with
        // ClassCastException.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is set, and schedules the first rebind of the new binding.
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
            // Any non-zero value counts, including the all-ones start value, although the
            // constructor has already replaced that value by this point.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
