/*
 * Declares the Retrofit GET endpoints the app uses: version check, ad config JSON, ad event
 * reporting, reward callback, WX token and user info, and two risk checks. Query parameters are
 * passed in as a map, and each call yields a typed entity, a String or a raw body.
 */
package demo;

import demo.entitys.AliCheckEntity;
import demo.entitys.OneWayCallBackEntity;
import demo.entitys.UpdateEntity;
import demo.entitys.WxTokenCodeEntity;
import demo.entitys.WxUserInfoEntity;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface NetApi {
    @GET("api/Info/version?")
    Call<UpdateEntity> checkUpdate(@QueryMap Map<String, String> map);

    /**
     * Takes no query parameters and returns the raw body, so the caller must parse the JSON
     * itself.
     */
    @GET("envelope/szg/hb_5/ad_info.json")
    Call<ResponseBody> getCommonAdJson();

    @GET("api/AdReport/ad?")
    Call<String> postAdEvent(@QueryMap Map<String, String> map);

    @GET("api/ApiReward?")
    Call<OneWayCallBackEntity> rewardCallBack(@QueryMap Map<String, String> map);

    @GET("sns/oauth2/access_token?")
    Call<WxTokenCodeEntity> getWxToken(@QueryMap Map<String, String> map);

    @GET("sns/userinfo?")
    Call<WxUserInfoEntity> getWxUserInfo(@QueryMap Map<String, String> map);

    @GET("api/Saf?")
    Call<AliCheckEntity> checkAli(@QueryMap Map<String, String> map);

    @GET("saf/volc?")
    Call<AliCheckEntity> checkHS(@QueryMap Map<String, String> map);
}
