/*
 * Builds MaterialDialog instances for the app: progress, confirm/cancel, list, text-input and
 * custom-layout dialogs, plus a red packet dialog that grabs the packet over the network. Most
 * button builders follow one pattern, where a single cancelable flag decides back-press
 * cancelling, whether a cancel label is set, and auto-dismiss. The red packet dialog wires its
 * views after build(). On tap it calls UserBiz.grabRedpacket, records the grab through
 * RedPeakHelper, notifies the NIMOpenRpCallback and opens the detail screen through RouterHelper.
 */
package com.bravavik.ztag.qiaqia.helper;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.api.biz.UserBiz;
import com.bravavik.ztag.qiaqia.nim.qiaqia.DemoCache;
import com.bravavik.ztag.qiaqia.nim.qiaqia.redpacket.NIMOpenRpCallback;
import com.bravavik.ztag.qiaqia.nim.qiaqia.session.extension.RedPacketAttachment;
import com.bravavik.ztag.qiaqia.type.UserInfo;
import com.bravavik.ztag.qiaqia.type.common.BaseResponse;
import com.bravavik.ztag.qiaqia.type.query.GrabRedpacket;
import com.bravavik.ztag.qiaqia.util.RxUtil;

import retrofit2.HttpException;


/**
 * Static factories for MaterialDialog. Only the three-argument getActionButtonDialog and the
 * show* methods call show(); the rest return the dialog without showing it.
 */
public class DialogHelper {

    /**
     * Indeterminate spinner with the loading text. Back press cancels it, but a touch outside does
     * not.
     */
    public static Dialog getProgressDialog(Context context) {
        return new MaterialDialog.Builder(context)
                .content(context.getString(R.string.loading))
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .cancelable(true)
                .widgetColorRes(R.color.colorPrimary)
                .canceledOnTouchOutside(false)
                .build();
    }

    /**
     * Passes null content and cancelable false. No cancel label is set and autoDismiss is off, so
     * pressing confirm leaves the dialog open unless positiveCallback dismisses it.
     */
    public static Dialog getActionButtonDialog(Context context, String title,
                                    MaterialDialog.SingleButtonCallback positiveCallback) {
        Dialog dialog = getActionButtonDialog(context, title, null, false, positiveCallback, null);
        dialog.show();
        return dialog;
    }

    public static Dialog getActionButtonDialog(Context context, String title, String content,
                                               boolean cancelable,
                                    MaterialDialog.SingleButtonCallback positiveCallback,
                                    MaterialDialog.SingleButtonCallback negativeCallback) {
        // The cancelable flag drives three settings at once. For example, true gives back-press
        // cancelling, a cancel button and auto-dismiss on either button. False passes 0 as the
        // negative text resource, so no cancel label is set and the callbacks must dismiss the
        // dialog themselves.
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .cancelable(cancelable)
                .positiveText(R.string.confirm)
                .onPositive(positiveCallback)
                .negativeText(cancelable ? R.string.cancel : 0)
                .onNegative(negativeCallback)
                .autoDismiss(cancelable)
                .build();
    }

    public static Dialog showActionButtonDialog(Context context, String title, String content,
                                               boolean cancelable,
                                               MaterialDialog.SingleButtonCallback positiveCallback,
                                               MaterialDialog.SingleButtonCallback negativeCallback) {
        Dialog dialog = getActionButtonDialog(context, title, content,
                cancelable, positiveCallback, negativeCallback);
        dialog.show();
        return dialog;
    }

