package com.pelbelio.king.data.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing between the cells of a list or grid. The span count is read from the
 * GridLayoutManager (any other layout manager counts as one span). type is the orientation:
 * RecyclerView.VERTICAL (1) or RecyclerView.HORIZONTAL (0). With includeEdge the outer edges get
 * the same space as the gaps; without it only the gaps between cells are spaced.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeEdge;
    private final int type;

    public SpaceItemDecoration(int space, int type) {
        this(space, true, type);
    }

    public SpaceItemDecoration(int space, boolean includeEdge, int type) {
        this.space = space;
        this.includeEdge = includeEdge;
        this.type = type;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        int group = position;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            spanCount = gridLayoutManager.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            spanSize = Math.min(lookup.getSpanSize(position), spanCount);
            spanIndex = lookup.getSpanIndex(position, spanCount);
            group = lookup.getSpanGroupIndex(position, spanCount);
        }
        // Each cell of a row takes its share of the gaps, so all cells keep the same width. For
        // example 3 spans, space 15 and includeEdge give start/end offsets (15, 5), (10, 10), (5, 15).
        int start;
        int end;
        int before;
        int after;
        if (includeEdge) {
            start = space - spanIndex * space / spanCount;
            end = (spanIndex + spanSize) * space / spanCount;
            before = group == 0 ? space : 0;
            after = space;
        } else {
            start = spanIndex * space / spanCount;
            end = space - (spanIndex + spanSize) * space / spanCount;
            before = group > 0 ? space : 0;
            after = 0;
        }
        if (type == RecyclerView.HORIZONTAL) {
            outRect.set(before, start, after, end);
        } else {
            outRect.set(start, before, end, after);
        }
    }
}
