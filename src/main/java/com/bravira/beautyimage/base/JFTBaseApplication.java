/*
 * Process-wide setup. init stores a static instance and hands the application to library utility
 * classes, then creates the cache manager, which opens the SQLite database and the user helper. It
 * then sets up crash reporting, analytics, toasts and the ad SDK. The application counts started
 * activities and keeps a list of activities that can be finished in one call. exitApp closes the
 * database and kills its own process.
 */
package com.bravira.beautyimage.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.base.basemodule.utils.BaseApplicaitionUtils;
import com.base.basemodule.utils.DataCacheManager;
import com.base.basetoolutilsmodule.logutils.LogUtil;
import com.base.networkmodule.utils.Init;
import com.tencent.bugly.crashreport.CrashReport;
import com.bravira.beautyimage.ad.config.TTAdManagerHolder;
import com.bravira.beautyimage.utils.JFTUtils;
import com.bravira.beautyimage.utils.UserHelper;
import com.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

public class JFTBaseApplication extends Application {
    /**
     * Assigned in init; null until Application.onCreate has run.
     */
    public static JFTBaseApplication instance;
    private DataCacheManager dataCacheManager;
    private static String DATABASE_NAME = "jf_tenant";
    /**
     * Net count of activities started but not yet stopped.
     */
    private int count = 0;
    /**
     * Created on first addActivity and emptied by closeAllForwordActivities; the same activity can
     * be added more than once.
     */
    private List<Activity> needCloseActivity;
    /**
     * Set only when getDataCacheManager first creates the cache manager.
     */
    private UserHelper userHelper;//用户信息

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void initBugly() {

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppVersion(JFTUtils.getVersionName(this));
        strategy.setAppPackageName(getPackageName());
        // Crash reports are sent with a 3000 ms delay.
        strategy.setAppReportDelay(3000);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);

    }

    private void registerActiityLife() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                count++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtil.d("Home---", activity.getClass().getSimpleName()+"  leave");
                count--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void initUM(){

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        //自动采集页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);


    }

    public void init() {
        instance = this;
        // The context must be stored before getDataCacheManager runs, because that method passes
        // BaseApplicaitionUtils.context to DataCacheManager.init.
        BaseApplicaitionUtils.context = this;
        BaseApplicaitionUtils.application = this;
        Init.application = this;
        // Called eagerly so userHelper exists before any activity reads it in onCreate.
        getDataCacheManager();
        initBugly();
        initUM();
        registerActiityLife();
        ToastUtils.init(getApplicationContext());
        initAd();
    }

    public void initAd(){
        TTAdManagerHolder.init(this);
    }

    public DataCacheManager getDataCacheManager() {
        if (dataCacheManager == null) {
            synchronized (DataCacheManager.class) {
                // Checked again under the lock so a caller that waited does not create a second
                // manager and initialize the database again.
                if (dataCacheManager == null) {
                    dataCacheManager = new DataCacheManager();
                    //初始化sqlite数据库
                    DataCacheManager.init(BaseApplicaitionUtils.context, DATABASE_NAME);
                    userHelper = UserHelper.getInstance();
                    // The user helper is initialized only once, together with the first creation
                    // of the cache manager.
                    userHelper.init();
                }
            }
        }
        return dataCacheManager;
    }

    public void addActivity(Activity activity) {
        if (needCloseActivity == null) {
            needCloseActivity = new ArrayList<>();
        }
        needCloseActivity.add(activity);
    }

    public void closeAllForwordActivities() {
        try {
            // Finishes every registered activity. Afterwards the list is emptied, so finished
            // activities are not kept.
            if (needCloseActivity != null) {
                for (Activity activity : needCloseActivity) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (needCloseActivity != null) {
                // Clearing in finally also runs when a finish call throws, so a failure cannot
                // leave stale entries behind.
                needCloseActivity.clear();
            }
        }
    }

    public void exitApp() {
        //关闭数据库
        getDataCacheManager().closeDB();
        // getDataCacheManager creates the manager if needed before closing its database; killing
        // the process then ends all code, so nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public UserHelper getUserHelper() {
        // Null until getDataCacheManager has run at least once.
        return userHelper;
    }

    /**
     * 打开分包框架
     * @param base
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate and init run.
        MultiDex.install(this);
    }
}
