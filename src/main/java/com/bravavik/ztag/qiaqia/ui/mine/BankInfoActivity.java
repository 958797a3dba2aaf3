/*
 * Shows the user's bank details and a coupon balance. initView first fills the bank fields from
 * the locally cached user detail. It then fetches the shop user record remotely and writes its
 * credit value into the balance field. The running dialog is shown before the request and
 * dismissed on both the success path and the error path.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.nim.uikit.common.ToastHelper;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.api.HttpApi;
import com.bravavik.ztag.qiaqia.constant.HttpConstant;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.type.ShopUserData;
import com.bravavik.ztag.qiaqia.type.UserInfoDetail;
import com.bravavik.ztag.qiaqia.type.query.ShopUserQuery;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.functions.Action1;

/**
 * 银行卡信息
 */
public class BankInfoActivity extends BaseDialogActivity {

    //标题栏
    TitleFragment fragmentTitle;

    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_card)
    TextView tvBankCard;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_coupon_banance)
    TextView tvCouponBalance;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bank_info;
    }

    @Override
    protected void initView() {
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);

        if (fragmentTitle != null) {
            fragmentTitle.setTitle(R.string.bank_info);
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(0);
        }

        // The cached detail may be absent, in which case the three bank fields keep their layout
        // defaults; the remote balance request is still made either way.
        UserInfoDetail userInfoDetail = LoginHelper.getUserInfoDetail(this);
        if (userInfoDetail != null) {
            tvBankName.setText(userInfoDetail.bankName);
            tvBankCard.setText(userInfoDetail.getSecrecyBankCardNumber());
            tvTip.setText(userInfoDetail.getSecrecyBankAccountName());
        }

        getShopRemoteUserData(BankInfoActivity.this);
    }

    /**
     * A new OkHttp client and Retrofit instance are built on every call. The RxJava call adapter
     * makes getShopUserData return an Observable that startTask can run with the two callbacks
     * below.
     */
    private void getShopRemoteUserData(final Context context) {
        showRunningDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit apkRetrofit = new Retrofit.Builder().client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(new HttpConstant.ReleaseQQ().apiBaseUrl)
                .build();

        HttpApi httpApi = apkRetrofit.create(HttpApi.class);
        ShopUserQuery baseQuery = new ShopUserQuery();
        // Requires a logged-in user, because userName is read directly from the stored UserInfo
        // with no null check.
        baseQuery.name = LoginHelper.getUserInfo(context).userName;

        startTask(httpApi.getShopUserData(baseQuery), new Action1<ShopUserData>() {
            @Override
            public void call(ShopUserData shopUserData) {
                // Dismissing first means the dialog closes whether the response has data or not.
                dismissRunningDialog();

                if (shopUserData != null && shopUserData.getData() != null) {
                    // Only the credit2 value of the response reaches the screen; a null response
                    // or null data shows a "数据不存在" toast instead.
                    tvCouponBalance.setText(shopUserData.getData().getCredit2());
                } else {
                    ToastHelper.showToast(context, "数据不存在");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any request or parsing error ends here, closes the dialog and shows a "数据异常"
                // toast.
                dismissRunningDialog();
                ToastHelper.showToast(BankInfoActivity.this, "数据异常");
            }
        });

    }
}
