/*
 * Builds a paged, pull-to-refresh list on top of the running-dialog fragment. initView sets up the
 * ListHolder layout, the adapter from initAdapter and an empty-state prompt, then wires swipe
 * refresh and load-more to getDataWithView. getDataWithView asks getBizData for the page at
 * mOffset. A zero offset replaces the adapter data and any other offset appends, and the
 * response's pagination moves mOffset forward or ends loading. hasInitRx gates every fetch.
 */
package com.bravavik.ztag.qiaqia.ui.base;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.type.common.ListResponse;
import com.bravavik.ztag.qiaqia.ui.holder.ListHolder;

import rx.Observable;

public abstract class BaseListFragment<T extends BaseQuickAdapter, D> extends BaseDialogFragment {

    protected ListHolder listHolder;
    protected T mAdapter;
    /**
     * Offset of the next page; 0 means the first page, and each response's pagination value
     * replaces it.
     */
    protected int mOffset;

    public TextView tvEmpty;
    public View vPrompt;

    public T getAdapter() {
        return mAdapter;
    }

    @Override protected int getLayoutResID() {
        return R.layout.fragment_list;
    }

    @Override protected void initView(View contentView) {
        // The prompt is a separate view that onDataChanged adds to or removes from the adapter
        // footer.
        vPrompt = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_prompt, null);
        tvEmpty = (TextView) vPrompt.findViewById(R.id.tv_empty);
        setEmptyText(getEmptyTextId());

        listHolder = new ListHolder(contentView);
        // A grid takes priority; the divider flags apply only to vertical lists.
        if (isGridList()) {
            listHolder.initGridList(getContext(), getSpanCount());
        } else if (hasLineDivider()) {
            listHolder.initVerticalListAddLineDivider(getContext(), hasHeaderDivider());
        } else {
            listHolder.initVerticalList(getContext());
        }
        mAdapter = initAdapter();
        listHolder.setAdapter(mAdapter);
        initContentView(contentView);

        listHolder.swipe.setOnRefreshListener(() -> {
            if (hasInitRx()) {
                // A refresh resets the offset, so the next response replaces rather than appends.
                mOffset = 0;
                getDataWithView();
            }
        });
        mAdapter.setOnLoadMoreListener(() -> {
            if (hasInitRx()) {
                getDataWithView();
            }
        }, listHolder.rvList);
        if (hasInitRx()) {
            listHolder.setSwipeRefreshing();
            getDataWithView();
        } else {
            // With no fetching, load-more is marked ended at once so the adapter never asks for a
            // next page.
            mAdapter.loadMoreEnd(true);
        }
    }

    protected abstract T initAdapter();

    protected void getDataWithView() {
        startTask(getBizData(mOffset), list -> {
            // Example: with pagination offset 20 returned, a load-more calls getBizData(20) and
            // that result is appended after the first 20 items.
            if (mOffset == 0) {
                mAdapter.setNewData(list.result);
            } else {
                mAdapter.loadMoreComplete();
                mAdapter.addData(list.result);
            }
            onDataChanged(mAdapter.getData() != null && mAdapter.getData().size() > 0);
            if (list.pagination != null) {
                mOffset = list.pagination.offset;
                if (!list.pagination.hasMore()) {
                    mAdapter.loadMoreEnd(true);
                }
            } else {
                // No pagination in a response counts as the last page.
                mAdapter.loadMoreEnd(true);
            }
        }, throwable -> {
            // Marks the load-more footer as failed so the user can retry, then shows the default
            // error toast.
            mAdapter.loadMoreFail();
            defOnError(throwable);
        }, () -> listHolder.setSwipeRefreshDone());
    }

    protected abstract Observable<ListResponse<D>> getBizData(int offset);

    protected void onDataChanged(boolean hasData) {
        if (!hasData) {
            // The footer count check keeps the prompt from being added twice across repeated empty
            // results.
            if (mAdapter.getFooterLayoutCount() == 0) {
                mAdapter.addFooterView(vPrompt);
            }
        } else {
            if (mAdapter.getFooterLayoutCount() > 0) {
                mAdapter.removeFooterView(vPrompt);
            }
        }
    }

    public void refreshBizData() {
        listHolder.setSwipeRefreshing();
        mOffset = 0;
        getDataWithView();
    }

    protected abstract boolean hasInitRx();

    protected abstract boolean hasLineDivider();

    protected boolean hasHeaderDivider() {
        return true;
    }

    protected boolean isGridList() {
        return false;
    }

    protected int getSpanCount() {
        return 0;
    }

    protected abstract int getEmptyTextId();

    protected abstract void initContentView(View v);

    public void setEmptyText(int resId) {
        // An id of 0 or below falls back to the generic no-data string.
        tvEmpty.setText(resId > 0 ? resId : R.string.no_data);
    }

    public void setEmptyText(Spanned spanned) {
        tvEmpty.setText(spanned);
    }

    public void setEmptyViewClickListener(View.OnClickListener l) {
        tvEmpty.setOnClickListener(l);
    }

    public void refresh2Top() {
        // Scrolls only when there is data, then always reloads from offset 0.
        if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            listHolder.rvList.scrollToPosition(0);
        }
        refreshBizData();
    }
}
