/*
 * Holds the logged-in user's id, token, phone, device token, ad switch and remaining save and
 * wallpaper counters as a process-wide singleton. Most of these are mirrored into the app's
 * DataCacheManager, and the id and token also go into Init. getInstance only creates the object.
 * init() must be called to load stored values, and it does so on a background thread, so getters
 * return null or defaults until that finishes. Setters update memory at once, then persist either
 * inline or on a new thread. loginOut clears memory and Init, then reuses run() to delete the
 * stored keys.
 */
package com.bravira.beautyimage.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.base.basemodule.utils.DataCacheManager;
import com.base.networkmodule.utils.Init;
import com.bravira.beautyimage.base.JFTBaseApplication;
import com.bravira.beautyimage.model.EventClickModel;

import java.util.concurrent.atomic.AtomicInteger;

public class UserHelper implements Runnable {
    private String userId;//用户Id
    private String userToken;//用户Token
    private String phone;//手机号
    private String deviceToken;
    private boolean isFirstInstall;
    private boolean enableAds;//开启广告
    private EventClickModel mEventClickModel;
    private int leftSaveToCameraTimes;
    private int leftSetToBiZhiTimes;

    public int getLeftSaveToCameraTimes() {
        return leftSaveToCameraTimes;
    }
    public void setLeftSaveToCameraTimes(int leftSaveToCameraTimes) {
        this.leftSaveToCameraTimes = leftSaveToCameraTimes;
        // The key must match the one run() reads. This write happens synchronously on the caller's
        // thread, unlike the writes for phone, id, token and enableAds.
        JFTBaseApplication.instance.getDataCacheManager().insertInteger("leftSaveToCameraTimes",leftSaveToCameraTimes);
    }
    public int getLeftSetToBiZhiTimes() {
        return leftSetToBiZhiTimes;
    }
    public void setLeftSetToBiZhiTimes(int leftSetToBiZhiTimes) {
        this.leftSetToBiZhiTimes = leftSetToBiZhiTimes;
        // This value is stored under "leftSetBiZhiTimes", not the field name. run() reads the same
        // key, so the two must change together.
        JFTBaseApplication.instance.getDataCacheManager().insertInteger("leftSetBiZhiTimes",leftSetToBiZhiTimes);
    }
    public boolean isEnableAds() {
        return enableAds;
    }
    public void setEnableAds(final boolean enableAds) {
        this.enableAds = enableAds;
        // The write goes to a new thread so the caller is not blocked. The field is already
        // updated, so isEnableAds reflects the new value before the write lands.
        new Thread(  new Runnable() {
            @Override
            public void run() {
                JFTBaseApplication.instance.getDataCacheManager().insertBoolean("enableAds",enableAds);

            }
        }).start();
    }
    public EventClickModel getEventClickModel() {
        return mEventClickModel;
    }
    public void setEventClickModel(EventClickModel mEventClickModel) {
        // Kept only in memory. Neither this nor adVideoTimestamp is saved or restored by run(), so
        // both reset after a process restart, with the timestamp going back to 0.
        this.mEventClickModel = mEventClickModel;
    }
    public long getAdVideoTimestamp() {
        return adVideoTimestamp;
    }
    public void setAdVideoTimestamp(long adVideoTimestamp) {
        this.adVideoTimestamp = adVideoTimestamp;
    }
    private long adVideoTimestamp=0;



