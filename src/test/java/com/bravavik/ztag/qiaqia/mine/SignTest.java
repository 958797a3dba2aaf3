/*
 * One test opens the sign screen and checks the week's tiles from Monday, with the day of month
 * and 今天 on today's tile. It signs today, then taps each of the seven tiles in turn. Earlier days
 * sign and raise the count, today reports it is already signed, and later days are refused and
 * stay enabled. Reopening the screen must show the same state from the server.
 */
package com.bravavik.ztag.qiaqia.mine;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.Screens;
import com.bravavik.ztag.qiaqia.nim.qiaqia.main.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;

import server.QiaServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SignTest {

    /**
     * TILES, DAYS and NAMES are parallel, and index 0 is Monday through index 6 Sunday.
     */
    private static final int[] TILES = {R.id.layou_day_one, R.id.layou_day_two, R.id.layou_day_three,
            R.id.layou_day_four, R.id.layou_day_five, R.id.layou_day_six, R.id.layou_day_seven};
    private static final int[] DAYS = {R.id.tv_day_one, R.id.tv_day_two, R.id.tv_day_three, R.id.tv_day_four,
            R.id.tv_day_five, R.id.tv_day_six, R.id.tv_day_seven};
    private static final int[] NAMES = {R.id.tv_monday, R.id.tv_tuesday, R.id.tv_wednesday, R.id.tv_thursday,
            R.id.tv_friday, R.id.tv_saturday, R.id.tv_sunday};

    private final QiaServer server = Screens.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Activity open(Activity main) {
        Screens.click(main.findViewById(R.id.layout_sign));
        Activity sign = Screens.next(main);
        // getLatestDialog returns null if no dialog was shown, so opening the screen must show a
        // dialog that later closes.
        Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return sign;
    }

    /**
     * Signed means: both labels say so, the marker is visible and the sign button is disabled. The
     * day count goes through the sign_day_success format.
     */
    private static void assertSigned(Activity sign, boolean signed, int count) {
        assertEquals(signed ? "今日已签到" : "今日未签到", text(sign, R.id.tv_today_sign));
        assertEquals(signed ? "今日已签到" : "点击签到", text(sign, R.id.tv_sign_today));
        assertEquals(signed, sign.findViewById(R.id.btn_is_sign).getVisibility() == View.VISIBLE);
        assertEquals(signed, !sign.findViewById(R.id.layout_sign).isEnabled());
        assertEquals(sign.getString(R.string.sign_day_success, count), text(sign, R.id.tv_sign_day));
    }

    // Job 12: the week's tiles Monday first with today marked; sign today, then each tile; reopened from the server.
    @Test
    public void signTodayThenEachDayOfTheWeek() {
        Screens.signIn(server, "sam", "13800000012");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity sign = open(main);
        // with(MONDAY) gives the Monday of the current ISO week, even when today is Sunday.
        // getValue runs from 1 for Monday to 7 for Sunday, so today is an index from 0 to 6.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        for (int i = 0; i < 7; i++) {
            assertEquals(String.valueOf(monday.plusDays(i).getDayOfMonth()), text(sign, DAYS[i]));
            assertEquals(i == today, text(sign, NAMES[i]).equals("今天"));
        }
        assertSigned(sign, false, 0);

        Screens.click(sign.findViewById(R.id.layout_sign));
        Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Signing today pays 1.00 and makes the count 1.
        assertEquals("签到成功，获得 1.00", ShadowToast.getTextOfLatestToast());
        assertSigned(sign, true, 1);

        int count = 1;
        for (int i = 0; i < 7; i++) {
            Screens.click(sign.findViewById(TILES[i]));
            Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            String toast = ShadowToast.getTextOfLatestToast();
            // If today is Wednesday (index 2), tiles 0 and 1 sign and the count goes 1, 2, 3. Tile
            // 2 reports already signed, and tiles 3 to 6 are refused. After each click, only tiles
            // after today remain enabled.
            count += i < today ? 1 : 0;
            assertTrue(toast, toast.startsWith(i < today ? "签到成功" : i == today ? "该日期已签到" : "只能签到本周"));
            assertSigned(sign, true, count);
            assertEquals(i > today, sign.findViewById(TILES[i]).isEnabled());
        }
        // A new sign screen from the main page must show the same count and tile states.
        Activity again = open(main);
        assertSigned(again, true, count);
        for (int i = 0; i < 7; i++) {
            assertEquals(i > today, again.findViewById(TILES[i]).isEnabled());
        }
    }
}
