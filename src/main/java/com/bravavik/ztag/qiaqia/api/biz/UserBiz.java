/*
 * Turns app-level arguments into HttpApi request bodies and returns the Retrofit Observables
 * unsubscribed, so no request leaves until the caller subscribes. getApi() is called each time a
 * method runs, so a base URL change applies to the next call that is built. Methods not wrapped in
 * check hand back replies with success false as ordinary items.
 */
package com.bravavik.ztag.qiaqia.api.biz;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.type.CrabRedPeakResponse;
import com.bravavik.ztag.qiaqia.type.LoginResponse;
import com.bravavik.ztag.qiaqia.type.RechargResponse;
import com.bravavik.ztag.qiaqia.type.Redpacket;
import com.bravavik.ztag.qiaqia.type.ReportData;
import com.bravavik.ztag.qiaqia.type.RmvbData;
import com.bravavik.ztag.qiaqia.type.SignDetail;
import com.bravavik.ztag.qiaqia.type.SignRecord;
import com.bravavik.ztag.qiaqia.type.UpdateUserInfo;
import com.bravavik.ztag.qiaqia.type.UserDisplayId;
import com.bravavik.ztag.qiaqia.type.UserInfo;
import com.bravavik.ztag.qiaqia.type.UserInfoDetail;
import com.bravavik.ztag.qiaqia.type.UserRedpacket;
import com.bravavik.ztag.qiaqia.type.common.BaseResponse;
import com.bravavik.ztag.qiaqia.type.common.ListResponse;
import com.bravavik.ztag.qiaqia.type.common.Response;
import com.bravavik.ztag.qiaqia.type.query.BaseQuery;
import com.bravavik.ztag.qiaqia.type.query.CreateRedpacket;
import com.bravavik.ztag.qiaqia.type.query.GrabRedpacket;
import com.bravavik.ztag.qiaqia.type.query.ListQuery;
import com.bravavik.ztag.qiaqia.type.query.RechargeMobile;
import com.bravavik.ztag.qiaqia.type.query.Register;
import com.bravavik.ztag.qiaqia.type.query.SendCode;
import com.bravavik.ztag.qiaqia.type.query.SignQuery;
import com.bravavik.ztag.qiaqia.type.query.UserRedpacketQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * User calls of the app server. Calls whose screens read the result straight away go through
 * check(), so a refusal reaches them as an error with the server's message.
 */
public class UserBiz extends BaseBiz {

    public static Observable<LoginResponse<UserInfo>> login(String account, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("username", account);
        body.put("password", password);
        // Wrapped in check, so a refused login reaches onError as a QiaException rather than as a
        // LoginResponse with success false.
        return check(getApi().login(body));
    }

    /**
     * The server sends a verify code to the mobile number; result true when sent.
     */
    public static Observable<Response<Boolean>> getCode(String account, String password, String recommender,
                                                         String mobile) {
        // All four fields go into the SendCode body; register later sends them again together with
        // the verify code.
        return getApi().getCode(new SendCode(account, password, recommender, mobile));
    }

    public static Observable<Response<Boolean>> register(String account, String password, String recommender,
                                                          String mobile, String verifyCode) {
        return getApi().register(new Register(account, password, recommender, mobile, verifyCode));
    }

    public static Observable<Response<UserInfoDetail>> getUserInfoDetail(Context context) {
        return check(getApi().getUserInfoDetail(userQuery(context)));
    }

    public static Observable<Response<UserDisplayId>> getUserInfoDisPlayId(Context context) {
        // Unlike getUserInfoDetail, this call has no check, so a refusal arrives as a normal
        // Response.
        return getApi().getUserInfoDisPlayId(userQuery(context));
    }

    public static Observable<Response<RmvbData>> getRmbCoin() {
        return getApi().getRmbCoin();
    }

    public static Observable<Response<UpdateUserInfo>> updateUserInfo(UpdateUserInfo query) {
        return getApi().updateUserInfo(query);
    }

    public static Observable<Response<SignDetail>> getCheckInDetail(BaseQuery query) {
        return check(getApi().getCheckInDetail(query));
    }

    /**
     * Not checked: the caller reads success on the BaseResponse to learn whether the check-in went
     * through.
     */
    public static Observable<BaseResponse> checkIn(SignQuery query) {
        return getApi().checkIn(query);
    }

    public static Observable<ListResponse<SignRecord>> getCheckInRecord(ListQuery query) {
        return check(getApi().getCheckInRecord(query));
    }

    public static Observable<RechargResponse> rechargMobile(RechargeMobile query) {
        return getApi().rechargMobile(query);
    }

    /**
     * Sends the report as multipart: the image as a file part, every other key of ReportData as
     * a text part.
     */
    public static Observable<Response<Boolean>> uploadReport(ReportData data) {
        // Gson turns ReportData into a JSON tree, and the registered serializer writes any File
        // field as its path string. Gson omits null fields by default, so an unset field sends no
        // part.
        JsonObject fields = new GsonBuilder()
                .registerTypeAdapter(File.class, (JsonSerializer<File>) (file, type, c) -> new JsonPrimitive(file.getPath()))
                .create().toJsonTree(data).getAsJsonObject();
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            // getAsString needs a primitive value, so ReportData fields must be strings, numbers,
            // booleans or Files; a nested object would throw here.
            String value = field.getValue().getAsString();
            // Only the key image becomes a file part, sent as image/jpeg under the file's name.
            // The file is read when the request body is written, not here.
            if ("image".equals(field.getKey())) {
                File file = new File(value);
                parts.add(MultipartBody.Part.createFormData("image", file.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), file)));
            } else {
                // Other values go as plain form fields; a number such as 3 is sent as the text
                // "3".
                parts.add(MultipartBody.Part.createFormData(field.getKey(), value));
            }
        }
        return getApi().uploadReport(parts);
    }

    public static Observable<Response<Redpacket>> createRedpacket(CreateRedpacket query) {
        return check(getApi().createRedpacket(query));
    }

    public static Observable<CrabRedPeakResponse> grabRedpacket(GrabRedpacket query) {
        // A grab the server refuses arrives through check as a QiaException carrying the server's
        // code and message.
        return check(getApi().grabRedpacket(query));
    }

    public static Observable<Response<UserRedpacket>> getRedpacketDetail(UserRedpacketQuery query) {
        return check(getApi().getRedpacketDetail(query));
    }

    /**
     * A query carrying the saved user's id.
     */
    private static BaseQuery userQuery(Context context) {
        // When no user info is saved, or the saved info has no id, userId is left unset and the
        // request still goes out.
        BaseQuery query = new BaseQuery();
        UserInfo userInfo = LoginHelper.getUserInfo(context);
        if (userInfo != null && userInfo.id != null) {
            query.userId = userInfo.id;
        }
        return query;
    }
}