    public String getPhone() {
        return phone;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
        new Thread(  new Runnable() {
            @Override
            public void run() {
                JFTBaseApplication.instance.getDataCacheManager().insertString("phone",phone);

            }
        }).start();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
        // The id is copied into Init synchronously, so code reading Init.userId sees it at once,
        // before the background cache write.
        Init.userId = userId;
        new Thread(  new Runnable() {
            @Override
            public void run() {
                JFTBaseApplication.instance.getDataCacheManager().insertString("userId",userId);

            }
        }).start();
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(final String userToken) {
        // A null or empty token also wipes all WebView cookies before the token is stored.
        if(TextUtils.isEmpty(userToken)){
            clearCookie();
        }
        this.userToken = userToken;
        Init.token = userToken;
        new Thread(  new Runnable() {
            @Override
            public void run() {
                // This reads the field when the thread runs, not the argument. If setUserToken is
                // called twice in quick succession, both threads may store the newer token.
                JFTBaseApplication.instance.getDataCacheManager().insertString("token",UserHelper.this.userToken);

            }
        }).start();
    }

    public void clearCookie(){
        // CookieSyncManager.getInstance requires createInstance to have run first. sync() then
        // pushes the cookie removal out.
        CookieSyncManager.createInstance(JFTBaseApplication.instance);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        JFTBaseApplication.instance.getDataCacheManager().insertString("deviceToken",deviceToken);
    }

    public boolean isFirstInstall() {
        return isFirstInstall;
    }

    public void setFirstInstall(boolean firstInstall) {
        isFirstInstall = firstInstall;
        JFTBaseApplication.instance.getDataCacheManager().insertBoolean("user_first_install",firstInstall);
    }

    public static UserHelper getInstance() {
        // Double-checked creation. The instance starts with isCache true, but its fields stay
        // empty until init() is called.
        if(instance == null){
            synchronized (UserHelper.class){
                if(instance == null)
                    instance = new UserHelper(true);
            }
        }
        return instance;
    }

    private static UserHelper instance;

    private boolean isCache = false;

    /**
     * isCache picks run()'s branch: true loads from the cache, and false deletes the stored user
     * keys.
     */
    public UserHelper(boolean isCache) {
        this.isCache  = isCache;
    }

    public void init(){
        // Setting this forces the load branch, so calling init() after loginOut reloads the values
        // instead of deleting them.
        isCache = true;
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            DataCacheManager dataCacheManager = JFTBaseApplication.instance.getDataCacheManager();
            if(isCache){
                userId = dataCacheManager.getString("userId");
                userToken = dataCacheManager.getString("token");
                phone = dataCacheManager.getString("phone");
                isFirstInstall = dataCacheManager.getBoolean("user_first_install");
                enableAds =  dataCacheManager.getBoolean("enableAds");
                leftSaveToCameraTimes = dataCacheManager.getInteger("leftSaveToCameraTimes");
                leftSetToBiZhiTimes = dataCacheManager.getInteger("leftSetBiZhiTimes");
                // The loaded id and token are pushed into Init, and pushId is copied there too
                // even though this class has no field for it.
                Init.userId = userId;
                Init.token = userToken;
                Init.pushId = dataCacheManager.getString("pushId");
            } else{
                // user_first_install and deviceToken are not in this list, so they survive logout.
                // preTime is removed even though nothing here writes it.
                dataCacheManager.deleteValue("userId");
                dataCacheManager.deleteValue("token");
                dataCacheManager.deleteValue("phone");
                dataCacheManager.deleteValue("token");
                dataCacheManager.deleteValue("enableAds");
                dataCacheManager.deleteValue("leftSaveToCameraTimes");
                dataCacheManager.deleteValue("leftSetBiZhiTimes");
                dataCacheManager.deleteValue("preTime");


            }
        } catch (Exception e) {
            // A cache failure is only printed. Fields keep whatever they held before, for example
            // null before the first successful load.
            e.printStackTrace();
        }
    }
    /**
     * Returned by reference, so every caller shares and updates the same counter atomically. It is
     * never persisted.
     */
    private AtomicInteger leftTimes=new AtomicInteger(0);
    public AtomicInteger getLeftTimes(){
        return  leftTimes;
    }

    public void loginOut(){
        // Memory and Init are cleared first, so reads right after loginOut see empty values while
        // the background run() deletes the stored keys. enableAds and both counters keep their
        // in-memory values even though their keys are deleted.
        isCache = false;
        Init.token = "";
        Init.userId = "";
        phone = "";
        userId = "";
        userToken = "";
        new Thread(this).start();
    }

}
