/*
 * Pages through the logged-in user's sign records and shows them through SignRecordAdapter. The
 * base list fragment calls getBizData with an offset, and the query sent to UserBiz carries that
 * offset and the current user's id.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import android.view.View;

import com.bravavik.ztag.qiaqia.api.biz.UserBiz;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.type.SignRecord;
import com.bravavik.ztag.qiaqia.type.common.ListResponse;
import com.bravavik.ztag.qiaqia.type.query.ListQuery;
import com.bravavik.ztag.qiaqia.ui.base.BaseListFragment;

import rx.Observable;

public class SignRecordListFragment extends BaseListFragment<SignRecordAdapter, SignRecord> {


    @Override
    protected int getEmptyTextId() {
        return 0;
    }

    @Override
    protected Observable<ListResponse<SignRecord>> getBizData(int offset) {
        ListQuery query = new ListQuery();
        // Set from the offset the base list fragment passes in for the page being loaded.
        query.offset = offset;
        // The result of getUserInfo is dereferenced directly, so a user must be logged in when a
        // page is requested.
        query.userId = LoginHelper.getUserInfo(getContext()).id;
        return UserBiz.getCheckInRecord(query);
    }

    @Override
    protected void initContentView(View contentView) {

    }

    @Override
    protected SignRecordAdapter initAdapter() {
        // Created with null data, which the adapter treats as an empty list.
        return new SignRecordAdapter(null);
    }

    @Override
    protected boolean hasLineDivider() {
        return true;
    }

    @Override
    protected boolean hasInitRx() {
        return true;
    }
}
