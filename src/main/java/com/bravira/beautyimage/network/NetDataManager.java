/*
 * Builds the parameters for each API call and hands them to an injected IRequest as a POST. Each
 * method fills a HashMap, wraps it with NetUtils.getParams, resolves its NetApiName path with
 * NetUtils.getURL and names the bean class for the reply. The caller's BaseDefaultConfig is passed
 * through unchanged. The device-bound calls add the Android ID and Build.MODEL, and some also add
 * a fixed "xiaomi" channel. The methods return nothing themselves.
 */
package com.bravira.beautyimage.network;

import android.os.Build;
import android.provider.Settings;

import com.android.volley.Request;
import com.base.networkmodule.config.BaseDefaultConfig;
import com.base.networkmodule.iimp.IRequest;
import com.bravira.beautyimage.base.JFTBaseApplication;
import com.bravira.beautyimage.model.CheckVersionBean;
import com.bravira.beautyimage.model.FeedbackModel;
import com.bravira.beautyimage.model.UserInfo;
import com.bravira.beautyimage.model.WolfIndex;
import com.bravira.beautyimage.model.WolfIndexList;
import com.bravira.beautyimage.utils.JFTUtils;

import java.util.HashMap;
import java.util.Map;

public class NetDataManager {

    private IRequest iRequest;

    /**
     * Keeps the IRequest that every call goes through; a null here fails only once a request
     * method runs.
     */
    public NetDataManager(IRequest iRequest) {
        this.iRequest = iRequest;
    }

    /**
     * isWolf is sent exactly as given, as a string, and the reply is read as WolfIndex.
     */
    public void wolfIndex(String isWolf,BaseDefaultConfig defaultConfig){
        Map<String, Object> params = new HashMap<>();
        params.put("isWolf", isWolf);
        iRequest.requestData(Request.Method.POST, NetUtils.getURL(NetApiName.URL_WOLF_INDEX), NetUtils.getParams(params),
                WolfIndex.class, defaultConfig);
    }

    /**
     * categoryId is a boxed Long, so a null id goes into the HashMap as a null value instead of
     * failing here. The caller chooses the page number.
     */
    public void wolfIndexList(Long categoryId, int page,String isWolf, BaseDefaultConfig defaultConfig){
        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", categoryId);
        params.put("page", page);
        params.put("isWolf", isWolf);
        iRequest.requestData(Request.Method.POST, NetUtils.getURL(NetApiName.URL_WOLF_INDEX_LIST), NetUtils.getParams(params),
                WolfIndexList.class, defaultConfig);
    }

    /**
     * Identifies the device by its Android ID and model only, and the reply fills UserInfo.
     */
    public void getUserInfo(BaseDefaultConfig defaultConfig){
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", getAndroidID());
        params.put("deviceOs", Build.MODEL);
        iRequest.requestData(Request.Method.POST, NetUtils.getURL(NetApiName.URL_WOLF_USER_INFO), NetUtils.getParams(params),
                UserInfo.class, defaultConfig);
    }

    /**
     * Reads the running app's version code through JFTBaseApplication.instance, which must already
     * be set when this runs.
     */
    public void checkVersion(BaseDefaultConfig defaultConfig) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", getAndroidID());
        params.put("deviceOs", Build.MODEL);
        params.put("channel", "xiaomi");
        params.put("versionCode", JFTUtils.getVersionCode(JFTBaseApplication.instance));
        iRequest.requestData(Request.Method.POST, NetUtils.getURL(NetApiName.URL_WOLF_CHECK_VERSION), NetUtils.getParams(params),
                CheckVersionBean.class, defaultConfig);
    }

    /**
     * like and watch send the same fields: device ID, model, channel, a boolean flag and the image
     * id. Both reuse UserInfo as the reply type.
     */
    public void like(boolean like,long wolfImgId,BaseDefaultConfig defaultConfig){
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", getAndroidID());
        params.put("deviceOs", Build.MODEL);
        params.put("channel", "xiaomi");
        params.put("like", like);
        params.put("wolfImgId", wolfImgId);
        iRequest.requestData(Request.Method.POST, NetUtils.getURL(NetApiName.URL_WOLF_LIKE), NetUtils.getParams(params),
                UserInfo.class, defaultConfig);
    }

    /**
     * Same request as like, with the flag keyed as watch.
     */
    public void watch(boolean watch,long wolfImgId,BaseDefaultConfig defaultConfig) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", getAndroidID());
        params.put("deviceOs", Build.MODEL);
        params.put("channel", "xiaomi");
        params.put("watch", watch);
        params.put("wolfImgId", wolfImgId);
        iRequest.requestData(Request.Method.POST, NetUtils.getURL(NetApiName.URL_WOLF_WATCH), NetUtils.getParams(params),
                UserInfo.class, defaultConfig);
    }

    /**
     * Reports three boolean outcomes along with the device fields. Unlike checkVersion, like and
     * watch, it sends no channel.
     */
    public void updateUserInfo(boolean isDownloadSuccess,boolean showVideo,boolean clickBanner,BaseDefaultConfig defaultConfig) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", getAndroidID());
        params.put("deviceOs", Build.MODEL);
        params.put("isDownloadSuccess", isDownloadSuccess);
        params.put("showVideo", showVideo);
        params.put("clickBanner", clickBanner);
        iRequest.requestData(Request.Method.POST, NetUtils.getURL(NetApiName.URL_WOLF_UPDATE_USER_INFO), NetUtils.getParams(params),
                UserInfo.class, defaultConfig);
    }

    /**
     * Sends only content and userId, with no device fields. userId is a String here, while
     * UserInfo.Data.id is an int.
     */
    public void feedback(String content,String userId,BaseDefaultConfig defaultConfig) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("userId", userId);
        iRequest.requestData(Request.Method.POST, NetUtils.getURL(NetApiName.URL_WOLF_FEEDBACK), NetUtils.getParams(params),
                FeedbackModel.class, defaultConfig);
    }

    /**
     * Looks up the ANDROID_ID setting through the application's ContentResolver, so
     * JFTBaseApplication.instance must be non-null.
     */
    private static String getAndroidID() {
        return Settings.System.getString(JFTBaseApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}
