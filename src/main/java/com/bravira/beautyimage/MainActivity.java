/*
 * Hosts the main screen: it requests user info, a category index and version data, then turns the
 * category list into one BeautyImageFragment page per category inside a ViewPager with a sliding
 * tab strip. Responses arrive through bindData, which dispatches on the bean type; the version
 * response also records whether ads are enabled and reveals the more button. When ads are enabled,
 * a banner is requested through the TTAdNative SDK, and its rendered view is added to a frame
 * layout whose app bar stays hidden until then. The more button toggles wolfType between two
 * values and reloads the index, and page changes report tab-click events through a shared
 * EventClickModel.
 */
package com.bravira.beautyimage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.base.basemodule.module.BaseBean;
import com.base.basetoolutilsmodule.logutils.LogUtil;
import com.base.basetoolutilsmodule.measureutils.DensityUtil;
import com.base.networkmodule.config.BaseDefaultConfig;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.bravira.beautyimage.activity.set.SetMoreActivity;
import com.bravira.beautyimage.ad.config.TTAdManagerHolder;
import com.bravira.beautyimage.adapter.FragmentAdapter;
import com.bravira.beautyimage.base.JFTBaseActivity;
import com.bravira.beautyimage.fragment.BeautyImageFragment;
import com.bravira.beautyimage.model.CheckVersionBean;
import com.bravira.beautyimage.model.EventClickModel;
import com.bravira.beautyimage.model.UserInfo;
import com.bravira.beautyimage.model.WolfIndex;
import com.bravira.beautyimage.utils.JFTUtils;
import com.bravira.beautyimage.utils.MaiDianEventUtils;
import com.bravira.beautyimage.utils.UserHelper;
import com.bravira.beautyimage.widget.UpdateDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends JFTBaseActivity {

    private FrameLayout frameLayout;
    private AppBarLayout mAppBarLayout;
    private ImageView ivMore;
    private TTAdNative mTTAdNative;
    /**
     * Ad slot definitions filled by initAdSize; only the first entry's code id is used when
     * requesting the banner.
     */
    private List<AdSizeModel> mBannerAdSizeModelList;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab titles from the latest index response, indexed by page position; read by
     * pageChangeListener, which ignores selections until this is set.
     */
    private String[] mTitles;

    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }


    @Override
    public void initWidget(View... views) {
        super.initWidget(views);
        hideTitleBar(false);

    }

    /**
     * Index type sent with each index request and copied into every page fragment; the more button
     * flips it between "0" and "1".
     */
    public String wolfType = "0";

    /**
     * Starts the user, index and version requests; each response is routed back to bindData and
     * handled there by its bean type.
     */
    @Override
    public void doInitBaseHttp() {
        super.doInitBaseHttp();
        dataManager.getUserInfo(new BaseDefaultConfig(false, false, this));
        dataManager.wolfIndex(wolfType, new BaseDefaultConfig(true, true, this));
        dataManager.checkVersion(new BaseDefaultConfig(false, false, this));
    }

    @Override
    public void bindData(BaseBean bean) {
        super.bindData(bean);
        // Index response: rebuilds the whole pager, so a reload after tapping the more button
        // replaces every page and title with the set for the new wolfType.
        if (bean instanceof WolfIndex) {
            WolfIndex categoryTitle = (WolfIndex) bean;
            // A response without data or categories leaves the current pages and titles untouched.
            if (categoryTitle.data == null || categoryTitle.data.categories == null) {
                return;
            }

            List<Fragment> fragments = new ArrayList<>();
            mTitles = new String[categoryTitle.data.categories.size()];
            for (int i = 0; i < categoryTitle.data.categories.size(); i++) {
                WolfIndex.CategoryItem item = categoryTitle.data.categories.get(i);
                // Each fragment gets its position and category id, and the cast on the next line
                // holds because the list is filled only with BeautyImageFragment instances; for
                // three categories, fragments 0..2 and mTitles[0..2] line up one to one.
                fragments.add(BeautyImageFragment.newInstance(i, item.categoryId));
                ((BeautyImageFragment) fragments.get(i)).wolfType = wolfType;
                mTitles[i] = item.categoryName;
            }
            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(mTitles));
            // Keeps up to ten pages on each side of the current one alive, so with eleven or fewer
            // categories every page stays alive while switching tabs.
            mViewPager.setOffscreenPageLimit(10);
            mViewPager.setAdapter(adapter);
            // The tab strip is bound with the same titles array the adapter received, so tab i and
            // page i show the same category.
            mTabLayout.setViewPager(mViewPager, mTitles);
            // 重新加载分类时避免重复注册监听
            mViewPager.removeOnPageChangeListener(pageChangeListener);
            mViewPager.addOnPageChangeListener(pageChangeListener);
        } else if (bean instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) bean;
            // The numeric id is stored as a string, and the remaining-times count is written into
            // the holder returned by getLeftTimes.
            userHelper.setUserId(userInfo.data.id + "");
            userHelper.getLeftTimes().set(userInfo.data.leftTimes);
        } else if (bean instanceof CheckVersionBean) {
            CheckVersionBean checkVersion = (CheckVersionBean) bean;
            checkUpdate(checkVersion.data);
        }
    }

    /**
     * Compares the server versionCode with the local one parsed from JFTUtils.getVersionCode; for
     * example, server 12 against local "11" shows the update dialog, while 11 against "11" does
     * not.
     */
    private void checkUpdate(CheckVersionBean.Data data) {
        LogUtil.d("MainActivity", "CheckVersionBean:" + data);
        // 服务端版本号高于本地时弹出更新提示
        if (data != null && data.versionCode > Integer.valueOf(JFTUtils.getVersionCode(this))) {
            Bundle bundle = new Bundle();
            bundle.putString("title", data.title);
            bundle.putString("desc", data.desc);
            UpdateDialogFragment.newInstance(bundle).show(getSupportFragmentManager(), "update");
        }
        // The ads flag is stored even when no update is shown; ivMore is only made visible here,
        // never hidden, so a later false response leaves it as it was.
        if (data != null) {
            userHelper.setEnableAds(data.enableAds);
            if (data.enableAds) {
                ivMore.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initIntentAndMemData() {
        super.initIntentAndMemData();
        findViewById(R.id.iv_set_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetMoreActivity.createIntent(MainActivity.this));
            }
        });
        mAppBarLayout = findViewById(R.id.app_bar);
        mTabLayout = findViewById(R.id.tab_layout_main);
        mViewPager = findViewById(R.id.view_pager_main);
        frameLayout = findViewById(R.id.frameLayout);
        ivMore = findViewById(R.id.iv_more);
        // The app bar stays hidden until a banner finishes rendering in bindAdListener.
        mAppBarLayout.setVisibility(View.GONE);


        //初始化点击打点信息
        UserHelper.getInstance().setEventClickModel(new EventClickModel());

        //更多按钮加载动图
        Glide.with(this).load(R.drawable.gif_more).into(ivMore);

        // Order matters: initAdSize must fill the slot list and initTTSDKConfig must create
        // mTTAdNative before initFrameLayout reads both.
        initAdSize();
        initTTSDKConfig();
        initFrameLayout();
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle example: "0" becomes "1", and "1" or any other value becomes "0"; the
                // reloaded index then rebuilds the pager through bindData.
                if (wolfType.equals("0")) {
                    wolfType = "1";
                } else {
                    wolfType = "0";
                }
                dataManager.wolfIndex(wolfType, new BaseDefaultConfig(true, false, MainActivity.this));
            }
        });
    }


    /**
     * Does nothing unless ads are enabled in userHelper, the flag that checkUpdate sets from the
     * version response.
     */
    private void initFrameLayout() {
        if (!userHelper.isEnableAds()) return;
        // Asks for banners sized to the full screen width and 300 dp of height converted to
        // pixels.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mBannerAdSizeModelList.get(0).codeId) //广告位id
                .setAdCount(3) //请求广告数量
                .setExpressViewAcceptedSize(DensityUtil.getScreenWidth(this), DensityUtil.dip2px(
                        this, 300)) //期望模板广告view的size
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.d("banner--", "load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty ad list simply skips the banner.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first of the returned ads is used, and its listener is bound before
                // render() so that the render callbacks reach it.
                TTNativeExpressAd mTTAd = ads.get(0);
                // Carousel interval in milliseconds: 30 * 1000 = 30000, that is 30 seconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                mTTAd.render(); //调用render方法进行广告渲染
            }
        });
    }

    /**
     * Attaches interaction callbacks that log events and, on render success, place the ad view;
     * download callbacks are added only for download-type ads.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        Log.d("ad-load--", "\u5f00\u59cb\u5e7f\u544a");
        //设置广告互动监听回调

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("ad-load--", "\u5e7f\u544a\u88ab\u70b9\u51fb");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("ad-load--", "\u5e7f\u544a\u5c55\u793a");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d("ad-load--", msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d("ad-load--", "\u6e32\u67d3\u6210\u529f");
                // A successful render is the only place the banner view is inserted and the app
                // bar revealed.
                frameLayout.addView(view);
                mAppBarLayout.setVisibility(View.VISIBLE);
            }
        });
        //可选，下载监听设置，4 为下载类广告
        if (ad.getInteractionType() != 4) {
            return;
        }
        // Paused, failed and finished downloads each show a toast, while the idle, active and
        // installed callbacks do nothing.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                         String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                showToast("\u4e0b\u8f7d\u6682\u505c\uff0c\u70b9\u51fb\u7ee7\u7eed");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                showToast("\u4e0b\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u65b0\u4e0b\u8f7d");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                showToast("\u70b9\u51fb\u5b89\u88c5");
            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    private void initAdSize() {
        mBannerAdSizeModelList = new ArrayList<>();
        mBannerAdSizeModelList.add(new AdSizeModel("600*90", "YOUR_AD_CODE_ID"));
    }


    private void initTTSDKConfig() {
        //创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //申请部分权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
    }

    /**
     * Plain holder pairing a size label such as "600*90" with the ad code id sent in the AdSlot.
     */
    public static class AdSizeModel {
        public AdSizeModel(String adSizeName, String codeId) {
            this.adSizeName = adSizeName;
            this.codeId = codeId;
        }

        public String adSizeName;
        public String codeId;
    }


    /**
     * Only onPageSelected acts; the scroll callbacks are empty.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }


        @Override
        public void onPageSelected(int position) {
            // Selections made before the index loads, or while no click model is set, are ignored.
            if (mTitles == null || UserHelper.getInstance().getEventClickModel() == null) return;

            //打点 一级 tab名字的点击次数
            UserHelper.getInstance().getEventClickModel().parentName = mTitles[position];
            UserHelper.getInstance().getEventClickModel().eventLevel = "1";
            UserHelper.getInstance().getEventClickModel().eventName = "\u70b9\u51fb\u4e86Tab";
            // The shared click model is overwritten with the selected tab's title, level "1" and
            // an event name, so these fields must be set before iconClickEvent reports it.
            MaiDianEventUtils.iconClickEvent(MainActivity.this);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls exit() and returns false without calling super; the event reaches the default
        // handler only if exit throws.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                exit();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
