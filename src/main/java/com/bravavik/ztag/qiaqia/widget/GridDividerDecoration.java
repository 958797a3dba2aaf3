package com.bravavik.ztag.qiaqia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps of one colour between the cells of a GridLayoutManager list: horizontal lines between rows
 * (horizontal span high) and vertical lines between columns (vertical span wide). The outer edges
 * get none, except under the last row when showLastLine is set.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpan;
    private final int mVerticalSpan;
    private final boolean mShowLastLine;
    private final Paint mPaint = new Paint();
    private final Rect mBounds = new Rect();

    private GridDividerDecoration(int horizontalSpan, int verticalSpan, int color, boolean showLastLine) {
        mHorizontalSpan = horizontalSpan;
        mVerticalSpan = verticalSpan;
        mShowLastLine = showLastLine;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        int itemCount = state.getItemCount();
        boolean lastRow = position / spanCount == (itemCount - 1) / spanCount;
        // Splits each gap between its two neighbours so that every cell keeps the same width.
        outRect.left = column * mVerticalSpan / spanCount;
        outRect.right = mVerticalSpan - (column + 1) * mVerticalSpan / spanCount;
        outRect.bottom = lastRow && !mShowLastLine ? 0 : mHorizontalSpan;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Fills the child's offsets, the part of its decorated bounds outside it.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            c.drawRect(mBounds.left, child.getBottom(), mBounds.right, mBounds.bottom, mPaint);
            c.drawRect(mBounds.left, mBounds.top, child.getLeft(), child.getBottom(), mPaint);
            c.drawRect(child.getRight(), mBounds.top, mBounds.right, child.getBottom(), mPaint);
        }
    }

    public static class Builder {

        private final Context mContext;
        private int mHorizontalSpan;
        private int mVerticalSpan;
        private int mColor;
        private boolean mShowLastLine;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Height of the lines between rows, as a dimension resource.
         */
        public Builder setHorizontalSpan(int dimenRes) {
            mHorizontalSpan = mContext.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /**
         * Width of the lines between columns, as a dimension resource.
         */
        public Builder setVerticalSpan(int dimenRes) {
            mVerticalSpan = mContext.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            mColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        /**
         * Whether the last row also gets a line under it.
         */
        public Builder setShowLastLine(boolean showLastLine) {
            mShowLastLine = showLastLine;
            return this;
        }

        public GridDividerDecoration build() {
            return new GridDividerDecoration(mHorizontalSpan, mVerticalSpan, mColor, mShowLastLine);
        }
    }
}
