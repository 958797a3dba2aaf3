/*
 * Binds each red-packet receiver to one row of the item_read_peak_detail layout, filling in the
 * name, grab time, formatted amount and avatar image; the detail screen hands it the receiver
 * list.
 */
package com.bravavik.ztag.qiaqia.ui.redpeak;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.type.UserRedpacket;

import java.util.List;

public class RedPeakAdapter extends BaseQuickAdapter<UserRedpacket.RecieversBean, BaseViewHolder> {
    /**
     * The list may be null, as the detail screen passes at creation before supplying rows later
     * through setNewData.
     */
    public RedPeakAdapter(@Nullable List<UserRedpacket.RecieversBean> data) {
        super(R.layout.item_read_peak_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserRedpacket.RecieversBean item) {
        // The name and grab time are shown as they arrive, with no formatting.
        helper.setText(R.id.tv_name, item.recieverName);
        helper.setText(R.id.tv_time, item.grabAt);
        // The amount is formatted through rmb_yuan_2f. The row carries no account, so the avatar
        // is loaded from its URL.
        helper.setText(R.id.tv_amount, mContext.getString(R.string.rmb_yuan_2f, item.amount));
        HeadImageView headImageView = helper.getView(R.id.iv_avatar);
        Glide.with(mContext).load(item.avatar).into(headImageView);
    }
}
