/*
 * Collects an amount, a count and a message for a group red packet, asks for a safety code on a
 * custom keypad in a bottom dialog, then creates the packet on the server and returns its id and
 * details as the activity result. Each edit of the amount or count field reruns verifyParam, which
 * parses both into mAmount and mNum, enables the send button only when both are positive and
 * refreshes the shown total. Pressing send checks the fields again, settles the message and opens
 * the keypad dialog. When PasswordEditText reports full, the dialog closes and sendRedPeak(String)
 * submits the request.
 */
package com.bravavik.ztag.qiaqia.ui.redpeak;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.api.biz.UserBiz;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.helper.ToastHelper;
import com.bravavik.ztag.qiaqia.nim.qiaqia.DemoCache;
import com.bravavik.ztag.qiaqia.type.query.CreateRedpacket;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;
import com.bravavik.ztag.qiaqia.widget.CustomerKeyboard;
import com.bravavik.ztag.qiaqia.widget.PasswordEditText;
import com.bravavik.ztag.qiaqia.widget.dialog.CommonDialog;

public class SendGroupPeakActivity extends BaseDialogActivity implements CustomerKeyboard.CustomerKeyboardClickListener, PasswordEditText.PasswordFullListener {
    TitleFragment fragmentTitle;
    @BindView(R.id.pop_message)
    TextView popMessage;
    @BindView(R.id.tv_peak_amount_icon)
    TextView tvPeakAmountIcon;
    @BindView(R.id.et_peak_amount)
    EditText etPeakAmount;
    @BindView(R.id.ll_peak_amount_layout)
    LinearLayout llPeakAmountLayout;
    @BindView(R.id.tv_peak_type)
    TextView tvPeakType;
    @BindView(R.id.et_peak_num)
    EditText etPeakNum;
    @BindView(R.id.ll_peak_num_layout)
    LinearLayout llPeakNumLayout;
    @BindView(R.id.tv_group_member_num)
    TextView tvGroupMemberNum;
    @BindView(R.id.et_peak_message)
    EditText etPeakMessage;
    @BindView(R.id.tv_amount_for_show)
    TextView tvAmountForShow;
    @BindView(R.id.btn_putin)
    Button btnPutin;
    @BindView(R.id.tv_change_peak_type)
    TextView tvChangePeakType;

