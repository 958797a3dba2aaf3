/*
 * Wraps a swipe-to-refresh layout and its RecyclerView, both found in the given view, and offers
 * one-call setup for a linear or grid layout manager, optional line dividers, the adapter and the
 * refresh spinner state. The view must contain both ids, because the superclass constructor binds
 * them before any of these methods can use the fields.
 */
package com.bravavik.ztag.qiaqia.ui.holder;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.widget.LineDivider;

public class ListHolder extends BaseHolder{

    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    public ListHolder(View v) {
        super(v);
    }

    public void initVerticalList(Context ctx) {
        rvList.setLayoutManager(new LinearLayoutManager(ctx));
    }

    /**
     * rowNum is passed as the grid's span count, which with the default vertical orientation is
     * the number of columns; for example, 3 puts three items in each row.
     */
    public void initGridList(Context ctx, int rowNum) {
        rvList.setLayoutManager(new GridLayoutManager(ctx, rowNum));
    }

    public void initVerticalListAddLineDivider(Context ctx, boolean drawHeaderDivider) {
        initVerticalList(ctx);
        addLineDivider(ctx, drawHeaderDivider);
    }

    /**
     * Each call adds another decoration, so calling it twice, or after
     * initVerticalListAddLineDivider, draws the dividers twice.
     */
    public void addLineDivider(Context ctx, boolean drawHeaderDivider) {
        rvList.addItemDecoration(new LineDivider(ctx, drawHeaderDivider));
    }

    public void setSwipeRefreshDone() {
        swipe.setRefreshing(false);
    }

    public void setSwipeRefreshing() {
        swipe.setRefreshing(true);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        rvList.setAdapter(adapter);
    }
}
