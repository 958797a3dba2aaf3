/*
 * Reserves and paints a one-pixel horizontal line under each row of a RecyclerView, and, when the
 * header flag is set, one above the adapter's first row. getItemOffsets widens each row's bounds
 * by HEIGHT, and onDraw fills exactly those reserved strips, so both methods must agree on HEIGHT
 * and on the position-0 test.
 */
package com.bravavik.ztag.qiaqia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravavik.ztag.qiaqia.R;

/**
 * 1px lines in @color/divider under every row of a vertical list. With drawHeaderDivider a line
 * is also drawn above the first row.
 */
public class LineDivider extends RecyclerView.ItemDecoration {

    private static final int HEIGHT = 1;

    private final boolean mDrawHeaderDivider;
    private final Paint mPaint = new Paint();

    public LineDivider(Context context, boolean drawHeaderDivider) {
        mDrawHeaderDivider = drawHeaderDivider;
        mPaint.setColor(ContextCompat.getColor(context, R.color.divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean first = parent.getChildAdapterPosition(view) == 0;
        // The top offset is HEIGHT only for adapter position 0 with the flag set. With the flag,
        // row 0 gets (0, 1, 0, 1) and row 3 gets (0, 0, 0, 1).
        outRect.set(0, mDrawHeaderDivider && first ? HEIGHT : 0, 0, HEIGHT);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding the translation keeps the line under the row while item animations move it.
            // Without it, the line would stay at the row's laid-out position.
            int bottom = child.getBottom() + Math.round(child.getTranslationY());
            c.drawRect(left, bottom, right, bottom + HEIGHT, mPaint);
            if (mDrawHeaderDivider && parent.getChildAdapterPosition(child) == 0) {
                int top = child.getTop() + Math.round(child.getTranslationY());
                c.drawRect(left, top - HEIGHT, right, top, mPaint);
            }
        }
    }
}
