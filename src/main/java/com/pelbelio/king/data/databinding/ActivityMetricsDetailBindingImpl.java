/*
 * Builds the concrete binding for the metrics-detail layout. A static table maps view ids to slots
 * in a 36-element array, mapBindings fills that array from the view tree, and the private
 * constructor hands the slots to ActivityMetricsDetailBinding in that class's field order. Like
 * the other Impl classes here it has no variables, so the dirty-flag cycle started in the
 * constructor ends with executeBindings clearing the flag.
 */
package com.pelbelio.king.data.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelbelio.king.data.R;

public class ActivityMetricsDetailBindingImpl extends ActivityMetricsDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys mix raw numbers and R.id constants, but all are view ids. Values 2 to 35 are slots.
        // Slots 0 and 1 are absent from the table, and they are the two views whose tags the
        // constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131296570, 2);
        sViewsWithIds.put(2131297113, 3);
        sViewsWithIds.put(2131296402, 4);
        sViewsWithIds.put(R.id.alMetricsDetail, 5);
        sViewsWithIds.put(2131296694, 6);
        sViewsWithIds.put(2131297199, 7);
        sViewsWithIds.put(R.id.llMetricsDetailFollow, 8);
        sViewsWithIds.put(2131296621, 9);
        sViewsWithIds.put(2131297163, 10);
        sViewsWithIds.put(2131297236, 11);
        sViewsWithIds.put(2131297181, 12);
        sViewsWithIds.put(2131297165, 13);
        sViewsWithIds.put(R.id.vMetricsDetailFollow, 14);
        sViewsWithIds.put(2131296693, 15);
        sViewsWithIds.put(2131297180, 16);
        sViewsWithIds.put(2131297141, 17);
        sViewsWithIds.put(2131297161, 18);
        sViewsWithIds.put(2131296674, 19);
        sViewsWithIds.put(2131297219, 20);
        sViewsWithIds.put(2131296690, 21);
        sViewsWithIds.put(R.id.cbLineChart, 22);
        sViewsWithIds.put(2131296673, 23);
        sViewsWithIds.put(R.id.cbBarChart, 24);
        sViewsWithIds.put(2131296935, 25);
        sViewsWithIds.put(2131297135, 26);
        sViewsWithIds.put(2131297304, 27);
        sViewsWithIds.put(2131297171, 28);
        sViewsWithIds.put(2131296525, 29);
        sViewsWithIds.put(2131296656, 30);
        sViewsWithIds.put(2131296362, 31);
        sViewsWithIds.put(2131296655, 32);
        sViewsWithIds.put(2131296657, 33);
        sViewsWithIds.put(2131297158, 34);
        sViewsWithIds.put(R.id.flPosts, 35);
    }

    public ActivityMetricsDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirty-six slots span indices 0 through 35. The highest mapped slot is 35, so this count
        // must stay one above the largest slot if a view is added.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private ActivityMetricsDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example of the slot mapping: alMetricsDetail receives bindings[5], whose key in the
        // table is R.id.alMetricsDetail, and layoutListContent receives bindings[0], the slot with
        // no id entry. Reordering either list without the other puts views in the wrong fields or
        // fails the casts.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (com.github.mikephil.charting.charts.BarChart) bindings[31]
            , (android.widget.CheckBox) bindings[24]
            , (android.widget.CheckBox) bindings[22]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[29]
            , (android.widget.FrameLayout) bindings[35]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[32]
            , (com.github.mikephil.charting.charts.NegativeLineChart) bindings[30]
            , (com.github.mikephil.charting.charts.LineChart) bindings[33]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RadioGroup) bindings[25]
            , (com.zenletor.core.widget.TitleBar) bindings[3]
            , (android.widget.RadioButton) bindings[26]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[17]
            , (com.pelbelio.king.data.widget.expandabletextview.ExpandableTextView) bindings[34]
            , (com.coorchice.library.SuperTextView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (com.coorchice.library.SuperTextView) bindings[13]
            , (android.widget.RadioButton) bindings[28]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (com.pelbelio.king.data.widget.textview.KDTextView) bindings[7]
            , (com.coorchice.library.SuperTextView) bindings[20]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[27]
            );
        // These two views fill the only slots missing from the id table. Their tags are cleared
        // after the base constructor has stored them.
        this.layoutListContent.setTag(null);
        this.llMetricsDetailShareChartBottom.setTag(null);
        // Attaches this binding to the root view before the first rebind is requested.
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so hasPendingBindings is true until the next
        // executeBindings.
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
        // Any variable id is reported as set, although nothing is stored; this class has no
        // variable fields.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observed field exists to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the lock keeps this in step with invalidateAll. The copied
            // value goes unused because no view here has a bound expression.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
