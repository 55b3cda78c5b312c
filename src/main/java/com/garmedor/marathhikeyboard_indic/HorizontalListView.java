/*
 * Lays out every adapter item side by side in one row and scrolls the row by a pixel offset that
 * horizontal drags change. Every touch goes to a gesture detector. Drags update the offset and
 * request a new layout, and taps are matched to a child by its hit rectangle. onLayout builds the
 * children, but only when the data or the bounds changed, then places them and recomputes the
 * largest allowed offset. The adapter observer only marks the data stale, so the next layout
 * rebuilds.
 */
package com.garmedor.marathhikeyboard_indic;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of adapter items that scrolls sideways. A tap on an item is reported to the
 * OnItemClickListener with this view as the parent and the item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * offset is how far the row is scrolled left in pixels and is kept within 0..maxOffset.
     * maxOffset is set by each layout pass, so before the first layout every drag is clamped to 0.
     */
    private int offset, maxOffset;
    private boolean dataChanged;
    private final GestureDetector detector;

    /**
     * Registered only on the current adapter; a data change just flags a rebuild, and the views
     * are recreated in onLayout.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what makes the detector go on to report scrolls and
                // taps for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is positive when the finger moves left, which raises offset and slides the
                // row left. Example with maxOffset 50: offset 40 plus dx 25 gives 65, clamped to
                // 50.
                offset = Math.max(0, Math.min(maxOffset, offset + (int) dx));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect hit = new Rect();
                // Children are added in adapter order, so child index i is also the adapter
                // position passed to the listener. Touch coordinates and hit rectangles are both
                // in this view's frame.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hit);
                    if (hit.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        // Resetting offset to 0 starts the new data at its first item, and the flag makes onLayout
        // discard the old children.
        adapter.registerDataSetObserver(observer);
        offset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        // A rebuild recreates every item view without recycling, even when only the bounds
        // changed.
        if (dataChanged || changed) {
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
                // A fixed width in the item's params is measured exactly. WRAP_CONTENT and
                // MATCH_PARENT are negative, so those items get an unspecified width and take
                // their natural size. Height is always the full row height.
                child.measure(params.width >= 0
                                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            dataChanged = false;
        }
        int x = -offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // x + offset is the total width of all items. Example: three 100-pixel items in a
        // 250-pixel view give 300 - 250 = 50. If the items fit, maxOffset is 0 and the row cannot
        // scroll.
        maxOffset = Math.max(0, x + offset - (right - left));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every touch from the children means item views never receive their own clicks;
        // taps reach the listener only through performItemClick above.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