    /**
     * The false argument keeps the custom layout out of a scroll wrapper. Callers reach its views
     * with findViewById after build().
     */
    public static MaterialDialog getQrcodeDialog(Context context) {
        return new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_doctor_qrcode, false)
                .build();
    }

    /**
     * Items come from an array resource, and the callback receives the picked index and its text.
     */
    public static MaterialDialog getListDialog(Context context,
                                               int titleRes,
                                               int itemsRes,
                                               MaterialDialog.ListCallback callback) {
        return new MaterialDialog.Builder(context)
                .title(titleRes)
                .items(itemsRes)
                .cancelable(true)
                .itemsCallback(callback)
                .build();
    }

    public static MaterialDialog getAvatarDialog(Context context) {
        return new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_user_header, false)
                .build();
    }

    /**
     * The input has a hint and no prefilled text, and inputCallback receives the entered text. It
     * follows the same cancelable rules as the action button dialog.
     */
    public static MaterialDialog getEditDialog(Context context,
                                               String title,
                                               String hint,
                                               boolean cancelable,
                                               MaterialDialog.SingleButtonCallback positiveCallback,
                                               MaterialDialog.SingleButtonCallback negativeCallback,
                                               MaterialDialog.InputCallback inputCallback) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .input(hint, null, inputCallback)
                .cancelable(cancelable)
                .positiveText(R.string.confirm)
                .onPositive(positiveCallback)
                .negativeText(cancelable ? R.string.cancel : 0)
                .onNegative(negativeCallback)
                .autoDismiss(cancelable)
                .build();
    }



    /**
     * Requires the message attachment to be a RedPacketAttachment, because it is cast without a
     * check. The views are looked up on the built dialog, so the layout must contain every id used
     * below.
     */
    public static MaterialDialog getRedPeakDialog(Context context, IMMessage message, NIMOpenRpCallback cb) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.activity_open_red_peak, false)
                .build();
        RedPacketAttachment attachment = (RedPacketAttachment) message.getAttachment();
        HeadImageView headImageView = (HeadImageView) dialog.findViewById(R.id.iv_header);
        headImageView.loadBuddyAvatar(message.getFromAccount());
        TextView tvName = (TextView) dialog.findViewById(R.id.tv_name);
        tvName.setText(message.getFromNick());
        TextView tvTip = (TextView) dialog.findViewById(R.id.tv_send_rp);
        // INVISIBLE rather than GONE, so an empty greeting still keeps its space in the layout.
        tvTip.setVisibility(TextUtils.isEmpty(attachment.getRpContent()) ? View.INVISIBLE : View.VISIBLE);
        tvTip.setText(attachment.getRpContent());
        ImageView btnClose = (ImageView) dialog.findViewById(R.id.iv_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tvOthers = (TextView) dialog.findViewById(R.id.tv_look_others);
        // Opens the detail screen without grabbing the packet, then closes the dialog.
        tvOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到红包详情界面
                RouterHelper.gotoRedPeakDetail(context, attachment.getRpId(),
                        message.getFromAccount(), message.getFromNick(),
                        attachment.getAmount(), attachment.getRpContent());
                dialog.dismiss();
            }
        });

        ImageView btnOpen = (ImageView) dialog.findViewById(R.id.iv_open_rp);
        // One animator is loaded per dialog and targeted at the open button. It only starts on
        // tap.
        ObjectAnimator objectAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.rotation_y);
        objectAnimator.setTarget(btnOpen);
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objectAnimator.start();
                // Reads the stored logged-in user, whose id goes into the grab request.
                UserInfo userInfo = LoginHelper.getUserInfo(context);
                GrabRedpacket grabRedpacket = new GrabRedpacket();
                grabRedpacket.userId = userInfo.id;
                grabRedpacket.redPacketId = attachment.getRpId();
                grabRedpacket.chatRoomId = "137";
                // The request runs on the IO thread and the results arrive on the main thread. In
                // RxJava 1, unsubscribe follows both onError and completion, so the dialog is
                // dismissed whether the grab succeeds or fails.
                UserBiz.grabRedpacket(grabRedpacket)
                        .compose(RxUtil.ioToMainThread())
                        .doOnUnsubscribe(() ->
                        {
                            dialog.dismiss();
                            btnOpen.clearAnimation();
                        })
                        .subscribe(grabRedpacketResponse -> {
                            // The packet counts as finished once grabbed reaches total. For
                            // example, total 5 and grabbed 5 gives 0, so isDone is true; grabbed 3
                            // gives 2, so it is false.
                            boolean isDone = grabRedpacketResponse.total - grabRedpacketResponse.grabbed <= 0;
                            // The local grabbed flag for this user and packet is saved before the
                            // callback and navigation run.
                            RedPeakHelper.saveRedPeakIsGrab(context, attachment.getRpId(), true);
                            cb.sendMessage(DemoCache.getAccount(),attachment.getRpId(),isDone,attachment.getAmount(),attachment.getRpContent());
                            RouterHelper.gotoRedPeakDetail(context, attachment.getRpId(), message.getFromAccount(),
                                    message.getFromNick(), attachment.getAmount(), attachment.getRpContent());
                    }, throwable -> {
                            // For HTTP errors the error body is parsed into a BaseResponse and its
                            // error field is shown. Any other throwable shows its own message.
                            if (throwable instanceof HttpException) {
                                BaseResponse meta = BaseResponse.convert((HttpException)  throwable);
                                ToastHelper.show(context, meta.error);
                            } else {
                                ToastHelper.show(context, throwable.getMessage());
                            }
                    });
            }
        });
        return dialog;
    }


    /**
     * Same cancelable rules as getActionButtonDialog, with an indeterminate progress bar added
     * under the content.
     */
    public static MaterialDialog getActionButtonProgressDialog(Context context, String title, String content,
                                               boolean cancelable,
                                               MaterialDialog.SingleButtonCallback positiveCallback,
                                               MaterialDialog.SingleButtonCallback negativeCallback) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .cancelable(cancelable)
                .positiveText(R.string.confirm)
                .onPositive(positiveCallback)
                .negativeText(cancelable ? R.string.cancel : 0)
                .onNegative(negativeCallback)
                .autoDismiss(cancelable)
                .progress(true, 100)
                .build();
    }

    /**
     * Builds through getActionButtonProgressDialog and shows it at once.
     */
    public static MaterialDialog showActionButtonProgressDialog(Context context, String title, String content,
                                                boolean cancelable,
                                                MaterialDialog.SingleButtonCallback positiveCallback,
                                                MaterialDialog.SingleButtonCallback negativeCallback) {
        MaterialDialog dialog = getActionButtonProgressDialog(context, title, content,
                cancelable, positiveCallback, negativeCallback);
        dialog.show();
        return dialog;
    }

    /**
     * Builds through getListDialog and shows it at once.
     */
    public static MaterialDialog showListDialog(Context context, int titleRes, int itemsRes, MaterialDialog.ListCallback callback) {
        MaterialDialog dialog = getListDialog(context, titleRes, itemsRes, callback);
        dialog.show();
        return dialog;
    }
}