    private int mAmountType = 2; // 1普通红包 2拼手气红包
    private String mSessionId;
    private String mAccount;
    NimUserInfo selfInfo;
    private float mAmount;
    private int mNum;
    /**
     * This value is the one displayed, shown in the keypad dialog, sent as totalAmount and
     * returned in the result; only countAmount sets it.
     */
    private float mAmountTotal;
    private String mMessage;
    private CommonDialog codeDialog;
    private PasswordEditText mPasswordEt;
    private CustomerKeyboard mCustomerKeyboard;
    private String mChatRoomId;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_send_group_peak;
    }

    @Override
    protected void initView() {
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        if (fragmentTitle != null) {
            fragmentTitle.setTitle(R.string.send_red_peak);
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(1);
        }
        if (getIntent() != null) {
            // The "account" extra is the team id, used below to look up the member count.
            mSessionId = getIntent().getStringExtra("account");
        }
        initType();
        mAccount = DemoCache.getAccount();
        selfInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(mAccount);
        Team team = NimUIKit.getTeamProvider().getTeamById(mSessionId);
        // If no team is found for the id, the label shows 0 members.
        int memberNum = team == null ? 0 : team.getMemberCount();
        tvGroupMemberNum.setText(getString(R.string.team_count, memberNum));

        // Only onTextChanged does work, so every keystroke reparses both fields and updates the
        // button.
        etPeakAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verifyParam();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPeakNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verifyParam();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void changeType() {
        // Subtracting from 3 flips between the two types: 2 becomes 1, and 1 becomes 2.
        mAmountType = 3 - mAmountType;
        initType();
    }

    private void initType() {
        // Any type other than 2 shows the ordinary labels, and the switch text always offers the
        // other type.
        if (mAmountType != 2) {
            tvPeakType.setText(R.string.type_general_current_red_peak);
            tvChangePeakType.setText(R.string.type_lucky_change_red_peak);
        } else {
            tvPeakType.setText(R.string.type_lucky_current_red_peak);
            tvChangePeakType.setText(R.string.type_general_change_red_peak);
        }
    }

    @OnClick({R.id.btn_putin, R.id.tv_change_peak_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_putin:
                sendRedPeak();
                break;
            case R.id.tv_change_peak_type:
                changeType();
                break;
        }
    }

    /**
     * Returns true only when both fields parse and are positive. An empty field counts as 0, which
     * disables the button without a toast. A parse failure shows a "please enter a number" toast,
     * focuses that field and disables the button. The amount is checked first, so a bad amount
     * returns before the count is read and mNum keeps its previous value. For example, "5.5" and
     * "3" give mAmount 5.5 and mNum 3, enable the button, and the total shows "5.5".
     */
    private boolean verifyParam() {
        try {
            String amountStr = etPeakAmount.getText().toString().trim();
            if (TextUtils.isEmpty(amountStr)) {
                mAmount = 0;
            } else {
                mAmount = Float.valueOf(amountStr);
            }
        } catch (Exception e) {
            ToastHelper.show(this, "请输入数字");
            etPeakAmount.requestFocus();
            btnPutin.setEnabled(false);
            return false;
        }
        try {
            String numStr = etPeakNum.getText().toString().trim();
            if (TextUtils.isEmpty(numStr)) {
                mNum = 0;
            } else {
                mNum = Integer.valueOf(numStr);
            }
        } catch (Exception e) {
            ToastHelper.show(this, "请输入数字");
            etPeakNum.requestFocus();
            btnPutin.setEnabled(false);
            return false;
        }
        // Negative input such as "-1" parses without error but still leaves the button disabled.
        boolean enableButton = mNum > 0 && mAmount > 0;
        btnPutin.setEnabled(enableButton);
        if (enableButton) {
            showAmountTotal();
        }
        return enableButton;
    }

    private void showAmountTotal() {
        countAmount();
        tvAmountForShow.setText(String.valueOf(mAmountTotal));
    }

    private void countAmount() {
        // The total equals the entered amount whatever the count or type, so amount 10 with count
        // 4 shows and sends 10.0.
        mAmountTotal = mAmount;
    }

    private void sendRedPeak() {
        // The fields are validated again so that mAmount, mNum and mAmountTotal match the current
        // text before the dialog uses them.
        if (!verifyParam()) {
            return;
        }

        mMessage = etPeakMessage.getText().toString().trim();
        // An empty message falls back to the field's hint text, and that text is also what gets
        // sent and returned.
        if (TextUtils.isEmpty(mMessage)) {
            mMessage = etPeakMessage.getHint().toString().trim();
        }

        // A new dialog is built on each press, and codeDialog is replaced with it.
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        codeDialog = builder
                .setView(R.layout.dialog_code_customer_keyboard)
                .fromBottom()
                .fullWidth()
                .create();
        mPasswordEt = builder.getView(R.id.password_edit_text);
        mCustomerKeyboard = builder.getView(R.id.custom_key_board);
        mCustomerKeyboard.setOnCustomerKeyboardClickListener(this);
        // The password field is disabled, so digits come only through the keypad callbacks click
        // and delete.
        mPasswordEt.setEnabled(false);
        mPasswordEt.setOnPasswordFullListener(this);
        TextView tvRmbTip = codeDialog.findViewById(R.id.tv_rmb_tip);
        // String.valueOf on a float keeps one decimal place for whole numbers, so 10 is shown as
        // "￥10.0".
        tvRmbTip.setText("￥" + String.valueOf(mAmountTotal));
        TextView tvTip = builder.getView(R.id.tv_tip);
        // This fixed title text is also returned as envelopeName in the result.
        tvTip.setText("洽洽红包");
        codeDialog.findViewById(R.id.delete_dialog).setOnClickListener(v -> {
            if (codeDialog != null) codeDialog.dismiss();
        });

        codeDialog.show();
    }

    /**
     * The code is parsed as an int, so leading zeros drop: "012345" is sent as 12345.
     */
    public void sendRedPeak(String code) {
        CreateRedpacket query = new CreateRedpacket();
        query.userId = LoginHelper.getUserInfo(this).id;
        query.amountType = mAmountType;
        query.message = mMessage;
        query.saftyCode = Integer.valueOf(code);
        query.quantity = mNum;
        query.totalAmount = mAmountTotal;
        showRunningDialog();
        // On success the new packet id (as a string), message, name text and total go into the
        // result intent with RESULT_OK, and the activity finishes; the second callback dismisses
        // the running dialog.
        startTask(UserBiz.createRedpacket(query), response -> {
            Intent intent = new Intent();
            intent.putExtra("envelopesID", String.valueOf(response.result.id));
            intent.putExtra("envelopeMessage", mMessage);
            intent.putExtra("envelopeName", "洽洽红包");
            intent.putExtra("envelopeAmount", mAmountTotal);
            setResult(RESULT_OK, intent);
            finish();
        }, () -> dismissRunningDialog());
    }

    @Override
    public void click(String number) {
        // Each keypad digit is appended to the password field, which calls passwordFull once it is
        // full.
        mPasswordEt.addPassword(number);
    }

    @Override
    public void delete() {
        mPasswordEt.deleteLastPassword();
    }

    @Override
    public void passwordFull(String password) {
        // The dialog is closed before the request so the running dialog is not covered by it.
        if (codeDialog != null) {
            codeDialog.dismiss();
        }
        sendRedPeak(password);
    }
}
