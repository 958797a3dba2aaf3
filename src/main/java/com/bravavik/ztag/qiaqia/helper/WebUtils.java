package com.bravavik.ztag.qiaqia.helper;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

public class WebUtils {

    public static void seleteH5File(String file,ValueCallback valueCallback) {
        if(valueCallback==null){
            return;
        }
        try {
            Uri[] uris = null;
            if(!TextUtils.isEmpty(file)){
                uris = new Uri[]{Uri.parse("file://"+file)};
            }
            valueCallback.onReceiveValue(uris);
        } catch (Exception e) {
            e.printStackTrace();
            // The catch still delivers null, so an exception while building the Uri does not leave
            // the callback unanswered.
            valueCallback.onReceiveValue(null);
        }
    }
}
