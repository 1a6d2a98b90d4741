/*
 * Builds the concrete binding for fragment_metrics_second_level. mapBindings fills three slots.
 * Because the root itself is a public field, the private constructor passes slot 0 up as
 * smartRefreshLayout instead of keeping a separate root field. A single dirty bit is all the state
 * hasPendingBindings checks: invalidateAll sets it and executeBindings resets it.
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
 * Concrete binding for fragment_metrics_second_level. It has no variables, so a rebind just clears
 * the flag.
 */
public class FragmentMetricsSecondLevelBindingImpl extends FragmentMetricsSecondLevelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root (smartRefreshLayout, found by its layout tag), so ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvSecondLevel, 1);
        sViewsWithIds.put(R.id.vpMetricsSecondLevel, 2);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentMetricsSecondLevelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, rvSecondLevel at 1 and vpMetricsSecondLevel at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentMetricsSecondLevelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] fills the second parameter, smartRefreshLayout, so the root slot doubles as
        // a public field.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        // Clears the inflation marker tag on the root through the parent's field, since this class
        // has no root field of its own.
        this.smartRefreshLayout.setTag(null);
        // Stores this binding on the root, so DataBindingUtil.getBinding can find it from the
        // view.
        setRootTag(root);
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
        // Accepts every id and keeps nothing.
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
            // Taking and clearing the flag under one lock keeps a concurrent invalidateAll from
            // being lost between the read and the reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
