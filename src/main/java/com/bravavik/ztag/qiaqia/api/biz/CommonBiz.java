package com.bravavik.ztag.qiaqia.api.biz;

import android.content.Context;

import com.bravavik.ztag.qiaqia.helper.update.UpdateRequest;
import com.bravavik.ztag.qiaqia.helper.update.UpdateResponse;

import rx.Observable;

/**
 * Calls that need no user.
 */
public class CommonBiz extends BaseBiz {

    /**
     * Sends the installed version name; the reply says whether a newer one can be downloaded.
     */
    public static Observable<UpdateResponse> getAppVersionNewest(Context context) {
        return getApi().getAppVersionNewest(new UpdateRequest(context));
    }
}
