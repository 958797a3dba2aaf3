/*
 * Binds recharge items to grid cells and marks one cell as selected by its adapter position.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.type.RechargeItem;

import java.util.List;

public class RechargeMobileAdapter extends BaseQuickAdapter<RechargeItem, BaseViewHolder> {
    /**
     * -1 means nothing is selected, since no adapter position is negative.
     */
    private int selectItem = -1;
    public RechargeMobileAdapter(@Nullable List<RechargeItem> data) {
        super(R.layout.item_recharge_mobile, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeItem item) {
        helper.setText(R.id.tv_rmb_tip,item.rmbTip);
        helper.setText(R.id.tv_coin_tip,item.coinTip);

        LinearLayout layout =((LinearLayout) helper.getView(R.id.layout_item));
        // Each bind compares its row's position with selectItem. For example, after selectItem(2)
        // only the third cell is selected.
        layout.setSelected(selectItem == helper.getAdapterPosition());
    }

    public void selectItem(int position){
        selectItem = position;
        // Rebinding every row also clears the highlight on the previously selected cell.
        notifyDataSetChanged();
    }
}
