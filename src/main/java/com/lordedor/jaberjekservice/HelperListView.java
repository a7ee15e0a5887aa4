/*
 * Setting expanded to true makes each measure pass lay out the full height of the list and then
 * fix the layout height to that result; until then it measures as a plain ListView.
 */
package com.lordedor.jaberjekservice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that, once expanded, measures itself as tall as all its rows, so it can sit inside a
 * scrolling layout without a scroll bar of its own.
 */
public class HelperListView extends ListView {
    /**
     * Read on every measure; setting it does not request a new layout by itself.
     */
    public boolean expanded = false;

    public HelperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest size a MeasureSpec can carry: every row is measured and laid out.
            int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, fullHeight);
            // Writing the measured height into the layout params keeps the parent from shrinking
            // the list on later passes, so getLayoutParams() must already be non-null, that is,
            // the view must have a parent.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
