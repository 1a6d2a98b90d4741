/*
 * Builds a FragmentTopicV2Binding from an inflated fragment_topic_v2 tree. A static table maps six
 * ids to slots 1 to 6, and mapBindings fills a 7-slot array from the tree. The private constructor
 * hands those six slots to the superclass and keeps slot 0, a FrameLayout, as the root. Pending
 * work is tracked by one lock-guarded flag that invalidateAll sets and executeBindings clears.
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
 * Concrete binding for fragment_topic_v2. The layout declares no variables or expressions, so a
 * rebind only clears the dirty flag.
 */
public class FragmentTopicV2BindingImpl extends FragmentTopicV2Binding  {

    /**
     * Null, so the included header and failed layouts get no child bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the ids use 1 to 6 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icHeader, 1);
        sViewsWithIds.put(R.id.smartRefreshLayout, 2);
        sViewsWithIds.put(R.id.bannerTopic, 3);
        sViewsWithIds.put(R.id.magicIndexTopic, 4);
        sViewsWithIds.put(R.id.vpIndexTopic, 5);
        sViewsWithIds.put(R.id.icFailed, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentTopicV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 7 is slot 0 for the root plus slots 1 to 6. It must stay above the highest slot
        // in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentTopicV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameters, not the layout. bannerTopic comes first but
        // sits in slot 3, and smartRefreshLayout comes from slot 2. Swapping a slot gives a
        // ClassCastException or a field pointing at the wrong view.
        super(bindingComponent, root, 0
            , (com.youth.banner.Banner) bindings[3]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[1]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[4]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[5]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the data binding layout tag from the root view now that the binding exists.
        this.mboundView0.setTag(null);
        // Stores this binding on the root for DataBindingUtil.getBinding.
        setRootTag(root);
        // Starts with a rebind pending, so hasPendingBindings is true until the first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit covers everything, because nothing finer is tracked.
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
        boolean variableSet = true;
            // True for any id; the value is ignored because there is no variable to hold it.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flag in one locked step, so an invalidateAll racing with this pass
        // still leaves a rebind pending.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
