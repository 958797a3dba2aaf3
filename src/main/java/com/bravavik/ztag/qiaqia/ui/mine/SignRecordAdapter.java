/*
 * Fills one item_sign_record row per SignRecord, showing its check in date and earned amount.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.type.SignRecord;

import java.util.List;

public class SignRecordAdapter extends BaseQuickAdapter<SignRecord, BaseViewHolder> {

    public SignRecordAdapter(@Nullable List<SignRecord> data) {
        // A null list is accepted; the base adapter then starts from an empty list.
        super(R.layout.item_sign_record,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SignRecord item) {
        // Called for each row shown; both values are written as text into the row layout.
        helper.setText(R.id.tv_time,item.checkInDate);
        helper.setText(R.id.tv_money,item.earnedAmount);
    }
}
