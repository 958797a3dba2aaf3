/*
 * Lets the logged-in user top up their own phone number. A two-column grid lists four fixed
 * amounts, and tapping one stores it and highlights it through the adapter. The recharge button
 * opens a bottom dialog whose custom keyboard types into a PasswordEditText. When that field
 * reports it is full, the dialog closes and recharge sends the amount, phone number, user id and
 * entered code through UserBiz.rechargMobile. The activity is both the keyboard and the full-field
 * listener, so every key press and the completed code come back to its click, delete and
 * passwordFull methods.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.api.biz.UserBiz;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.helper.ToastHelper;
import com.bravavik.ztag.qiaqia.type.RechargResponse;
import com.bravavik.ztag.qiaqia.type.RechargeItem;
import com.bravavik.ztag.qiaqia.type.UserInfoDetail;
import com.bravavik.ztag.qiaqia.type.query.RechargeMobile;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;
import com.bravavik.ztag.qiaqia.widget.CustomerKeyboard;
import com.bravavik.ztag.qiaqia.widget.GridDividerDecoration;
import com.bravavik.ztag.qiaqia.widget.PasswordEditText;
import com.bravavik.ztag.qiaqia.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class RechargeMobileActivity extends BaseDialogActivity implements CustomerKeyboard.CustomerKeyboardClickListener, PasswordEditText.PasswordFullListener {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.btn_recharge)
    Button btnRecharge;
    private RechargeMobileAdapter mAdapter;
    TitleFragment fragmentTitle;
    private PasswordEditText mPasswordEt;
    private CustomerKeyboard mCustomerKeyboard;
    private CommonDialog codeDialog;
    private RechargeItem mRechargeItem;
    private UserInfoDetail mUserInfoDetail;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_recharge_mobile;
    }

    @Override
    protected void initView() {
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        if (fragmentTitle != null) {
            fragmentTitle.setTitle(R.string.recharge_mobile_phone);
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(0);
        }

        // Two columns lay out the four amounts as a 2 by 2 grid.
        initGridList(this, 2);
        // The adapter starts with no data; initListData supplies the rows on the next step.
        mAdapter = new RechargeMobileAdapter(null);
        rvList.setAdapter(mAdapter);
        initListData();

        mUserInfoDetail = LoginHelper.getUserInfoDetail(this);
        if (mUserInfoDetail != null) {
            tvPhone.setText(mUserInfoDetail.phoneNumber);
            // The button is enabled only when a phone number is on record. If no user detail is
            // cached, the button keeps its layout state.
            btnRecharge.setEnabled(!TextUtils.isEmpty(mUserInfoDetail.phoneNumber));
        }

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is kept in two places: mRechargeItem holds the item for the
                // request, and the adapter holds the position for the highlight.
                mRechargeItem = mAdapter.getItem(position);
                mAdapter.selectItem(position);
            }
        });
    }

    @OnClick(R.id.btn_recharge)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_recharge:
                inputSafeCode();
                break;
        }
    }

    private void initListData() {
        // Four fixed tiers. The adapter shows each item's two labels, and its rmbValue is what
        // recharge sends.
        List<RechargeItem> mList = new ArrayList<>();
        mList.add(new RechargeItem(30, "￥30", "￥6.00人民币"));
        mList.add(new RechargeItem(50, "￥50", "￥10.00人民币"));
        mList.add(new RechargeItem(100, "￥100", "￥20.00人民币"));
        mList.add(new RechargeItem(200, "￥200", "￥40.00人民币"));
        mAdapter.setNewData(mList);
    }

    public void initGridList(Context context, int column) {
        rvList.setLayoutManager(new GridLayoutManager(context, column));
        //分割线显示
        GridDividerDecoration mGridDividerDecoration = new GridDividerDecoration.Builder(context)
                .setHorizontalSpan(R.dimen.view_margin_xxlarge)
                .setVerticalSpan(R.dimen.view_margin_xxxxxlarge)
                .setColorResource(R.color.white)
                .setShowLastLine(true)
                .build();
        rvList.addItemDecoration(mGridDividerDecoration);
    }

    private void inputSafeCode() {
        // If no amount has been chosen yet, a toast is shown and no dialog opens.
        if (mRechargeItem == null) {
            ToastHelper.show(this, R.string.recharge_money_null_error);
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        // Every press builds a new dialog and new keyboard and field references, replacing the
        // ones from the previous press.
        codeDialog = builder.setView(R.layout.dialog_code_customer_keyboard)
                .fromBottom()
                .fullWidth()
                .create();
        mPasswordEt = (PasswordEditText) builder.getView(R.id.password_edit_text);
        mCustomerKeyboard = (CustomerKeyboard) builder.getView(R.id.custom_key_board);
        mCustomerKeyboard.setOnCustomerKeyboardClickListener(this);
        // With the field disabled, digits reach it only through the custom keyboard's click and
        // delete callbacks.
        mPasswordEt.setEnabled(false);
        mPasswordEt.setOnPasswordFullListener(this);
        TextView tv_rmb_tip = (TextView) codeDialog.findViewById(R.id.tv_rmb_tip);
        // The dialog's tip shows the selected item's coinTip label.
        tv_rmb_tip.setText(mRechargeItem.coinTip);

        codeDialog.findViewById(R.id.delete_dialog).setOnClickListener((v) -> {
            if (codeDialog != null)
                codeDialog.dismiss();
        });

        codeDialog.show();
    }

    /**
     * Relies on mRechargeItem and mUserInfoDetail both being set. It is reached through
     * passwordFull, after inputSafeCode has already checked mRechargeItem.
     */
    public void recharge(String safeCode) {
        RechargeMobile rechargeMobile = new RechargeMobile();
        rechargeMobile.rmbValue = mRechargeItem.rmbValue;
        rechargeMobile.phoneNo = mUserInfoDetail.phoneNumber;
        rechargeMobile.userId = mUserInfoDetail.id;
        rechargeMobile.safetyCode = safeCode;
        showRunningDialog();
        // When a response arrives, its reason text is toasted and the screen finishes, whatever
        // that reason says. The running dialog is closed by the last callback.
        startTask(UserBiz.rechargMobile(rechargeMobile),
                (RechargResponse response) -> {
                    ToastHelper.show(this, response.data.reason);
                    finish();
                }, () -> {
                    dismissRunningDialog();
                });
    }

    @Override
    public void click(String number) {
        mPasswordEt.addPassword(number);
    }

    @Override
    public void delete() {
        mPasswordEt.deleteLastPassword();
    }

    @Override
    public void passwordFull(String number) {
        // Closes the keyboard dialog first, then submits the completed code.
        if (codeDialog != null)
            codeDialog.dismiss();
        recharge(number);
    }
}
