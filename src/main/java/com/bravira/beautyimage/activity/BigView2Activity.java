/*
 * Shows a list of pictures full screen in a swipeable pager, with a horizontal thumbnail strip
 * below it. From this screen the current picture can be saved to the gallery or set as the
 * wallpaper. One field, position, ties the two views together: the pager's onPageSelected sets it
 * through changeImg, which moves the selection dot and scrolls the strip, and a tap on a thumbnail
 * only moves the pager. Saving and setting the wallpaper each use up a per-day quota held in
 * userHelper. The quota is reset when the cached "preTime" date differs from today. When a quota
 * is used up, showAdDialog offers AdVideoActivity, or only shows a toast when ads are disabled.
 */
package com.bravira.beautyimage.activity;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.base.basemodule.baseadapter.RecyclerAdapter;
import com.base.basemodule.baseadapter.RecyclerAdapterHelper;
import com.base.basetoolutilsmodule.measureutils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bravira.beautyimage.R;
import com.bravira.beautyimage.adapter.FragmentAdapter;
import com.bravira.beautyimage.base.JFTBaseActivity;
import com.bravira.beautyimage.model.BigImgModel;
import com.bravira.beautyimage.utils.FileUtil;
import com.bravira.beautyimage.utils.MaiDianEventUtils;
import com.bravira.beautyimage.utils.TimeUtils;
import com.bravira.beautyimage.utils.UserHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BigView2Activity extends JFTBaseActivity {
    private ViewPager mViewPager;
    private RecyclerView mRecyclerBottom;
    private RecyclerAdapter<BigImgModel> mAdapter;
    /**
     * One entry per picture URL; exactly one has choose set, and it marks the current page for the
     * strip adapter.
     */
    private ArrayList<BigImgModel> data = new ArrayList<>();
    private int mScreenWidth;//屏幕宽度


    /**
     * Index-aligned with data; the save and wallpaper actions read the bitmap from
     * fragments.get(position).
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Index of the current page, starting at 0; changeImg is the only code that changes it.
     */
    private int position;
    private TextView tvBiZhi;

    public static Intent createIntent(Context activity, ArrayList<String> pics) {
        Intent intent = new Intent(activity, BigView2Activity.class);
        intent.putExtra("pics", pics);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_view2);
    }

    @Override
    public void initIntentAndMemData() {
        super.initIntentAndMemData();
        setTitleColorValueBg(ContextCompat.getColor(this, R.color.ucrop_color_crop_background));
        showRightTV("保存到相册").setTextColor(ContextCompat.getColor(this, R.color.color_white));
        showLeftIV(R.drawable.white_white_icon_true);
        mViewPager = findViewById(R.id.view_pager);

        // Runs once per screen opening. If no date is stored, or the stored date is another day,
        // both quotas are reset: 5 when ads are enabled, 100 when not. Then today's date is
        // stored. Counters at 0 from yesterday become 5 on the first opening today, and a second
        // opening on the same day leaves them as they are.
        String preTime = cacheManager.getString("preTime");
        if (TextUtils.isEmpty(preTime)) {

            if (userHelper.isEnableAds()) {
                userHelper.setLeftSaveToCameraTimes(5);
                userHelper.setLeftSetToBiZhiTimes(5);
            } else {
                userHelper.setLeftSaveToCameraTimes(100);
                userHelper.setLeftSetToBiZhiTimes(100);
            }

            cacheManager.insertString("preTime", TimeUtils.dateToTime(new Date(), "yyyy-MM-dd"));
        } else {
            String nowTime = TimeUtils.dateToTime(new Date(), "yyyy-MM-dd");
            if (!TimeUtils.isSameDay(preTime, nowTime)) {
                if (userHelper.isEnableAds()) {
                    userHelper.setLeftSaveToCameraTimes(5);
                    userHelper.setLeftSetToBiZhiTimes(5);
                } else {
                    userHelper.setLeftSaveToCameraTimes(100);
                    userHelper.setLeftSetToBiZhiTimes(100);
                }

                cacheManager.insertString("preTime", nowTime);
            }
        }

        getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImgToCamera();
            }
        });

        tvBiZhi = findViewById(R.id.tv_bizi);
        tvBiZhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBiZhi();
            }
        });

        mScreenWidth = DensityUtil.getScreenWidth(this);

        data.clear();

        // The loop needs this extra; if it is missing, getStringArrayListExtra returns null and
        // the size call throws.
        ArrayList<String> pics = getIntent().getStringArrayListExtra("pics");

        for (int i = 0; i < pics.size(); i++) {
            BigImgModel bigImgModel = new BigImgModel();
            bigImgModel.originalStr = pics.get(i);
            // Marks the first picture as chosen to match the starting position 0.
            if (i == 0) {
                bigImgModel.choose = true;
            } else {
                bigImgModel.choose = false;
            }
            data.add(bigImgModel);
        }

        // With three pictures this shows "1 / 3"; resetData rewrites it on each page change.
        setTitleStr((position + 1) + " / " + data.size())
                .setTextColor(ContextCompat.getColor(this, R.color.color_white));

        mRecyclerBottom = findViewById(R.id.recycle_bottom);

        mViewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.ucrop_color_crop_background));

        // The strip adapter is built over data, so data must be filled before this call.
        setRecycleData();

        for (int i = 0; i < data.size(); i++) {
            fragments.add(BigViewFragment.newInstance(data.get(i).originalStr));
        }
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, null);
        // Keeps up to ten pages on each side attached instead of destroying their views as the
        // user swipes away.
        mViewPager.setOffscreenPageLimit(10);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Stops a second save from starting while one is running; it is set and cleared within the
     * same call.
     */
    private boolean isSaving;

    /**
     * The quota is checked first, so an exhausted quota opens dialog type 1 even while another
     * save runs. The count drops only when saveBitmap reports success. The file name comes from
     * the picture URL, and the click event is logged whether or not the save worked.
     */
    private void saveImgToCamera() {
        int leftSaveToCameraTimes = userHelper.getLeftSaveToCameraTimes();
        if (leftSaveToCameraTimes <= 0) {
            showAdDialog(1);
            return;
        }
        if (isSaving) {
            return;
        }
        isSaving = true;


        Bitmap bitmap = ((BigViewFragment) fragments.get(position)).getGestureCropImageView().getViewBitmap();

        if (FileUtil.saveBitmap(this, bitmap, FileUtil.getFileNameFromUrl(data.get(position).originalStr))) {
            showToast("已保存到相册");
            userHelper.setLeftSaveToCameraTimes(userHelper.getLeftSaveToCameraTimes() - 1);
        }
        isSaving = false;

        //埋点
        UserHelper.getInstance().getEventClickModel().eventLevel = "3";
        UserHelper.getInstance().getEventClickModel().eventName = "保存壁纸到相册";
        UserHelper.getInstance().getEventClickModel().fileName = data.get(position).originalStr;
        MaiDianEventUtils.iconClickEvent(this);
    }

    /**
     * On success the wallpaper quota drops by one and the event is logged. An IOException shows a
     * failure toast and returns before either step.
     */
    private void saveBiZhi() {
        int leftTimes = userHelper.getLeftSetToBiZhiTimes();
        if (leftTimes <= 0) {
            showAdDialog(2);
            return;
        }
        WallpaperManager mWallManager = WallpaperManager.getInstance(this);
        try {
            Bitmap bitmap = ((BigViewFragment) fragments.get(position)).getGestureCropImageView().getViewBitmap();

            mWallManager.setBitmap(bitmap);

            showToast("设置壁纸成功");

            userHelper.setLeftSetToBiZhiTimes(userHelper.getLeftSetToBiZhiTimes() - 1);
        } catch (IOException e) {
            e.printStackTrace();
            showToast("设置壁纸失败");
            return;
        }

        //埋点
        UserHelper.getInstance().getEventClickModel().eventLevel = "3";
        UserHelper.getInstance().getEventClickModel().eventName = "设置壁纸";
        UserHelper.getInstance().getEventClickModel().fileName = data.get(position).originalStr;
        MaiDianEventUtils.iconClickEvent(this);
    }


    /**
     * Builds the horizontal thumbnail strip. Each item shows its picture and a dot that is visible
     * only for the chosen entry.
     */
    private void setRecycleData() {
        mRecyclerBottom.setBackgroundColor(ContextCompat.getColor(this, R.color.ucrop_color_crop_background));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.ucrop_layout_animation_fall_down);
        mRecyclerBottom.setLayoutAnimation(controller);
        mRecyclerBottom.setLayoutManager(mLayoutManager);

        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerBottom.getItemAnimator();
        // Turns off change animations so that the full notifyDataSetChanged in changeImg swaps the
        // dot without a cross-fade on every item.
        itemAnimator.setSupportsChangeAnimations(false);

        mAdapter = new RecyclerAdapter<BigImgModel>(this, data, new int[]{R.layout
                .layout_big_img_bottom_item}) {
            @Override
            protected void convert(final RecyclerAdapterHelper helper, BigImgModel item) {


                Glide.with(BigView2Activity.this).load(item.originalStr).into(((ImageView) helper.getView(R.id.iv_photo)));

                ImageView ivdot = (ImageView) helper.getView(R.id.iv_dot);

                if (item.choose) {
                    ivdot.setVisibility(View.VISIBLE);
                    ivdot.setImageResource(R.drawable.ucrop_oval_true);
                } else {
                    ivdot.setVisibility(View.INVISIBLE);
                }
                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only moves the pager; the dot, title and strip scroll then follow
                        // through onPageSelected and changeImg.
                        if (position != helper.getLayoutPosition()) {
                            mViewPager.setCurrentItem(helper.getLayoutPosition());
                        }
                    }
                });
            }
        };

        mRecyclerBottom.setAdapter(mAdapter);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {//i是当前的位置
        }

        @Override
        public void onPageSelected(int i) {//选中的位置
            changeImg(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {//状态改变
        }
    };

    /**
     * Ignores reselection of the current page. Otherwise it moves the choose flag to the new
     * entry, redraws the strip and adjusts its scroll.
     */
    private void changeImg(int position) {
        if (this.position == position)
            return;
        for (BigImgModel item : data) {
            item.choose = false;
        }
        data.get(position).choose = true;

        this.position = position;
        mAdapter.notifyDataSetChanged();
        resetData();
    }

    private void resetData() {
        // Treats each thumbnail as 60dp wide and scrolls the strip by one thumbnail at a time.
        // Example: on a 1080px screen at 3x density, 60dp is 180px. Position 5 gives 900 > 864, so
        // the strip scrolls 180px right. Position 2 gives 360 < 432, so it scrolls 180px left.
        // Between those bounds it does not scroll.
        if (position * DensityUtil.dip2px(this, 60) > mScreenWidth * 0.8) {
            mRecyclerBottom.scrollBy(DensityUtil.dip2px(this, 60), 0);
        } else if (position * DensityUtil.dip2px(this, 60) < mScreenWidth * 0.4) {
            mRecyclerBottom.scrollBy(DensityUtil.dip2px(this, -60), 0);
        }
        setTitleStr((position + 1) + " / " + data.size());
    }

    /**
     * Type 2 means the wallpaper quota, and any other value the save quota. With ads disabled only
     * a toast is shown. Otherwise confirming logs the event and opens AdVideoActivity with
     * FROM_SAVE_PIC, whose completed video refills both quotas.
     */
    private void showAdDialog(final int type) {
        if (!userHelper.isEnableAds()) {
            showToast(type == 2 ? "今天的设置壁纸次数用完了，明天再来吧" : "今天的保存图片次数用完了，明天再来吧");
            return;
        }

        String content = type == 2 ? "抱歉您的免费设置壁纸的次数已用完，您可观看激励视频提高下载次数" : "抱歉您的免费保存到图库的次数已用完，您可观看激励视频提高下载次数";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(content);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("观看", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                UserHelper.getInstance().getEventClickModel().eventLevel = "4";
                UserHelper.getInstance().getEventClickModel().eventName = "看视频广告";
                MaiDianEventUtils.iconClickEvent(BigView2Activity.this);
                startActivity(AdVideoActivity.createIntent(BigView2Activity.this, AdVideoActivity.FROM_SAVE_PIC));
            }
        });

        builder.show();
    }

}
