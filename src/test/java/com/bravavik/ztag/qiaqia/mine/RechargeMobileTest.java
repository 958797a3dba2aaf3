/*
 * One test tops up the phone balance from the main page. keypad opens the top-up screen, checks
 * the phone number, the empty-selection toast and the amount grid, picks the second amount, and
 * returns the code dialog. type presses keys on the dialog's 4 by 3 keypad. The test first enters
 * a wrong code, then the right code with one deletion, and reads the resulting balance through
 * UserBiz.
 */
package com.bravavik.ztag.qiaqia.mine;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.Screens;
import com.bravavik.ztag.qiaqia.api.biz.UserBiz;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.nim.qiaqia.main.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.QiaServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RechargeMobileTest {

    private final QiaServer server = Screens.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call starts a new top-up screen from the main page, so the test can fail once and
     * retry. The grid alternates amounts and prices: 30, 50, 100 and 200 cost 6.00, 10.00, 20.00
     * and 40.00, one fifth each.
     */
    private static Dialog keypad(Activity main) {
        Screens.click(main.findViewById(R.id.layout_recharge_mobile_phone));
        Activity screen = Screens.next(main);
        assertEquals("13800000011", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        Screens.click(screen.findViewById(R.id.btn_recharge));
        assertEquals(screen.getString(R.string.recharge_money_null_error), ShadowToast.getTextOfLatestToast());
        RecyclerView grid = screen.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("￥30", "￥6.00人民币", "￥50", "￥10.00人民币", "￥100", "￥20.00人民币",
                "￥200", "￥40.00人民币"), Screens.texts(grid));
        // Child 1 is the 50 tile; its price 10.00 must reappear as the dialog's tip.
        grid.getChildAt(1).performClick();
        // The queued work runs before the check, which requires that only the clicked tile is
        // selected.
        ShadowLooper.idleMainLooper();
        assertTrue(grid.getChildAt(1).isSelected() && !grid.getChildAt(0).isSelected());
        Screens.click(screen.findViewById(R.id.btn_recharge));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("￥10.00人民币", ((TextView) dialog.findViewById(R.id.tv_rmb_tip)).getText().toString());
        return dialog;
    }

    /**
     * Key i sits in row i / 3, column i % 3, so i = 7 is row 2, column 1. For each character all
     * 12 keys are scanned and every key whose label matches is clicked. 'x' stands for the key
     * labeled 删除.
     */
    private static void type(Dialog dialog, String keys) {
        ViewGroup board = dialog.findViewById(R.id.custom_key_board);
        for (char key : keys.toCharArray()) {
            for (int i = 0; i < 12; i++) {
                View v = ((ViewGroup) board.getChildAt(i / 3)).getChildAt(i % 3);
                if (((TextView) v).getText().toString().equals(key == 'x' ? "删除" : String.valueOf(key))) {
                    v.performClick();
                }
            }
        }
    }

    // Job 11: amount grid, keypad with the six-digit safety code; a wrong code is refused, the right one charges.
    @Test
    public void rechargeChargesPickedAmountWithSafetyCode() {
        // signIn returns the account's six-digit safety code, used below.
        String code = Screens.signIn(server, "ray", "13800000011");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.await(() -> LoginHelper.getUserInfoDetail(main) != null);

        // Only the first digit changes, to 1 when it was 9 and to 9 otherwise, so "123456" is
        // typed as "923456".
        type(keypad(main), (code.charAt(0) == '9' ? "1" : "9") + code.substring(1));
        Screens.await(() -> "安全码错误".equals(ShadowToast.getTextOfLatestToast()));

        Dialog dialog = keypad(main);
        // "12345x" leaves four digits, so the dialog stays open. substring(4) then types "56",
        // which makes six digits, "123456", and the dialog closes.
        type(dialog, code.substring(0, 5) + "x");
        assertTrue(dialog.isShowing());
        type(dialog, code.substring(4));
        assertFalse(dialog.isShowing());
        Screens.await(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        // toBlocking().first() reads the balance synchronously after the charge; it must be 90.00.
        assertEquals("90.00", UserBiz.getRmbCoin().toBlocking().first().result.getRmb_coin());
    }
}
