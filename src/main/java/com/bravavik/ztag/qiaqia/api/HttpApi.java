/*
 * Declares the app server's REST endpoints for Retrofit, returning RxJava 1 Observables. Relative
 * paths resolve against the base URL that BaseBiz builds the client with. Most calls post a query
 * object, which Gson writes as the JSON body. Replies use shared wrappers such as Response,
 * ListResponse and BaseResponse, or endpoint-specific types. UserBiz decides which replies go
 * through BaseBiz.check.
 */
package com.bravavik.ztag.qiaqia.api;

import com.bravavik.ztag.qiaqia.helper.update.UpdateRequest;
import com.bravavik.ztag.qiaqia.helper.update.UpdateResponse;
import com.bravavik.ztag.qiaqia.type.CrabRedPeakResponse;
import com.bravavik.ztag.qiaqia.type.LoginResponse;
import com.bravavik.ztag.qiaqia.type.RechargResponse;
import com.bravavik.ztag.qiaqia.type.Redpacket;
import com.bravavik.ztag.qiaqia.type.RmvbData;
import com.bravavik.ztag.qiaqia.type.ShopUserData;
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
import com.bravavik.ztag.qiaqia.type.query.ShopUserQuery;
import com.bravavik.ztag.qiaqia.type.query.SignQuery;
import com.bravavik.ztag.qiaqia.type.query.UserRedpacketQuery;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * The app server's REST calls. Bodies are the query classes as JSON; calls for a user carry the
 * header "Authorization: Bearer &lt;access token&gt;" (added by the client, see BaseBiz).
 */
public interface HttpApi {

    /**
     * Takes a plain map with the keys username and password, which UserBiz.login fills.
     */
    @POST("api/user/login")
    Observable<LoginResponse<UserInfo>> login(@Body Map<String, String> body);

    @POST("api/user/code")
    Observable<Response<Boolean>> getCode(@Body SendCode body);

    @POST("api/user/register")
    Observable<Response<Boolean>> register(@Body Register body);

    @POST("api/user/detail")
    Observable<Response<UserInfoDetail>> getUserInfoDetail(@Body BaseQuery body);

    @POST("api/user/display_id")
    Observable<Response<UserDisplayId>> getUserInfoDisPlayId(@Body BaseQuery body);

    /**
     * The only GET and it sends no body; besides the path, it carries only the token header the
     * interceptor adds when a token is saved.
     */
    @GET("api/user/rmb_coin")
    Observable<Response<RmvbData>> getRmbCoin();

    @POST("api/user/update")
    Observable<Response<UpdateUserInfo>> updateUserInfo(@Body UpdateUserInfo body);

    @POST("api/check_in/detail")
    Observable<Response<SignDetail>> getCheckInDetail(@Body BaseQuery body);

    /**
     * The reply is the bare BaseResponse wrapper with no typed payload.
     */
    @POST("api/check_in")
    Observable<BaseResponse> checkIn(@Body SignQuery body);

    @POST("api/check_in/records")
    Observable<ListResponse<SignRecord>> getCheckInRecord(@Body ListQuery body);

    /**
     * RechargResponse is returned without check, so a refused recharge arrives as a normal reply
     * that the caller must inspect.
     */
    @POST("api/recharge/mobile")
    Observable<RechargResponse> rechargMobile(@Body RechargeMobile body);

    @Multipart
    @POST("api/report")
    Observable<Response<Boolean>> uploadReport(@Part List<MultipartBody.Part> parts);

    @POST("api/redpacket/create")
    Observable<Response<Redpacket>> createRedpacket(@Body CreateRedpacket body);

    /**
     * CrabRedPeakResponse is not a Response wrapper, but UserBiz passes it through check, which
     * accepts only BaseResponse subtypes, so it carries success, code and message too.
     */
    @POST("api/redpacket/grab")
    Observable<CrabRedPeakResponse> grabRedpacket(@Body GrabRedpacket body);

    @POST("api/redpacket/detail")
    Observable<Response<UserRedpacket>> getRedpacketDetail(@Body UserRedpacketQuery body);

    /**
     * Reached through CommonBiz, not UserBiz.
     */
    @POST("api/app/version")
    Observable<UpdateResponse> getAppVersionNewest(@Body UpdateRequest body);

    /**
     * The shop's user record, by user name; needs no token.
     */
    @POST("shop/user")
    Observable<ShopUserData> getShopUserData(@Body ShopUserQuery body);
}
