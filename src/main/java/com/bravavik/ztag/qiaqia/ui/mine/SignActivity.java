/*
 * Runs a daily sign-in screen that shows the current week as seven day tiles, Monday first and
 * Sunday last. initView fills each tile with a day number from DateUtil.getWeekDay and highlights
 * today's tile. It then calls getCheckInDetail, which loads this week's sign-in status and marks
 * every day already signed. A tap on the today panel or on a day tile goes to checkIn. After a
 * successful reply, checkIn raises the weekly count locally and marks the tile without loading the
 * detail again. The fields weekDays, todayWeek, signDetail and isSign carry state between these
 * steps.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.api.biz.UserBiz;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.helper.ToastHelper;
import com.bravavik.ztag.qiaqia.type.SignDetail;
import com.bravavik.ztag.qiaqia.type.WeekDay;
import com.bravavik.ztag.qiaqia.type.query.BaseQuery;
import com.bravavik.ztag.qiaqia.type.query.SignQuery;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;
import com.bravavik.ztag.qiaqia.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * Each of the seven tiles has a check icon, a weekday label, a day number, a redress text and a
 * clickable FrameLayout. The Monday tile uses the "one" names, and so on up to the Sunday tile,
 * which uses the "seven" names.
 */
public class SignActivity extends BaseDialogActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.btn_is_sign)
    Button btnIsSign;
    @BindView(R.id.iv_day_one_correct)
    ImageView ivDayOneCorrect;
    @BindView(R.id.tv_monday)
    TextView tvMonday;
    @BindView(R.id.tv_day_one)
    TextView tvDayOne;
    @BindView(R.id.tv_day_one_redress)
    TextView tvDayOneRedress;
    /**
     * Every tile's enabled state decides whether a tap on it can reach checkIn, because a disabled
     * Android view does not fire its click handler. initView enables today's tile and
     * initSignDayUI disables signed ones.
     */
    @BindView(R.id.layou_day_one)
    FrameLayout layouDayOne;
    @BindView(R.id.iv_day_two_correct)
    ImageView ivDayTwoCorrect;
    @BindView(R.id.tv_tuesday)
    TextView tvTuesday;
    @BindView(R.id.tv_day_two)
    TextView tvDayTwo;
    @BindView(R.id.tv_day_two_redress)
    TextView tvDayTwoRedress;
    @BindView(R.id.layou_day_two)
    FrameLayout layouDayTwo;
    @BindView(R.id.iv_day_three_correct)
    ImageView ivDayThreeCorrect;
    @BindView(R.id.tv_wednesday)
    TextView tvWednesday;
    @BindView(R.id.tv_day_three)
    TextView tvDayThree;
    @BindView(R.id.tv_day_three_redress)
    TextView tvDayThreeRedress;
    @BindView(R.id.layou_day_three)
    FrameLayout layouDayThree;
    @BindView(R.id.iv_day_four_correct)
    ImageView ivDayFourCorrect;
    @BindView(R.id.tv_thursday)
    TextView tvThursday;
    @BindView(R.id.tv_day_four)
    TextView tvDayFour;
    @BindView(R.id.tv_day_four_redress)
    TextView tvDayFourRedress;
    @BindView(R.id.layou_day_four)
    FrameLayout layouDayFour;
    @BindView(R.id.iv_day_five_correct)
    ImageView ivDayFiveCorrect;
    @BindView(R.id.tv_friday)
    TextView tvFriday;
    @BindView(R.id.tv_day_five)
    TextView tvDayFive;
    @BindView(R.id.tv_day_five_redress)
    TextView tvDayFiveRedress;
    @BindView(R.id.layou_day_five)
    FrameLayout layouDayFive;
    @BindView(R.id.iv_day_six_correct)
    ImageView ivDaySixCorrect;
    @BindView(R.id.tv_saturday)
    TextView tvSaturday;
    @BindView(R.id.tv_day_six)
    TextView tvDaySix;
    @BindView(R.id.tv_day_six_redress)
    TextView tvDaySixRedress;
    @BindView(R.id.layou_day_six)
    FrameLayout layouDaySix;
    @BindView(R.id.iv_day_seven_correct)
    ImageView ivDaySevenCorrect;
    @BindView(R.id.tv_sunday)
    TextView tvSunday;
    @BindView(R.id.tv_day_seven)
    TextView tvDaySeven;
    @BindView(R.id.tv_day_seven_redress)
    TextView tvDaySevenRedress;
    @BindView(R.id.layou_day_seven)
    FrameLayout layouDaySeven;
    @BindView(R.id.tv_sign_tip)
    TextView tvSignTip;
    @BindView(R.id.tv_sign_day)
    TextView tvSignDay;
    @BindView(R.id.tv_sign_today)
    TextView tvSignToday;
    @BindView(R.id.layout_sign)
    FrameLayout layoutSign;
    @BindView(R.id.tv_today_sign)
    TextView tvTodaySign;

    /**
     * May be null if the layout has no fragment_title, so initView configures it only after a null
     * check.
     */
    TitleFragment fragmentTitle;
    /**
     * True once today is signed. It is set from the server's checkedInToday or after a successful
     * today sign-in, and initTodaySignUI reads it to choose the panel's texts and enabled state.
     */
    private boolean isSign = false;
    /**
     * Holds the seven entries from DateUtil.getWeekDay. Index 0 feeds the Monday tile and index 6
     * the Sunday tile, and onViewClicked reads formatDate and week from the same index as the tile
     * it handles.
     */
    private List<WeekDay> weekDays;

    /**
     * Stays null until a detail reply arrives with a result; checkIn raises the weekly count only
     * when it is set.
     */
    private SignDetail signDetail; // 签到信息

    /**
     * Read from DateUtil.getTodayWeek; the code treats 1 as Sunday, 2 as Monday and so on up to 7
     * as Saturday. checkIn receives it as the week of today's tile.
     */
    private int todayWeek;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_sign;
    }

    /**
     * The order matters here: the tiles are laid out and today is enabled first, and the server
     * status is fetched last. That way, signed days returned by the server can disable tiles
     * again, including today's.
     */
    @Override
    protected void initView() {
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        if (fragmentTitle != null) {
            fragmentTitle.setTitle(R.string.sign);
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(1);
        }

        // The loop reads indexes 0 to 6, so a list with fewer than seven entries throws
        // IndexOutOfBoundsException.
        weekDays = DateUtil.getWeekDay();
        for (int i = 0; i < 7; i++) {
            WeekDay weekDay = weekDays.get(i);
            switch (i) {
                case 0:
                    tvDayOne.setText(weekDay.day);
                    break;
                case 1:
                    tvDayTwo.setText(weekDay.day);
                    break;
                case 2:
                    tvDayThree.setText(weekDay.day);
                    break;
                case 3:
                    tvDayFour.setText(weekDay.day);
                    break;
                case 4:
                    tvDayFive.setText(weekDay.day);
                    break;
                case 5:
                    tvDaySix.setText(weekDay.day);
                    break;
                case 6:
                    tvDaySeven.setText(weekDay.day);
                    break;
            }
        }

        todayWeek = DateUtil.getTodayWeek();
        // For example, todayWeek 4 sets the Wednesday label to "今天", puts the circle behind
        // tvDayThree and enables layouDayThree. A value outside 1 to 7 marks no tile, and other
        // tiles keep the enabled state the layout gives them.
        switch (todayWeek) {
            case 1:
                tvSunday.setText("今天");
                tvDaySeven.setBackgroundResource(R.drawable.ic_day_circle);
                layouDaySeven.setEnabled(true);
                break;
            case 2:
                tvMonday.setText("今天");
                tvDayOne.setBackgroundResource(R.drawable.ic_day_circle);
                layouDayOne.setEnabled(true);
                break;
            case 3:
                tvTuesday.setText("今天");
                tvDayTwo.setBackgroundResource(R.drawable.ic_day_circle);
                layouDayTwo.setEnabled(true);
                break;
            case 4:
                tvWednesday.setText("今天");
                tvDayThree.setBackgroundResource(R.drawable.ic_day_circle);
                layouDayThree.setEnabled(true);
                break;
            case 5:
                tvThursday.setText("今天");
                tvDayFour.setBackgroundResource(R.drawable.ic_day_circle);
                layouDayFour.setEnabled(true);
                break;
            case 6:
                tvFriday.setText("今天");
                tvDayFive.setBackgroundResource(R.drawable.ic_day_circle);
                layouDayFive.setEnabled(true);
                break;
            case 7:
                tvSaturday.setText("今天");
                tvDaySix.setBackgroundResource(R.drawable.ic_day_circle);
                layouDaySix.setEnabled(true);
                break;
        }
        getCheckInDetail();

    }

    public void backClick(View view) {
        onBackPressed();
    }

    /**
     * The today panel signs the current date with isToday true. Each day tile passes the date and
     * week of its own weekDays entry with isToday false.
     */
    @OnClick({R.id.layout_sign, R.id.layou_day_seven, R.id.layou_day_one, R.id.layou_day_two, R.id.layou_day_three, R.id.layou_day_four, R.id.layou_day_five, R.id.layou_day_six})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_sign:
                //点击当天签到,补签操作是其中的条目
                checkIn(DateUtil.formatDay(new Date()), todayWeek, true);
                break;
            case R.id.layou_day_seven:
                // The "seven" tile is Sunday, the last tile, so it reads index 6.
                checkIn(weekDays.get(6).formatDate, weekDays.get(6).week, false);
                break;
            case R.id.layou_day_one:
                checkIn(weekDays.get(0).formatDate, weekDays.get(0).week, false);
                break;
            case R.id.layou_day_two:
                checkIn(weekDays.get(1).formatDate, weekDays.get(1).week, false);
                break;
            case R.id.layou_day_three:
                checkIn(weekDays.get(2).formatDate, weekDays.get(2).week, false);
                break;
            case R.id.layou_day_four:
                checkIn(weekDays.get(3).formatDate, weekDays.get(3).week, false);
                break;
            case R.id.layou_day_five:
                checkIn(weekDays.get(4).formatDate, weekDays.get(4).week, false);
                break;
            case R.id.layou_day_six:
                checkIn(weekDays.get(5).formatDate, weekDays.get(5).week, false);
                break;
        }
    }

    /**
     * Sends an empty BaseQuery, and the second callback dismisses the dialog shown here. If the
     * reply has no result, the screen keeps the state initView gave it, and signDetail stays null.
     */
    private void getCheckInDetail() {
        showRunningDialog();
        BaseQuery baseQuery = new BaseQuery();
        startTask(UserBiz.getCheckInDetail(baseQuery), response -> {
            signDetail = response.result;
            if (signDetail != null) {
                // Only the value 1 counts as signed today; any other value leaves the today panel
                // open for signing.
                isSign = signDetail.checkedInToday == 1;
                initTodaySignUI();
                // sign_day_success is formatted with the weekly count, so for example 3 days
                // already signed shows 3.
                tvSignDay.setText(getString(R.string.sign_day_success, signDetail.checkedInThisWeek));
                // A null log skips the tile marking. Marking is idempotent, so a day name that
                // appears twice just marks the same tile again.
                if (signDetail.log != null) {
                    for (SignDetail.LogBean log : signDetail.log) {
                        // Uses the String overload, which matches English day names rather than
                        // the week numbers.
                        initSignDayUI(log.dayName);
                    }
                }
            }
        }, () -> dismissRunningDialog());


    }


    /**
     * Once today is signed, layoutSign is disabled so further taps on the panel no longer reach
     * checkIn; otherwise it is re-enabled for signing.
     */
    private void initTodaySignUI() {
        if (isSign) {
            btnIsSign.setVisibility(View.VISIBLE);
            tvSignToday.setText("今日已签到");
            tvTodaySign.setText("今日已签到");
            layoutSign.setEnabled(false);
        } else {
            btnIsSign.setVisibility(View.GONE);
            tvSignToday.setText("点击签到");
            tvTodaySign.setText("今日未签到");
            layoutSign.setEnabled(true);
        }
    }

    /**
     * Marks a tile as signed: it shows the check icon, hides the redress text and disables the
     * tile. The numbering is the same as for todayWeek, so week 2 marks the Monday tile, week 1
     * the Sunday tile, and an unmatched value changes nothing.
     */
    private void initSignDayUI(int week) {
        switch (week) {
            case 2:
                ivDayOneCorrect.setVisibility(View.VISIBLE);
                tvDayOneRedress.setVisibility(View.GONE);
                layouDayOne.setEnabled(false);
                break;
            case 3:
                ivDayTwoCorrect.setVisibility(View.VISIBLE);
                tvDayTwoRedress.setVisibility(View.GONE);
                layouDayTwo.setEnabled(false);
                break;
            case 4:
                ivDayThreeCorrect.setVisibility(View.VISIBLE);
                tvDayThreeRedress.setVisibility(View.GONE);
                layouDayThree.setEnabled(false);
                break;
            case 5:
                ivDayFourCorrect.setVisibility(View.VISIBLE);
                tvDayFourRedress.setVisibility(View.GONE);
                layouDayFour.setEnabled(false);
                break;
            case 6:
                ivDayFiveCorrect.setVisibility(View.VISIBLE);
                tvDayFiveRedress.setVisibility(View.GONE);
                layouDayFive.setEnabled(false);
                break;
            case 7:
                ivDaySixCorrect.setVisibility(View.VISIBLE);
                tvDaySixRedress.setVisibility(View.GONE);
                layouDaySix.setEnabled(false);
                break;
            case 1:
                ivDaySevenCorrect.setVisibility(View.VISIBLE);
                tvDaySevenRedress.setVisibility(View.GONE);
                layouDaySeven.setEnabled(false);
                break;
        }
    }

    /**
     * Matches exact, case-sensitive English names, so "monday" or any other string changes
     * nothing. As with any switch on a String in Java, a null day throws NullPointerException.
     */
    private void initSignDayUI(String day) {
        switch (day) {
            case "Monday":
                ivDayOneCorrect.setVisibility(View.VISIBLE);
                tvDayOneRedress.setVisibility(View.GONE);
                layouDayOne.setEnabled(false);
                break;
            case "Tuesday":
                ivDayTwoCorrect.setVisibility(View.VISIBLE);
                tvDayTwoRedress.setVisibility(View.GONE);
                layouDayTwo.setEnabled(false);
                break;
            case "Wednesday":
                ivDayThreeCorrect.setVisibility(View.VISIBLE);
                tvDayThreeRedress.setVisibility(View.GONE);
                layouDayThree.setEnabled(false);
                break;
            case "Thursday":
                ivDayFourCorrect.setVisibility(View.VISIBLE);
                tvDayFourRedress.setVisibility(View.GONE);
                layouDayFour.setEnabled(false);
                break;
            case "Friday":
                ivDayFiveCorrect.setVisibility(View.VISIBLE);
                tvDayFiveRedress.setVisibility(View.GONE);
                layouDayFive.setEnabled(false);
                break;
            case "Saturday":
                ivDaySixCorrect.setVisibility(View.VISIBLE);
                tvDaySixRedress.setVisibility(View.GONE);
                layouDaySix.setEnabled(false);
                break;
            case "Sunday":
                ivDaySevenCorrect.setVisibility(View.VISIBLE);
                tvDaySevenRedress.setVisibility(View.GONE);
                layouDaySeven.setEnabled(false);
                break;
        }
    }

    /**
     * Signs the user in for one date, given in the format the date fields already use. The week
     * value marks that day's tile once signed.
     */
    private void checkIn(String day, int week, boolean isToday) {
        // The dialog is dismissed by the second callback passed to startTask below.
        showRunningDialog();
        SignQuery query = new SignQuery();
        // The date string goes to the server as it is. For today it comes from DateUtil.formatDay,
        // and for the tiles it comes from weekDays, whose formatDate values are already in the
        // format the server reads.
        query.checkInDate = day;
        query.userId = LoginHelper.getUserInfo(this).id;
        startTask(UserBiz.checkIn(query), response -> {
            // The count is raised locally instead of being fetched again, when getCheckInDetail
            // gave one. Every reply is shown as a toast, whether it reports success or not.
            if (response.status.equals("success")) {
                // If the detail has not loaded, the count label is left alone, but the tile is
                // still marked below.
                if (signDetail != null) {
                    signDetail.checkedInThisWeek++;
                    tvSignDay.setText(getString(R.string.sign_day_success, signDetail.checkedInThisWeek));
                }
                // For the today panel, week is todayWeek; for a tile, it is the week of that
                // tile's weekDays entry. Either way it is read as 1 for Sunday up to 7 for
                // Saturday.
                initSignDayUI(week);
                if (isToday) {
                    // Setting the flag before the refresh matters, because initTodaySignUI reads
                    // isSign to disable the panel.
                    isSign = true;
                    initTodaySignUI();
                }
            }
            ToastHelper.show(this, response.message);
        }, () -> dismissRunningDialog());
    }
}
