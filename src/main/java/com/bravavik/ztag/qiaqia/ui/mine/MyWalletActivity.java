/*
 * Shows the logged-in user's wallet balances. Four of them come straight from the cached
 * UserInfoDetail that LoginHelper returns. The cash-coupon value is fetched from the server
 * through UserBiz.getRmbCoin and written when the response arrives. That request is made only when
 * a cached user detail exists, so without one every balance view keeps its layout default.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import android.widget.TextView;

import butterknife.BindView;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.api.biz.UserBiz;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.helper.ToastHelper;
import com.bravavik.ztag.qiaqia.type.RmvbData;
import com.bravavik.ztag.qiaqia.type.UserInfoDetail;
import com.bravavik.ztag.qiaqia.type.common.Response;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;

import rx.functions.Action1;

public class MyWalletActivity extends BaseDialogActivity {

    @BindView(R.id.tv_cash_coupon)
    TextView tvCashCoupon;
    @BindView(R.id.tv_voice_frequency)
    TextView tvVoiceFrequency;
    @BindView(R.id.tv_contact_book)
    TextView tvContactBook;
    @BindView(R.id.tv_contact_book_bonus)
    TextView tvContactBookBonus;
    @BindView(R.id.tv_atv)
    TextView tvAtv;

    TitleFragment fragmentTitle;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initView() {
        // The title bar is a fragment declared in the layout, and each setup call is skipped if it
        // cannot be found.
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        if (fragmentTitle != null) {
            fragmentTitle.setTitle(R.string.my_wallet);
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(0);
        }
        UserInfoDetail userInfoDetail = LoginHelper.getUserInfoDetail(this);
        if (userInfoDetail != null) {
            tvVoiceFrequency.setText(userInfoDetail.kCoin);
            tvContactBook.setText(userInfoDetail.ftAtv);
            tvContactBookBonus.setText(userInfoDetail.ftAtvPool);
            tvAtv.setText(userInfoDetail.atvCoin);

            // On success, the result's rmb coin value fills the cash-coupon view. A failed
            // response shows its message as a toast, and a thrown error shows the throwable's
            // message instead.
            startTask(UserBiz.getRmbCoin(), new Action1<Response<RmvbData>>() {
                        @Override
                        public void call(Response<RmvbData> rmvbDataResponse) {
                            if (rmvbDataResponse.success) {
                                tvCashCoupon.setText(rmvbDataResponse.result.getRmb_coin());
                            } else {
                                ToastHelper.show(MyWalletActivity.this, rmvbDataResponse.message);
                            }
                        }
                    }, new Action1<Throwable>() {

                        @Override
                        public void call(Throwable throwable) {
                            ToastHelper.show(MyWalletActivity.this, throwable.getMessage());
                        }
                    }
            );
        }

    }
}
