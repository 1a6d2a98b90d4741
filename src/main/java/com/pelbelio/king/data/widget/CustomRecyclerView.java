/*
 * A RecyclerView that never reports horizontal scrolling. While it can still scroll vertically, it
 * asks its parent on every touch dispatch not to intercept, so the list keeps its own vertical
 * drags.
 */
package com.pelbelio.king.data.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 可滚动时阻止父布局拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // canScrollHorizontally is overridden to return false below, so canTargetHor is always
        // false and only vertical scroll room decides.
        boolean canTargetHor = canScrollHorizontally(-1) || canScrollHorizontally(1);
        boolean canTargetVer = canScrollVertically(-1) || canScrollVertically(1);
        if (canTargetHor || canTargetVer) {
            ViewParent p = getParent();
            if (p != null) {
                p.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports no horizontal scroll room in either direction, both to the dispatch logic above
        // and to any other caller.
        return false;
    }
}
