/*
 * Tests the group red-packet flow under Robolectric against a local QiaServer that each test
 * starts and stops. Helpers open the send form from a bare host activity. They fill in amount and
 * count and type the security code on the dialog keypad. They then turn the form's result intent
 * into a chat message by parsing the attachment JSON with the parser held by the message service.
 * A second signed-in user opens that message in the grab dialog, whose callback records the grab,
 * and the detail screen is then checked. Each test depends on this order: sign in, send, sign in
 * as another user, grab.
 */
package com.bravavik.ztag.qiaqia.redpeak;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.Screens;
import com.bravavik.ztag.qiaqia.helper.DialogHelper;
import com.bravavik.ztag.qiaqia.helper.RedPeakHelper;
import com.bravavik.ztag.qiaqia.helper.RouterHelper;
import com.bravavik.ztag.qiaqia.nim.qiaqia.session.extension.RedPacketAttachment;
import com.bravavik.ztag.qiaqia.ui.redpeak.RedPeakDetailActivity;
import com.bravavik.ztag.qiaqia.ui.redpeak.SendGroupPeakActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import server.QiaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedPeakTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own server from
     * Screens.startServer.
     */
    private final QiaServer server = Screens.startServer();

    @After
    public void tearDown() {
        // Stopping here, rather than at the end of the test body, also stops the server when an
        // assertion fails.
        server.stop();
    }

    /**
     * A bare Activity taken through its lifecycle; it only serves as the context from which the
     * screens under test are started.
     */
    private static Activity chat() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The id is looked up on an Activity or, failing that, on a Dialog; any other object fails the
     * cast, and so does a found view that is not a TextView.
     */
    private static String text(Object from, int id) {
        View view = from instanceof Activity ? ((Activity) from).findViewById(id) : ((Dialog) from).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Gathers every text in the whole window, so assertions need not know which view holds a
     * value.
     */
    private static List<String> texts(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    /**
     * Passes 9 and the team id to the route as given. Screens.next returns the activity that the
     * route started.
     */
    private static SendGroupPeakActivity form(Activity chat, String team) {
        RouterHelper.gotoSendGroupPeak(chat, 9, team);
        return Screens.next(chat);
    }

    /** Fills amount and count, taps send and types the code on the dialog's keypad ('x' = delete). */
    private static Dialog send(SendGroupPeakActivity form, String amount, String num, String code) {
        ((TextView) form.findViewById(R.id.et_peak_amount)).setText(amount);
        ((TextView) form.findViewById(R.id.et_peak_num)).setText(num);
        // The send button opens the keypad dialog, which is then taken as the latest shown dialog.
        Screens.click(form.findViewById(R.id.btn_putin));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup keys = dialog.findViewById(R.id.custom_key_board);
        for (char c : code.toCharArray()) {
            // Maps characters to keypad indexes: '1' to '9' become 0 to 8, '0' becomes 10 and 'x'
            // becomes 11. The index picks row i/3 and column i%3, so '5' gives i=4 (row 1, column
            // 1) and 'x' gives row 3, column 2. Index 9 is never tapped.
            int i = c == 'x' ? 11 : c == '0' ? 10 : c - '1';
            Screens.click(((ViewGroup) keys.getChildAt(i / 3)).getChildAt(i % 3));
        }
        return dialog;
    }

    /** The chat's message for a sent packet: attachment from the result, through the parser App registered. */
    private static IMMessage message(Intent result, String from) throws Exception {
        // Rebuilds the attachment from the four extras; a missing amount extra becomes 0.
        RedPacketAttachment sent = new RedPacketAttachment();
        sent.setRpId(result.getStringExtra("envelopesID"));
        sent.setRpContent(result.getStringExtra("envelopeMessage"));
        sent.setRpTitle(result.getStringExtra("envelopeName"));
        sent.setAmount(result.getFloatExtra("envelopeAmount", 0));
        // Reflection reads a private field named "parser" declared on the service object's own
        // runtime class; getDeclaredField does not search superclasses and throws if the field is
        // absent.
        Object cloud = NIMClient.getService(MsgService.class);
        Field field = cloud.getClass().getDeclaredField("parser");
        field.setAccessible(true);
        // The attachment goes through toJson(true) and back through the app's parser. The test
        // therefore holds the object that parser builds, not the one built above.
        MsgAttachment parsed = ((MsgAttachmentParser) field.get(cloud)).parse(sent.toJson(true));
        // Only the attachment, the sender account and the nickname are supplied. The nickname is
        // the account plus a fixed suffix, so 'alice' shows as 'alice昵称' in the dialog and on the
        // detail screen.
        return new IMMessage() {
            public MsgAttachment getAttachment() {
                return parsed;
            }

            public String getFromAccount() {
                return from;
            }

            public String getFromNick() {
                return from + "昵称";
            }
        };
    }

    // Jobs 14, 15, 16, 23: send (general type) in a team, another user grabs, detail lists the grab with its avatar.
    @Test
    public void sendGrabAndDetail() throws Exception {
        // signIn returns the security code, which is later typed on the keypad.
        String code = Screens.signIn(server, "alice", "13800000001");
        // Team t1 reports 3 members through the lambda, and the form displays that count.
        NimUIKit.getTeamProvider().addTeam("t1", () -> 3);
        Activity chat = chat();
        SendGroupPeakActivity form = form(chat, "t1");
        assertEquals("本群共3人", text(form, R.id.tv_group_member_num));
        // One tap switches the default random type to the ordinary type; sendFormRules shows the
        // default.
        Screens.click(form.findViewById(R.id.tv_change_peak_type));
        assertEquals("当前为普通红包，", text(form, R.id.tv_peak_type));
        ((TextView) form.findViewById(R.id.et_peak_message)).setText("新年好");
        send(form, "10.5", "2", code);
        // The form finishes itself only once sending succeeds, so waiting on isFinishing waits for
        // the server round trip.
        Screens.await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Intent result = shadowOf(form).getResultIntent();
        assertEquals("洽洽红包", result.getStringExtra("envelopeName"));
        IMMessage message = message(result, "alice");
        String id = ((RedPacketAttachment) message.getAttachment()).getRpId();

        // Bob signs in to the same server. The message and id built from alice's result still
        // refer to her packet.
        Screens.signIn(server, "bob", "13800000002");
        File head = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bob.png");
        try (FileOutputStream out = new FileOutputStream(head)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Screens.call("api/user/update", "{\"avatar\":\"file://" + head + "\"}");
        Activity other = chat();
        // A one-element array lets the lambda record the callback's arguments. It stays null until
        // the grab callback runs.
        String[] told = new String[1];
        Dialog dialog = DialogHelper.getRedPeakDialog(other, message,
                (account, rpId, done, amount, content) -> told[0] = account + rpId + done + amount + content);
        dialog.show();
        assertEquals("alice昵称", text(dialog, R.id.tv_name));
        assertEquals("新年好", text(dialog, R.id.tv_send_rp));
        Screens.click(dialog.findViewById(R.id.iv_open_rp));
        Screens.await(() -> told[0] != null);
        // The expected string is the concatenation of account bob, the packet id, done=false (one
        // of two shares is left), amount 10.5 and the message.
        assertEquals("bob" + id + "false10.5新年好", told[0]);
        assertFalse(dialog.isShowing());
        assertTrue(RedPeakHelper.getRedPeakIsGrab(other, id));

        // Opening the packet leads on to the detail screen, started from the second host activity.
        RedPeakDetailActivity detail = Screens.next(other);
        Screens.await(() -> texts(detail).contains("bob"));
        // An ordinary 10.50 packet in 2 shares gives 10.50 / 2 = 5.25 per share, so after one grab
        // the screen reads 1/2 and 5.25/10.50, and the row shows 5.25.
        assertTrue(texts(detail).containsAll(Arrays.asList(
                "alice昵称的红包", "新年好", "已领取1/2个，共5.25/10.50元", "5.25元")));
        ImageView row = ((RecyclerView) detail.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.iv_avatar);
        // The avatar counts as loaded only when the drawable is anything but a ColorDrawable.
        Screens.await(() -> row.getDrawable() != null && !(row.getDrawable() instanceof ColorDrawable));
    }

    // Job 14: team size, type switch, button rules, unparsable input, refused code, hint as message.
    @Test
    public void sendFormRules() throws Exception {
        // Carol signs in; her code is used at the end, after a wrong code has been refused.
        String code = Screens.signIn(server, "carol", "13800000003");
        Activity chat = chat();
        // The unknown team "nope" yields a member count of 0.
        SendGroupPeakActivity form = form(chat, "nope");
        assertEquals("本群共0人", text(form, R.id.tv_group_member_num));
        assertEquals("当前为拼手气红包，", text(form, R.id.tv_peak_type));
        // Two taps bring the form back to the random type, so the switch label again offers the
        // ordinary type.
        Screens.click(form.findViewById(R.id.tv_change_peak_type));
        Screens.click(form.findViewById(R.id.tv_change_peak_type));
        assertEquals("改为普通红包", text(form, R.id.tv_change_peak_type));
        View button = form.findViewById(R.id.btn_putin);
        TextView amount = form.findViewById(R.id.et_peak_amount);
        TextView num = form.findViewById(R.id.et_peak_num);
        amount.setText("10.5");
        // An amount alone does not enable sending; a count of 0 does not either, while 3 does.
        assertFalse(button.isEnabled());
        num.setText("0");
        assertFalse(button.isEnabled());
        num.setText("3");
        assertTrue(button.isEnabled());
        assertEquals("10.5", text(form, R.id.tv_amount_for_show));
        // A lone "." cannot be parsed as a number: the button turns off and a toast asks for a
        // number.
        amount.setText(".");
        assertFalse(button.isEnabled());
        assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());

        // The keypad dialog shows the amount with a ¥ prefix. The code 012345 is then refused by
        // the server with a toast.
        assertEquals("￥10.5", text(send(form, "10.5", "3", "012345"), R.id.tv_rmb_tip));
        Screens.await(() -> "安全码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the form open, so the same form can send again.
        assertFalse(form.isFinishing());
        // "9x" types 9 and deletes it, so only the real code reaches the server.
        send(form, "10.5", "3", "9x" + code);
        Screens.await(form::isFinishing);
        Intent result = shadowOf(form).getResultIntent();
        // The message field was never filled, so the default greeting is sent.
        assertEquals("恭喜发财，大吉大利", result.getStringExtra("envelopeMessage"));
        assertEquals(10.5f, result.getFloatExtra("envelopeAmount", 0), 0);
    }

    // Job 15: look at others first, last share is done, second grab and sold out refused, close.
    @Test
    public void grabRules() throws Exception {
        // Dave sends a 1.00 packet in 1 share, so the first grab is also the last.
        String code = Screens.signIn(server, "dave", "13800000004");
        SendGroupPeakActivity form = form(chat(), "t2");
        send(form, "1", "1", code);
        Screens.await(form::isFinishing);
        IMMessage message = message(shadowOf(form).getResultIntent(), "dave");
        String id = ((RedPacketAttachment) message.getAttachment()).getRpId();

        Screens.signIn(server, "erin", "13800000005");
        Activity chat = chat();
        String[] told = new String[1];
        Dialog dialog = DialogHelper.getRedPeakDialog(chat, message, (a, r, done, m, c) -> told[0] = a + done);
        dialog.show();
        // "Look at others" closes the dialog and opens the detail screen without grabbing. The
        // detail reads 0/1 and the callback never runs.
        Screens.click(dialog.findViewById(R.id.tv_look_others));
        assertFalse(dialog.isShowing());
        RedPeakDetailActivity detail = Screens.next(chat);
        Screens.await(() -> texts(detail).contains("已领取0/1个，共0.00/1.00元"));
        assertNull(told[0]);

        dialog = DialogHelper.getRedPeakDialog(chat, message, (a, r, done, m, c) -> told[0] = a + done);
        dialog.show();
        Screens.click(dialog.findViewById(R.id.iv_open_rp));
        Screens.await(() -> told[0] != null);
        // done is true because the only share has been taken.
        assertEquals("erintrue", told[0]);
        // Erin is refused a second grab. Fred then signs in and is refused because the packet is
        // empty. Each refusal closes the dialog and shows its toast.
        for (String[] who : new String[][]{{"erin", "您已经抢过这个红包了"}, {"fred", "红包已抢完"}}) {
            if (who[0].equals("fred")) {
                Screens.signIn(server, "fred", "13800000006");
            }
            Dialog again = DialogHelper.getRedPeakDialog(chat, message, (a, r, done, m, c) -> told[0] = a);
            again.show();
            Screens.click(again.findViewById(R.id.iv_open_rp));
            Screens.await(() -> !again.isShowing());
            assertEquals(who[1], ShadowToast.getTextOfLatestToast());
        }
        // Neither refused attempt called back, so the value from erin's grab is unchanged.
        assertEquals("erintrue", told[0]);
        // Checked after fred's refused attempt, while fred is the signed-in user.
        assertFalse(RedPeakHelper.getRedPeakIsGrab(chat, id));

        // A default attachment carries no content. Its message view is INVISIBLE rather than GONE,
        // and a null callback is enough because the dialog is only closed.
        RedPacketAttachment blank = new RedPacketAttachment();
        dialog = DialogHelper.getRedPeakDialog(chat, new IMMessage() {
            public MsgAttachment getAttachment() {
                return blank;
            }

            public String getFromAccount() {
                return "dave";
            }

            public String getFromNick() {
                return "dave";
            }
        }, null);
        dialog.show();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.tv_send_rp).getVisibility());
        Screens.click(dialog.findViewById(R.id.iv_close));
        assertFalse(dialog.isShowing());
    }
}
