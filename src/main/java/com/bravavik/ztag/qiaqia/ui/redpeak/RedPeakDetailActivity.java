/*
 * Shows the detail of one red packet. The sender header comes from intent extras, then a server
 * query fills the receiver list and the grabbed/total summary. initView sets up the list and
 * adapter before initData and getRedPeakDetail, because both write into those views. The summary
 * line is written twice: first with the counts still at their defaults and a grabbed amount of 0,
 * then again when the response arrives.
 */
package com.bravavik.ztag.qiaqia.ui.redpeak;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.api.biz.UserBiz;
import com.bravavik.ztag.qiaqia.type.UserRedpacket;
import com.bravavik.ztag.qiaqia.type.query.UserRedpacketQuery;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;
import com.bravavik.ztag.qiaqia.widget.LineDivider;

public class RedPeakDetailActivity extends BaseDialogActivity {

    @BindView(R.id.iv_avatar)
    HeadImageView ivAvatar;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_bless)
    TextView tvBless;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * This field is not bound by annotation; initView looks it up from the fragment manager and
     * skips setup if it is absent.
     */
    TitleFragment fragmentTitle;
    @BindView(R.id.tv_rp_num)
    TextView tvRpNum;

    private RedPeakAdapter mAdapter;
    private UserRedpacket mUserRedpacket;
    private String redPeakId;
    private String mFromAccount;
    private String mFromName;
    private float mAmount;
    private String mMessage;
    /**
     * Both counts stay 0 until a response with metaInfo arrives in initRedPeak.
     */
    public int mTotal;
    public int mGrabbed;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_red_peak_detail;
    }

    @Override
    protected void initView() {
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        if (fragmentTitle != null) {
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(2);
        }
        initRecycler();
        // The adapter starts with no rows, and initRedPeak fills it.
        mAdapter = new RedPeakAdapter(null);
        rvList.setAdapter(mAdapter);

        // The extras must be read first, because getRedPeakDetail sends redPeakId from them.
        initData();
        getRedPeakDetail();
    }

    private void initData() {
        if (getIntent() != null) {
            redPeakId = getIntent().getStringExtra("id");
            mFromAccount = getIntent().getStringExtra("account");
            mFromName = getIntent().getStringExtra("name");
            mAmount = getIntent().getFloatExtra("amount", 0);
            mMessage = getIntent().getStringExtra("message");
            // The sender avatar is loaded by account, unlike the receiver rows, which load from a
            // URL.
            ivAvatar.loadBuddyAvatar(mFromAccount);
            tvUsername.setText(getString(R.string.who_red_peak, mFromName));
            tvBless.setText(mMessage);
            // red_peak_brief takes, in order, the grabbed count, total count, grabbed amount and
            // total amount; here the grabbed amount is a fixed 0f.
            tvRpNum.setText(getString(R.string.red_peak_brief,
                    mGrabbed, mTotal, 0f, mAmount));
        }
    }

    private void getRedPeakDetail() {
        showRunningDialog();
        UserRedpacketQuery query = new UserRedpacketQuery();
        query.redPacketId = redPeakId;
        // On success the result is stored and the screen redrawn; the second callback dismisses
        // the running dialog opened above.
        startTask(UserBiz.getRedpacketDetail(query), response -> {
            mUserRedpacket = response.result;
            initRedPeak();
        }, () -> dismissRunningDialog());
    }

    private void initRedPeak() {
        if (mUserRedpacket != null) {
            if (mUserRedpacket.info != null) {
                UserRedpacket.InfoBean.MetaInfoBean metaInfo = mUserRedpacket.info.metaInfo;
                if (metaInfo != null) {
                    // The counts change only when both info and metaInfo are present; otherwise
                    // the earlier values (0 at first) stay.
                    mGrabbed = metaInfo.grabbed;
                    mTotal = metaInfo.total;
                }
            }
            // The grabbed amount is the sum of the receivers' amounts, for example 1.5 + 2.3 =
            // 3.8, while mAmount from the intent stays as the total.
            float grabbedAmount = 0;
            for (UserRedpacket.RecieversBean recieversBean : mUserRedpacket.recievers) {
                grabbedAmount += recieversBean.amount;
            }
            tvRpNum.setText(getString(R.string.red_peak_brief,
                    mGrabbed, mTotal, grabbedAmount, mAmount));
            // setNewData replaces the rows with the receiver list from the response.
            mAdapter.setNewData(mUserRedpacket.recievers);
        }
    }


    private void initRecycler() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new LineDivider(this, true));
    }

}
