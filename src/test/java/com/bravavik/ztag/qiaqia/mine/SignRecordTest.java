/*
 * One test opens the sign record list, which starts with the empty prompt, and adds 12 check-ins
 * on the server. It refreshes by calling the SwipeRefreshLayout's listener and expects a page of
 * 10. Scrolling then loads the remaining 2. After a newer day is added, a second refresh must drop
 * back to 10 rows with that day first.
 */
package com.bravavik.ztag.qiaqia.mine;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.Screens;
import com.bravavik.ztag.qiaqia.helper.RouterHelper;
import com.bravavik.ztag.qiaqia.nim.qiaqia.main.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import server.QiaServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SignRecordTest {

    private final QiaServer server = Screens.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the private mListener field of the list's parent and calls onRefresh as a pull gesture
     * would. The parent must be the SwipeRefreshLayout and the field must have this name, or the
     * call throws.
     */
    private static void pull(RecyclerView list) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
    }

    // Job 13: empty prompt, refresh to the first page of 10, load more at the end, refresh starts over.
    @Test
    public void recordsEmptyThenPagedWithRefreshAndLoadMore() throws Exception {
        Screens.signIn(server, "sue", "13800000013");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RouterHelper.gotoSignRecord(main);
        Activity records = Screens.next(main);
        RecyclerView list = records.findViewById(R.id.rv_list);
        Screens.await(() -> Screens.texts(list).contains("暂无数据"));

        // Twelve days, from two weeks ago back to eleven days before that, added newest first.
        LocalDate day = LocalDate.now().minusWeeks(2);
        for (int i = 0; i < 12; i++) {
            server.addCheckIn("sue", day.minusDays(i).toString());
        }
        pull(list);
        Screens.await(() -> list.getAdapter().getItemCount() == 10 && Screens.texts(list).size() > 2);
        List<String> rows = Screens.texts(list);
        // The first row shows the newest date and the amount 0.50; after the refresh the list
        // holds 10 of the 12 items and is no longer refreshing.
        assertEquals(Arrays.asList(day.toString(), "0.50"), rows.subList(0, 2));
        assertFalse(rows.contains("暂无数据") || ((SwipeRefreshLayout) list.getParent()).isRefreshing());

        // Scrolling far past the end loads the next page; 10 plus the remaining 2 gives 12.
        list.scrollBy(0, 100000);
        Screens.await(() -> list.getAdapter().getItemCount() == 12);
        list.scrollBy(0, 100000);
        Screens.await(() -> Screens.texts(list).contains(day.minusDays(11).toString()));

        // day plus one is newer than every earlier check-in, so after the refresh it must head a
        // list that starts over at 10 rows.
        server.addCheckIn("sue", day.plusDays(1).toString());
        pull(list);
        Screens.await(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(0);
        Screens.await(() -> Screens.texts(list).get(0).equals(day.plusDays(1).toString()));
    }
}
