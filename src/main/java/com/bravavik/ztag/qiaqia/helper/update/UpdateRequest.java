/*
 * Query object carrying the installed app's version name, read from the package info at
 * construction, in the currentVersion field that BaseQuery provides.
 */
package com.bravavik.ztag.qiaqia.helper.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bravavik.ztag.qiaqia.type.query.BaseQuery;
import com.bravavik.ztag.qiaqia.util.CommonUtil;

public class UpdateRequest extends BaseQuery {
    public UpdateRequest(Context mContext) {
        PackageInfo packageInfo = CommonUtil.getPackInfo(mContext);
        currentVersion = packageInfo.versionName;
    }
}
