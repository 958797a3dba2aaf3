/*
 * Shows the user's invite code as text and as a QR image. initView requests the user's display id
 * from the server. On success it writes the code into the text view and renders a 400×400 QR code
 * of the invite URL built from that id. A bitmap rendered off-screen from the ll_invite_code
 * layout by getViewBitmap is also passed to the QR encoder. Failure or an unsuccessful response
 * only shows a toast.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.api.biz.UserBiz;
import com.bravavik.ztag.qiaqia.constant.HttpConstant;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.helper.ToastHelper;
import com.bravavik.ztag.qiaqia.type.UserInfoDetail;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;
import com.bravavik.ztag.qiaqia.util.EncodingUtils;

/**
 * 邀请码
 */
public class InviteCodeActivity extends BaseDialogActivity {

    //标题栏
    TitleFragment fragmentTitle;

    @BindView(R.id.tv_invite_code)
    TextView tv_invite_code;
    @BindView(R.id.iv_invite_code)
    ImageView iv_invite_code;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void initView() {
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);

        if (fragmentTitle != null) {
            fragmentTitle.setTitle(R.string.invite);
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(0);
        }

        // The dialog is dismissed as soon as the response arrives, before the success check.
        showRunningDialog();
        startTask(UserBiz.getUserInfoDisPlayId(InviteCodeActivity.this), userDisplayIdResponse -> {
            dismissRunningDialog();

            if (userDisplayIdResponse != null && userDisplayIdResponse.success) {
                tv_invite_code.setText("邀请码：" + userDisplayIdResponse.result.displayId);
                // The same displayId feeds both the encoded URL and the text drawn in the extra
                // bitmap, so the QR content and the printed code always match.
                Bitmap bitmap = EncodingUtils.createQRCode(HttpConstant.getInviteCodeUrl(userDisplayIdResponse.result.displayId.toString()), 400, 400,
                        getViewBitmap(R.layout.ll_invite_code, userDisplayIdResponse.result.displayId.toString()));
                iv_invite_code.setImageBitmap(bitmap);
            } else {
                ToastHelper.show(this, "数据异常");
            }
        });
    }

    /**
     * Inflates the layout without a parent and measures it with UNSPECIFIED in both directions, so
     * it takes its natural content size. It is laid out at the origin and its drawing cache is
     * returned as the bitmap.
     */
    public Bitmap getViewBitmap(int layoutId, String inviteId) {
        View view = getLayoutInflater().inflate(layoutId, null);
        TextView tv_invite_code = (TextView) view.findViewById(R.id.tv_invite_code);
        UserInfoDetail userInfoDetail = LoginHelper.getUserInfoDetail(this);
        // The code text is written only when a cached user detail exists, even though the value
        // comes from the inviteId argument.
        if (userInfoDetail != null) {
            tv_invite_code.setText("邀请码：" + inviteId);
        }
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
}
