/* Stand-in for the NetEase UI kit's HeadImageView: shows an account's avatar from its IM profile. */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class HeadImageView extends ImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Decodes the avatar when it is a local file (a file:// URL or a path); otherwise (no profile,
     * no avatar, a remote URL, an unreadable file) shows a plain grey placeholder.
     */
    public void loadBuddyAvatar(String account) {
        NimUserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        String avatar = info == null ? null : info.getAvatar();
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(avatar)) {
            bitmap = BitmapFactory.decodeFile(avatar.startsWith("file://") ? avatar.substring(7) : avatar);
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }
}
