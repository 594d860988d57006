/*
 * Shows a paged list of image sets for one category and lets the user open, like and download
 * them, with express ad rows mixed in when ads are enabled. request() asks dataManager for the
 * page held in pageInfo. bindData() appends the answer to totalList and inserts ad placeholders,
 * then refreshes the adapter either at once or after loadListAd() has filled the placeholders. A
 * tap on a set goes through openSet(): a zip already on disk is unpacked directly, otherwise
 * downLoadFile() spends one of the user's left download times. unZipFile() then unpacks on a disk
 * thread and opens the pictures in BigView2Activity. The flags firstToSkip, isLoadingMore and
 * onPause are shared between main-thread callbacks and background work.
 */
package com.bravira.beautyimage.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.base.basemodule.baseadapter.RecyclerAdapter;
import com.base.basemodule.baseadapter.RecyclerAdapterHelper;
import com.base.basemodule.module.BaseBean;
import com.base.basemodule.utils.DataCacheManager;
import com.base.basetoolutilsmodule.logutils.LogUtil;
import com.base.basetoolutilsmodule.measureutils.DensityUtil;
import com.base.networkmodule.config.BaseDefaultConfig;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lijunhuayc.downloader.downloader.DownloadProgressListener;
import com.lijunhuayc.downloader.downloader.DownloaderConfig;
import com.lijunhuayc.downloader.downloader.WolfDownloader;
import com.bravira.beautyimage.R;
import com.bravira.beautyimage.activity.AdVideoActivity;
import com.bravira.beautyimage.activity.BigView2Activity;
import com.bravira.beautyimage.ad.config.TTAdManagerHolder;
import com.bravira.beautyimage.base.JFTBaseApplication;
import com.bravira.beautyimage.base.JFTBaseFragment;
import com.bravira.beautyimage.model.LocalCacheBean;
import com.bravira.beautyimage.model.UserInfo;
import com.bravira.beautyimage.model.WolfIndexList;
import com.bravira.beautyimage.utils.AUtils;
import com.bravira.beautyimage.utils.DispatcherManager;
import com.bravira.beautyimage.utils.FileUtil;
import com.bravira.beautyimage.utils.JFTUtils;
import com.bravira.beautyimage.utils.MaiDianEventUtils;
import com.bravira.beautyimage.utils.Md5Util;
import com.bravira.beautyimage.utils.MediaHelper;
import com.bravira.beautyimage.utils.UserHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BeautyImageFragment extends JFTBaseFragment {

    private static final String TAG = "BeautyImageFragment";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Built in initAdapter() and fed through notifyData(), which hands it the whole totalList.
     */
    private RecyclerAdapter mAdapter;


    /**
     * The page number sent with every request. It is 1 after refresh(), and bindData() advances it
     * only after a list answer has been appended, so a failed or empty answer leaves it unchanged.
     */
    private PageInfo pageInfo = new PageInfo();

    /**
     * Kept across view recreation. onCreateView() returns this same view instead of inflating
     * again, so the list, adapter and scroll state survive.
     */
    private View rootView;

    /**
     * Argument key that newInstance() writes and onCreateView() reads.
     */
    private static final String TAG_POSITION = "position";

    /**
     * Argument key for the category sent with every list request.
     */
    private static final String TAG_CATEGORY_ID = "categoryId";


    private final static int ITEM_VIEW_TYPE_NORMAL = 0;
    private final static int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;
    private final static int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;
    private final static int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;
    private final static int ITEM_VIEW_TYPE_VIDEO = 4;
    private final static int ITEM_VIEW_TYPE_VERTICAL_IMG = 5;
    private final static int ITEM_VIEW_TYPE_VIDEO_VERTICAL = 6;
    /**
     * One placeholder per four items of a page: bindData() inserts page size / 4 ad rows, so each
     * ad follows three content rows.
     */
    private final static int AD_ITEM_COUNT = 4;

    private final static int PAGE_SIZE = 10;



    /**
     * Maps each ad container to the download listener most recently bound to it. Weak keys let
     * containers that are no longer referenced drop out. isValid() compares against this map, so
     * only the newest listener per container acts.
     */
    private Map<FrameLayout, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();
    /**
     * Created in initIntentAndMemData() and used by loadListAd() to request feed ads.
     */
    private TTAdNative mTTAdNative;


    /**
     * Arguments go in a Bundle, so the framework restores them when it recreates the fragment.
     * onCreateView() expects both keys to be present.
     */
    public static BeautyImageFragment newInstance(int position, long categoryId) {
        Bundle bundle = new Bundle();
        bundle.putInt(TAG_POSITION, position);
        bundle.putLong(TAG_CATEGORY_ID, categoryId);
        BeautyImageFragment fragment = new BeautyImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * True between onPause() and onResume(). Unzip callbacks that finish in the background check
     * it so they show no toast while the fragment is not in front.
     */
    private boolean onPause = false;

    @Override
    public void onResume() {
        super.onResume();
        onPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        onPause = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call looks up the views and reads the arguments. Later calls reuse
        // rootView as it is.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            // getArguments() is null unless the fragment was built with newInstance() or given
            // arguments, so this line needs that precondition.
            position = getArguments().getInt(TAG_POSITION);
            categoryId = getArguments().getLong(TAG_CATEGORY_ID);


            mRecyclerView = rootView.findViewById(R.id.rv_list);
            mSwipeRefreshLayout = rootView.findViewById(R.id.swipeLayout);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            hideTitleBar(false);
        }
        return rootView;
    }


    @Override
    public View createContentView() {
        // Inflated without a parent, so no layout params from a container apply to the root of
        // fragment_beauty_image.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_beauty_image, null);
    }

    @Override
    public void initIntentAndMemData() {
        super.initIntentAndMemData();
        // bindData() and bindAdListener() write into this list, so it must exist before any list
        // answer arrives.
        totalList = new ArrayList<>();

        mTTAdNative = TTAdManagerHolder.get().createAdNative(getContext());

        hideTitleBar(false);

        // Both helpers use mRecyclerView and mSwipeRefreshLayout, so those views must already have
        // been found.
        initAdapter();
        initRefreshLayout();

    }


    @Override
    public void doInitBaseHttp() {
        super.doInitBaseHttp();
        // The first page is not requested directly. It is posted to the main thread with a 200 ms
        // delay.
        DispatcherManager.get().postToMainThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 200);
    }

    //点赞
    private void likeOrUnLike(Long id) {
        // Reads the cached LocalCacheBean, flips the entry for id and writes the whole bean back.
        // A missing bean is replaced by a new one.
        LocalCacheBean localCacheBean = JFTBaseApplication.instance.getDataCacheManager().getObject(LocalCacheBean.class);
        if (localCacheBean == null) {
            localCacheBean = new LocalCacheBean();
        }

        Boolean isLiked = localCacheBean.likeMap.get(id);
        // A missing or false entry becomes true, and true becomes false. A first like stores true,
        // and a second tap stores false.
        localCacheBean.likeMap.put(id, !(isLiked != null && isLiked));
        JFTBaseApplication.instance.getDataCacheManager().insertObject(localCacheBean);
    }

    //是否点赞过
    private boolean isLike(Long id) {
        // Reads the cache on every call. A missing bean or a missing id counts as not liked.
        LocalCacheBean localCacheBean = JFTBaseApplication.instance.getDataCacheManager().getObject(LocalCacheBean.class);

        if (localCacheBean == null) {
            return false;
        }

        return (localCacheBean.likeMap.get(id) != null) ? localCacheBean.likeMap.get(id) : false;
    }


    /**
     * Rows of the latest list answer. bindData() inserts ad placeholders into it before appending
     * it to totalList.
     */
    private List<WolfIndexList.WolfItem> temDataList;

    /**
     * Every row shown, across all loaded pages, ad rows included. The adapter receives it as a
     * whole through replaceAll().
     */
    private List<WolfIndexList.WolfItem> totalList;

    /**
     * Only the last started download is referenced here. Each new download replaces the field.
     */
    private WolfDownloader downloader;


    /**
     * Only the click that finds this true passes toSkip = true. That click opens the viewer once
     * unpacking ends, and gives the flag back when its tap ends: in loadEnd(), or when the set is
     * already on disk or still downloading, no downloads are left, the download fails or unpacking
     * fails. Other taps made in between only get a toast.
     */
    private boolean firstToSkip = true;

    private void initAdapter() {
        // Content rows and ad rows share one layout. convert() switches which parts are visible,
        // and because rows are recycled each branch must set every part it relies on.
        mAdapter = new RecyclerAdapter<WolfIndexList.WolfItem>(getContext(), new int[]{R.layout.layout_beauty_image_item}) {

            @Override
            protected void convert(RecyclerAdapterHelper helper, final WolfIndexList.WolfItem item) {


                // Any exception while binding is printed, and the row stays as far as it was
                // bound.
                try {
                    // showAd marks rows created as ad placeholders. bindAdListener() clears isAd
                    // once an ad is attached but leaves showAd, so a placeholder keeps the ad
                    // layout whether or not an ad filled it.
                    if (!item.showAd) {

                        //非广告
                        helper.setVisible(R.id.rl_bottom, true);
                        helper.setVisible(R.id.img, true);

                        helper.setVisible(R.id.iv_listitem_express, false);

                        Glide.with(getContext()).load(item.thumb).into(((ImageView) helper.getView(R.id.img)));

                        helper.setText(R.id.tv_like, "" + item.starNum);
                        helper.setText(R.id.tv_look, "" + item.lookNum);

                        // The spinner is shown while the set downloads. The animation starts only
                        // if none is attached, so rebinding does not restart it, and it is cleared
                        // otherwise because recycled views may still carry it.
                        helper.setVisible(R.id.iv_loading, item.isDownLoading);
                        View view = helper.getView(R.id.iv_loading);

                        if (item.isDownLoading) {
                            if (view.getAnimation() == null) {
                                view.startAnimation(getAnimation());
                            }
                        } else {
                            view.clearAnimation();
                        }

                        //预览
                        helper.getView(R.id.img).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The first tap takes the flag and asks openSet() to open the
                                // viewer afterwards; other taps pass false.
                                if (firstToSkip) {
                                    firstToSkip = false;
                                    openSet(v, item, true);
                                } else {
                                    openSet(v, item, false);
                                }
                            }
                        });

                        // The download button goes through exactly the same path as a tap on the
                        // image.
                        helper.getView(R.id.ll_download).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (firstToSkip) {
                                    firstToSkip = false;
                                    openSet(v, item, true);
                                } else {
                                    openSet(v, item, false);
                                }
                            }
                        });

                        //点赞
                        helper.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The count is moved using the like state before it flips: liked
                                // means minus one, otherwise plus one. Example: not liked with 5
                                // stars gives 6, sends like(true), and then the cache stores true.
                                // likeOrUnLike() must run after these two reads, or both would see
                                // the new state.
                                item.starNum = isLike(item.id) ? (item.starNum - 1) : (item.starNum + 1);
                                dataManager.like(!isLike(item.id), item.id, new BaseDefaultConfig(false, false, BeautyImageFragment.this));
                                likeOrUnLike(item.id);
                                // Redraws so the new count, icon and color appear.
                                notifyDataSetChanged();
                            }
                        });

                        // Icon and text color follow the cached like state, not the server.
                        helper.setImageResource(R.id.iv_like, isLike(item.id) ? R.drawable.like_icon : R.drawable.like_default_icon);
                        helper.setTextColor(R.id.tv_like, isLike(item.id) ? getResources().getColor(R.color.color_FF73A4) : getResources().getColor(R.color.color_D5D4D0));


                        helper.setVisible(R.id.rl_bottom, true);
                        helper.setVisible(R.id.img, true);

                        // Recycled rows may have shown an ad before, so the ad container is hidden
                        // for content rows.
                        FrameLayout container = (FrameLayout) helper.getView(R.id.iv_listitem_express);
                        container.setVisibility(View.GONE);
                    } else {

                        //广告
                        helper.setVisible(R.id.rl_bottom, false);
                        helper.setVisible(R.id.iv_loading, false);
                        helper.setVisible(R.id.img, false);
                        FrameLayout container = (FrameLayout) helper.getView(R.id.iv_listitem_express);
                        container.setVisibility(View.VISIBLE);
                        // Only download-type ads get a download listener, and nothing is bound for
                        // a null ad.
                        bindAdData(container, item.mAd);

                        // A placeholder that no ad filled stays an empty container.
                        if (container != null && item.mAd != null) {
                            // A View can have only one parent, and addView() throws if it still
                            // has one. When a row is rebound into a different view, the ad view is
                            // first detached from its old container.
                            View iv = item.mAd.getExpressAdView();
                            // Clears whatever this container held from an earlier binding.
                            container.removeAllViews();

                            if (iv.getParent() instanceof ViewGroup) {
                                ((ViewGroup) iv.getParent()).removeView(iv);
                                container.addView(iv);
                            } else {
                                container.addView(iv);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            //广告
            private void bindAdData(FrameLayout container, TTNativeExpressAd ad) {
                if (ad == null) {
                    return;
                }
                // The interaction type decides whether a download listener is needed; see the
                // comment below.
                int interactionType = ad.getInteractionType();
                //下载类广告
                if (interactionType == 4) {
                    bindDownloadListener(container, ad);
                }
            }

            private void bindDownloadListener(FrameLayout container, TTNativeExpressAd ad) {
                // mHasShowDownloadActive is kept per listener, so each ad creative tracks its own
                // first active callback. The listener holds its container weakly, so the map's weak
                // key can still be collected.
                final WeakReference<FrameLayout> containerRef = new WeakReference<>(container);
                // Every callback first checks isValid(), so callbacks of a listener that has been
                // replaced on its container do nothing.
                TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
                    private boolean mHasShowDownloadActive = false;

                    @Override
                    public void onIdle() {
                        if (!isValid()) {
                            return;
                        }
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!isValid()) {
                            return;
                        }
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!isValid()) {
                            return;
                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!isValid()) {
                            return;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        if (!isValid()) {
                            return;
                        }
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!isValid()) {
                            return;
                        }
                        // Only a finished download shows anything: a toast with the app name.
                        showToast(appName + "  下载成功，点击安装");
                    }

                    /**
                     * 不同创意下相同的广告代码位携带的listener会发生变化。
                     * 因此，回调很可能是已经发生更替的广告发出的，之前的广告的回调也存在，需要开发者自己维护相应的创意和回调的关联，在回调发生的时候，将对应的创意的下载进度更新.
                     */
                    private boolean isValid() {
                        // True only while the map still maps this listener's container to this
                        // listener. Once another ad binds the same container, or the container has
                        // been collected and get() returns null, the lookup no longer returns this
                        // and the callbacks stop.
                        return mTTAppDownloadListenerMap.get(containerRef.get()) == this;
                    }
                };
                ad.setDownloadListener(downloadListener);
                // Replacing the map entry makes the previous listener for this container invalid.
                mTTAppDownloadListenerMap.put(container, downloadListener);
            }
        };

        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The cast relies on the LinearLayoutManager set in onCreateView().
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();


                //最后一个可见的item
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // For an empty list, totalItemCount - 1 is -1 and findLastVisibleItemPosition()
                // also returns -1. Requiring visible children keeps that case from calling
                // loadMore().
                int visibleItemCount = recyclerView.getChildCount();


                // More is loaded only when scrolling stops with the last row visible. The page
                // number advances only when a response arrives in bindData(), so loadMore() asks
                // for no page while one is on its way.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisibleItem == (totalItemCount - 1) && visibleItemCount > 0) {
                        loadMore();
                    }
                }

            }
        });

    }


    /**
     * Builds a new animation on each call: one full turn about the view's center every 500 ms,
     * restarting forever.
     */
    private Animation getAnimation() {
        Animation mRotateAnim = new RotateAnimation(
                0,  //初始的角度。
                360,//结束时的角度。
                Animation.RELATIVE_TO_SELF, 0.5f, //以自身的一半的位置为旋转中心
                Animation.RELATIVE_TO_SELF, 0.5f);

        mRotateAnim.setRepeatMode(Animation.RESTART);
        mRotateAnim.setRepeatCount(Animation.INFINITE);
        mRotateAnim.setDuration(500);
        return mRotateAnim;
    }


    private void initRefreshLayout() {
        // Sets the pull-to-refresh spinner color; a pull starts refresh().
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh();
            }
        });

    }

    /**
     * 刷新
     */
    private void refresh() {
        // Putting the page back to 1 makes bindData() clear totalList when the answer arrives, so
        // the list is replaced rather than extended.
        pageInfo.reset();
        request();
    }

    /**
     * Set while a next page is on its way; a list answer or a failed request clears it.
     */
    private boolean isLoadingMore = false;

    /**
     * Guarded by isLoadingMore, so repeated idle scrolls at the bottom send one request until an
     * answer or an error arrives.
     */
    private void loadMore() {
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        request();

    }

    @Override
    public void onResponse(Object response) {
        // Only a list answer clears the flag, so like, watch and user-info answers do not reopen
        // paging. The flag is cleared before the base class handles the response.
        if (response instanceof WolfIndexList) {
            isLoadingMore = false;
        }
        super.onResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Any failed request clears the flag, including failed like or watch calls.
        isLoadingMore = false;
        super.onErrorResponse(volleyError);
    }

    @Override
    public void bindData(BaseBean bean) {
        super.bindData(bean);
        // Stops the pull-to-refresh spinner for every bound answer.
        mSwipeRefreshLayout.setRefreshing(false);


        if (bean instanceof WolfIndexList) {
            WolfIndexList wolfIndexList = (WolfIndexList) bean;
            // An answer without data or list changes nothing, and the page is not advanced.
            if (wolfIndexList.data != null && wolfIndexList.data.list != null) {
                temDataList = wolfIndexList.data.list;

                // The first page replaces old rows, which is what a pull-to-refresh relies on.
                if (pageInfo.isFirstPage() && totalList.size() > 0) {
                    totalList.clear();
                }

                if (userHelper.isEnableAds()) {

                    // Integer division: a page of 10 gives 2 placeholders, and a page of 3 gives
                    // none, so that page is shown at once.
                    int adCount = temDataList.size() / AD_ITEM_COUNT;

                    if (adCount > 0) {
                        for (int i = 0; i < adCount; i++) {
                            //添加广告
                            WolfIndexList wolfIndexList1 = new WolfIndexList();
                            // WolfItem is an inner class, so it needs an outer WolfIndexList
                            // instance; a new one is created just for that.
                            WolfIndexList.WolfItem wolfItem = wolfIndexList1.new WolfItem();
                            wolfItem.isAd = true;
                            wolfItem.showAd = true;
                            //添加广告
                            temDataList.add((i + 1) * AD_ITEM_COUNT - 1, wolfItem);
                        }
                        // The placeholders are in totalList now, but the adapter is refreshed only
                        // when loadListAd() succeeds or fails.
                        totalList.addAll(temDataList);
                        // Asks for one ad per placeholder inserted from this page.
                        loadListAd(adCount);
                        pageInfo.nextPage();
                    } else {
                        totalList.addAll(temDataList);
                        notifyData();
                        pageInfo.nextPage();
                    }
                } else {
                    totalList.addAll(temDataList);
                    notifyData();
                    pageInfo.nextPage();
                }
            }
        } else if (bean instanceof UserInfo) {
            UserInfo info = (UserInfo) bean;
            // The server's count replaces the shared left-times counter that openSet() and
            // downLoadFile() check.
            userHelper.getLeftTimes().set(info.data.leftTimes);
        }
    }

    private void notifyData() {
        // Hands over the whole list, so this is also what makes new pages and filled ads visible.
        mAdapter.replaceAll(totalList);
    }


    /**
     * Read from the arguments in onCreateView() and sent with every list request.
     */
    private long categoryId;

    private int position;

    /**
     * Sent as the type parameter of every list request; it defaults to "0".
     */
    public String wolfType = "0";


    private void request() {

        // Uses pageInfo.page as it is at call time; refresh() and loadMore() share this path.
        dataManager.wolfIndexList(categoryId, pageInfo.page, wolfType, new BaseDefaultConfig(false, false, BeautyImageFragment.this));

    }


    /**
     * Order of checks: a running download ends the tap; a zip on disk is unpacked directly;
     * otherwise the download needs a positive left-times count. The watch call, the view count and
     * the click event run only when the tap reaches a download or an unpack.
     */
    private void openSet(final View v, final WolfIndexList.WolfItem item, final boolean toSkip) {

        // A set whose download is still running is not downloaded again; the tap ends here.
        if (item.isDownLoading) {
            // Writing |= gives the flag back only when this tap held it; a tap with toSkip false
            // leaves it unchanged.
            firstToSkip |= toSkip;
            return;
        }

        final String zipUrl = item.zip;

        // Null leads to the download branch, and a file leads to the unpack branch.
        File file = FileUtil.checkMovieDownloadFile(zipUrl);
        if (file == null) {
            //下载文件


            int leftTimes = userHelper.getLeftTimes().get();

            // With 0 left, the tap shows the ad dialog and stops: no download, no watch call and
            // no count change.
            if (leftTimes <= 0) {
                firstToSkip |= toSkip;
                showAdDialog();
                return;
            }
            downLoadFile(v, zipUrl, item, toSkip);
        } else {
            //直接使用
            unZipFile(file, zipUrl, true);
            firstToSkip |= toSkip;
        }

        // Reports the view to the server and bumps the local count, then redraws.
        dataManager.watch(true, item.id, new BaseDefaultConfig(false, false, this));
        item.lookNum++;

        mAdapter.notifyDataSetChanged();


        //预览点击埋点
        UserHelper.getInstance().getEventClickModel().eventLevel = "2";

        UserHelper.getInstance().getEventClickModel().eventName = "点击了预览图";
        UserHelper.getInstance().getEventClickModel().previewName = item.name;

        UserHelper.getInstance().getEventClickModel().zipName = item.zip;

        MaiDianEventUtils.iconClickEvent(getContext());

    }


    private void downLoadFile(final View clickedView, final String zipUrl, final WolfIndexList.WolfItem wolfItem, final boolean toSkip) {

        // Shows the spinning loader on this row until the download succeeds, fails, pauses or stops.
        wolfItem.isDownLoading = true;
        mAdapter.notifyDataSetChanged();

        // One thread, saved under the movie download path. The built downloader is kept in the
        // downloader field.
        downloader = new DownloaderConfig()
                .setThreadNum(1)
                .setDownloadUrl(zipUrl)
                .setSaveDir(new File(FileUtil.getMovieDownloadPath()))
                .setDownloadListener(new DownloadProgressListener() {
                    @Override
                    public void onDownloadTotalSize(int fileTotalSize) {
                        // Disables the tapped view once the total size is known. Success, failure
                        // and stop enable it again.
                        clickedView.setEnabled(false);
                    }

                    @Override
                    public void updateDownloadProgress(int total_progress, float downloadSpeed, float percent) {
                        LogUtil.d(TAG, "下载进度：" + downloadSpeed + " , 速度：" + percent);
                    }

                    @Override
                    public void onDownloadSuccess(final String savePath) {
                        LogUtil.d(TAG, "下载成功，图片地址：" + savePath);
                        clickedView.setEnabled(true);

                        wolfItem.isDownLoading = false;

                        mAdapter.notifyDataSetChanged();

                        //用户每下载一次，就记录已下载文件，扣除下载次数

                        DataCacheManager.getInstance().insertBoolean("down_" + zipUrl, true);
                        // Asks for fresh user info; its answer later overwrites the left-times
                        // counter in bindData().
                        dataManager.updateUserInfo(true, false, false, new BaseDefaultConfig(false, false, BeautyImageFragment.this));

                        // The counter is spent and the file handled on the network IO thread, off
                        // the main thread.
                        DispatcherManager.get().executeOnNetIO(new Runnable() {
                            @Override
                            public void run() {

                                // Atomic spend: 1 left becomes 0 and unpacking goes on. A result
                                // below zero happens only if other downloads used the remaining
                                // times while this one ran; then the dialog shows instead of
                                // unpacking, and the flag is given back.
                                if (userHelper.getLeftTimes().decrementAndGet() < 0) {
                                    DispatcherManager.get().postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            firstToSkip |= toSkip;
                                            showAdDialog();
                                        }
                                    });

                                    return;
                                }

                                AUtils.onObtainInputStream(savePath, savePath);

                                try {
                                    DispatcherManager.get().postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (TextUtils.isEmpty(savePath)) {
                                                return;
                                            }
                                            // Posted back to the main thread; unZipFile() then
                                            // moves the work to the disk IO thread.
                                            unZipFile(new File(savePath), zipUrl, toSkip);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    }

                    @Override
                    public void onDownloadFailed() {
                        clickedView.setEnabled(true);
                        // A failed download gives the flag back and stops the spinner.
                        firstToSkip |= toSkip;

                        wolfItem.isDownLoading = false;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onPauseDownload() {
                        wolfItem.isDownLoading = false;
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onStopDownload() {
                        clickedView.setEnabled(true);

                        // Stopping deletes the cached image files before the spinner is cleared.
                        FileUtil.deleteCacheImgFile();

                        wolfItem.isDownLoading = false;
                        mAdapter.notifyDataSetChanged();

                    }
                })
                .buildWolf(getContext());

        downloader.startDownload();
    }


    private void unZipFile(final File file, final String zip, final boolean toSkip) {

        LogUtil.d(TAG, "解压缩");
        DispatcherManager.get().executeOnDiskIO(new Runnable() {
            @Override
            public void run() {
                // The unpacked marker is keyed by an MD5 of the zip's absolute path, so each file
                // path is unpacked once until the marker is cleared.
                String key = Md5Util.parseStrToMd5L16(file.getAbsolutePath());
                final MediaHelper mMediaHelper = new MediaHelper(getActivity());
                try {

                    // If the fragment is no longer attached, nothing is unpacked or shown.
                    if (getContext() == null) {
                        return;
                    }

                    /** -------------------------------1 判断是否需要unzip-------------------------------------- */

                    boolean hasUnzipped = JFTBaseApplication.instance.getDataCacheManager().getBoolean(key);

                    // dstPath already ends with "/". showAllImage() adds another separator, and
                    // java.io.File collapses the double slash, so both methods reach the same
                    // folder.
                    final String dstPath = FileUtil.getMovieDownloadPath() + "unzip/";
                    LogUtil.d(TAG, "hasUnzipped：" + hasUnzipped);
                    if (!hasUnzipped) {

                        // Unpacks into a folder named after the file with ".zip" removed, so a.zip
                        // goes into unzip/a. showAllImage() derives the same folder the same way.
                        mMediaHelper.unZip(file.getAbsolutePath(), dstPath + FileUtil.getFileNameFromUrl(file.getAbsolutePath()).replaceAll("\\.zip", ""), true, new MediaHelper.IZipCallback() {
                            @Override
                            public void unZipProgress(final float progress) {
                                DispatcherManager.get().postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });

                            }

                            @Override
                            public void loadEnd() {
                                // The marker is written before the main-thread post, so a later
                                // tap finds the set unpacked even if this post runs late.
                                JFTBaseApplication.instance.getDataCacheManager().insertBoolean(key, true);
                                DispatcherManager.get().postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        LogUtil.d(TAG, "toSkip：" + toSkip);
                                        //第一次下载跳转，后续不跳转
                                        if (toSkip) {
                                            // Gives the flag back and opens the viewer for the tap
                                            // that held it.
                                            firstToSkip = true;
                                            showAllImage(dstPath, FileUtil.getFileNameFromUrl(file.getAbsolutePath()), zip);
                                        } else {
                                            // Other taps get only a toast, and only while the
                                            // fragment is in front.
                                            if (!onPause) {
                                                showToast("下载完成，可点击查看");
                                            }

                                        }
                                    }
                                });


                            }
                        });
                    } else {
                        //已解压过，直接展示
                        DispatcherManager.get().postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                showAllImage(dstPath, FileUtil.getFileNameFromUrl(file.getAbsolutePath()), zip);
                            }
                        });

                    }
                    /** -------------------------------1 判断是否需要unzip-------------------------------------- */
                } catch (Exception e) {
                    // On any failure the marker is cleared and the downloaded zip is deleted, so
                    // the next tap downloads and unpacks again. The flag goes back on the main
                    // thread.
                    e.printStackTrace();
                    //出异常了需要重新解压
                    JFTBaseApplication.instance.getDataCacheManager().insertBoolean(key, false);

                    //出现异常后删除已下载文件
                    FileUtil.deleteMovieFile(zip);

                    DispatcherManager.get().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            firstToSkip |= toSkip;
                            if (!onPause) {
                                showToast("解压失败");
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Lists the files of the unpacked folder and opens the viewer with their absolute paths. If
     * the path is not a directory, nothing happens. listFiles() gives no set order, so pictures
     * reach the viewer in file-system order.
     */
    private void showAllImage(String destDir, final String zipFileName, String zipUrl) {
        try {
            String unzipDir = zipFileName.replaceAll("\\.zip", "");
            //解压目录
            String displayPath = destDir + File.separator + unzipDir;

            File file = new File(displayPath);
            if (file.isDirectory()) {

                File[] files = file.listFiles();

                ArrayList<String> pics = new ArrayList<>();

                for (int i = 0; i < files.length; i++) {

                    pics.add(files[i].getAbsolutePath());
                }

                skipToBigView(pics);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void skipToBigView(ArrayList<String> pics) {
        // The whole path list goes to BigView2Activity through its intent.
        startActivity(BigView2Activity.createIntent(getContext(), pics));
    }


    //展示广告dialog
    private void showAdDialog() {

        // With ads disabled, running out of downloads ends with this toast.
        if (!userHelper.isEnableAds()) {
            showToast("今天的壁纸下载次数用完了，明天再来吧");
            return;
        }

        // The stored ad-video timestamp decides which dialog appears. Only the first dialog offers
        // to open AdVideoActivity, marked as coming from a download.
        if (JFTUtils.canLookAdVideo(userHelper.getAdVideoTimestamp())) {

            //下载完，弹出广告弹窗
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("温馨提示");
            builder.setMessage("抱歉您的免费次数已用完，您可观看激励视频提高下载次数");

            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("观看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                    //视频广告点击埋点
                    UserHelper.getInstance().getEventClickModel().eventLevel = "4";

                    UserHelper.getInstance().getEventClickModel().eventName = "看视频广告";

                    MaiDianEventUtils.iconClickEvent(getContext());


                    startActivity(AdVideoActivity.createIntent(getContext(), AdVideoActivity.FROM_DOWN_LOAD));

                }
            });

            builder.show();
        } else {
            //下载完，弹出广告弹窗
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("温馨提示");
            builder.setMessage("抱歉您的免费次数已用完，您可观看广告提高下载次数");

            builder.setPositiveButton("知道了", null);

            builder.show();

        }

    }


    /**
     * Page numbers start at 1. isFirstPage() is what makes bindData() clear the list.
     */
    class PageInfo {
        int page = 1;

        void nextPage() {
            page++;
        }

        void reset() {
            page = 1;
        }

        boolean isFirstPage() {
            return page == 1;
        }
    }


    private void loadListAd(int sizes) {
        // The express view size is the screen width from DensityUtil by a height of 200. sizes is
        // the number of placeholders to fill.
        float expressViewWidth = DensityUtil.getScreenWidth(getContext());
        float expressViewHeight = 200f;

        //创建TT广告请求类AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdCount(sizes)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                showToast(message);

                notifyData();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // An empty answer is treated like an error: a toast, then the list is shown
                // unfilled.
                if (ads == null || ads.isEmpty()) {
                    showToast("on FeedAdLoaded: ad is null!");
                    notifyData();
                    return;
                }

                //将广告绑定到列表占位项并添加监听
                bindAdListener(ads);
            }
        });
    }

    /**
     * Each ad goes into the first row still marked isAd, and isAd is cleared so the next ad takes
     * the next placeholder. Placeholders left from an earlier page are filled first. Example: two
     * placeholders and one returned ad leave the second marked, and the next page's first ad goes
     * there.
     */
    private void bindAdListener(List<TTNativeExpressAd> ads) {

        for (TTNativeExpressAd ad : ads) {
            for (int i = 0; i < totalList.size(); i++) {

                WolfIndexList.WolfItem wolfItem = totalList.get(i);
                if (wolfItem.isAd) {

                    wolfItem.mAd = ad;

                    wolfItem.isAd = false;
                    totalList.set(i, wolfItem);
                    break;
                }
            }

            // The listener only logs the rendered width and height. The other callbacks do
            // nothing.
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    //回调广告渲染对应的宽、高
                    LogUtil.d("onRenderSuccess", v + " , " + v1);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                }

                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {
                }
            });

            // Each ad is rendered as it is bound. The list is refreshed once after all ads are
            // placed.
            ad.render();
        }


        notifyData();
    }

}
