/*
 * Shows the image paths passed in the "pics" extra one at a time in a gesture crop view, with a
 * horizontal thumbnail strip for switching between them. The user can save the current view's
 * bitmap to the gallery or set it as wallpaper. Both actions draw on per-day quotas held by
 * userHelper, and initIntentAndMemData refills them when the day stored in cacheManager differs
 * from today. The position field ties the strip, the title counter and the crop view together: a
 * thumbnail tap updates position, resetData rebuilds the crop view, and resetBigView hands the
 * chosen file through this activity's own intent to setImageData.
 */
package com.bravira.beautyimage.activity;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.base.basemodule.baseadapter.RecyclerAdapter;
import com.base.basemodule.baseadapter.RecyclerAdapterHelper;
import com.base.basetoolutilsmodule.measureutils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bravira.beautyimage.R;
import com.bravira.beautyimage.base.JFTBaseActivity;
import com.bravira.beautyimage.base.JFTBaseApplication;
import com.bravira.beautyimage.model.BigImgModel;
import com.bravira.beautyimage.ucrop.view.GestureCropImageView;
import com.bravira.beautyimage.ucrop.view.OverlayView;
import com.bravira.beautyimage.ucrop.view.TransformImageView;
import com.bravira.beautyimage.ucrop.view.UCropView;
import com.bravira.beautyimage.utils.FileUtil;
import com.bravira.beautyimage.utils.MaiDianEventUtils;
import com.bravira.beautyimage.utils.TimeUtils;
import com.bravira.beautyimage.utils.UserHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class BigViewActivity extends JFTBaseActivity {


    /**
     * initIntentAndMemData reads the list back under the same "pics" key and builds one thumbnail
     * entry per path, in the given order.
     */
    public static Intent createIntent(Context context,ArrayList<String> pics){
        Intent intent = new Intent(context,BigViewActivity.class);
        intent.putExtra("pics",pics);
        return intent;
    }
    private UCropView mUCropView;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;
    private FrameLayout mUcropLayout;
    private RecyclerView mRecyclerBottom;
    private RecyclerAdapter mAdapter;

    /**
     * One entry per path in launch order. Only the entry at position has choose set, and that flag
     * alone decides which thumbnail shows the dot.
     */
    private ArrayList<BigImgModel> data = new ArrayList<>();
    private TextView tvBiZhi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_view);

    }

    @Override
    public void initIntentAndMemData() {
        super.initIntentAndMemData();
        showRightTV("保存到相册");

        // preTime holds the last day, as yyyy-MM-dd, on which the quotas were refilled. Empty
        // means a first run: both quotas become 5 when ads are enabled and 100 otherwise, and
        // today is stored. On a later day the same refill happens and the stored day moves to
        // today, so the refill happens at most once per calendar day, on the first opening of this
        // screen that day.
        String preTime = cacheManager.getString("preTime");
        if(TextUtils.isEmpty(preTime))
        {
            if (userHelper.isEnableAds()) {
                userHelper.setLeftSaveToCameraTimes(5);
                userHelper.setLeftSetToBiZhiTimes(5);
            } else {
                userHelper.setLeftSaveToCameraTimes(100);
                userHelper.setLeftSetToBiZhiTimes(100);
            }
            preTime  = TimeUtils.dateToTime(new Date(),"yyyy-MM-dd");
            cacheManager.insertString("preTime",preTime);
        }else
        {
            String currentTime  = TimeUtils.dateToTime(new Date(),"yyyy-MM-dd");
            if(!TimeUtils.isSameDay(preTime,currentTime)) {
                if (userHelper.isEnableAds()) {
                    userHelper.setLeftSaveToCameraTimes(5);
                    userHelper.setLeftSetToBiZhiTimes(5);
                } else {
                    userHelper.setLeftSaveToCameraTimes(100);
                    userHelper.setLeftSetToBiZhiTimes(100);
                }
                cacheManager.insertString("preTime",currentTime);

            }
        }
        getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 saveImgToCamera();
            }
        });
        mUcropLayout = findViewById(R.id.ucrop_frame);
        tvBiZhi = findViewById(R.id.tv_bizi);
        tvBiZhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveBiZhi();
            }
        });
        // The crop view has to exist before resetBigView runs, since setImageData and
        // processOptions configure mGestureCropImageView and mOverlayView.
        initCropView();
        // Cached for resetData, which compares the chosen thumbnail's offset with fractions of
        // this width.
        mScreenWidth = DensityUtil.getScreenWidth(this);
        data.clear();
        ArrayList<String> pics  = getIntent().getStringArrayListExtra("pics");

        // Only the first picture starts chosen, matching position's default of 0, so the title
        // starts as "1 / N".
        for(int i=0;i<pics.size();i++) {
            BigImgModel mBigImgModel = new BigImgModel();
            mBigImgModel.originalStr=pics.get(i);
            if(i==0) {
                mBigImgModel.choose = true;
            }else
                {
                    mBigImgModel.choose = false;
                }
            data.add(mBigImgModel);
        }
        setTitleStr(position+1 + " / " +data.size());
        mRecyclerBottom = findViewById(R.id.recycle_bottom);
        mUcropLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.ucrop_color_crop_background));
        setRecycleData();
        resetBigView();
    }
    /**
     * Set for the length of saveImgToCamera so a nested call returns at once. It is cleared again
     * whether or not the save succeeded.
     */
    private boolean isSaving;
    private void saveImgToCamera()
    {
        // The quota is checked before the busy flag. At zero or below, the type 1 dialog is shown
        // instead of saving.
        if(userHelper.getLeftSaveToCameraTimes()<=0)
        {
            showAdDialog(1);
            return;
        }
        if(isSaving)
        {
            return;
        }
        isSaving  =  true;
        // Saves whatever the crop view currently renders, under a file name taken from the current
        // picture's path. The quota drops only when saveBitmap reports success.
        Bitmap bitmap = mGestureCropImageView.getViewBitmap();
        String fileId = FileUtil.getFileNameFromUrl(data.get(position).originalStr);
        if(FileUtil.saveBitmap(BigViewActivity.this,bitmap, fileId))
        {
            showToast("已保存到相册");
            userHelper.setLeftSaveToCameraTimes(userHelper.getLeftSaveToCameraTimes()-1);

        }
       isSaving    = false;
        // The click event is logged after every attempt that passed the quota check, failed saves
        // included, with the current picture's path as fileName.
        UserHelper.getInstance().getEventClickModel().eventLevel="3";
        UserHelper.getInstance().getEventClickModel().eventName="保存壁纸到相册";
        UserHelper.getInstance().getEventClickModel().fileName=data.get(position).originalStr;
        MaiDianEventUtils.iconClickEvent(this);
    }
    /**
     * Sets the current crop view's bitmap as the wallpaper. The quota drops only if setBitmap does
     * not throw. An IOException shows a failure toast, and then no event is logged.
     */
    private void saveBiZhi()
    {
        if(userHelper.getLeftSetToBiZhiTimes()<=0)
        {
            showAdDialog(2);
            return;
        }
        Bitmap bitmapRes    = mGestureCropImageView.getViewBitmap();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

        try {
            wallpaperManager.setBitmap(bitmapRes);
            showToast("设置壁纸成功");
            userHelper.setLeftSetToBiZhiTimes(userHelper.getLeftSetToBiZhiTimes()-1);
        } catch (IOException e) {
            e.printStackTrace();
            showToast("设置壁纸失败");
            return;
        }
        UserHelper.getInstance().getEventClickModel().eventLevel="3";
        UserHelper.getInstance().getEventClickModel().eventName="设置壁纸";
        UserHelper.getInstance().getEventClickModel().fileName=data.get(position).originalStr;
        MaiDianEventUtils.iconClickEvent(this);
    }
    /**
     * Drops the previous crop view and inflates a fresh one, so each picture is shown in a new
     * view rather than in the last picture's view. The three fields are pointed at the new
     * instances, and the shared listener is attached before the view is added to the frame.
     */
    private void initCropView(){
        mUcropLayout.removeAllViews();
        mUCropView = null;
        mGestureCropImageView = null;
        mOverlayView = null;

        View view = LayoutInflater.from(this).inflate(R.layout.layout_ucrop, null);
        mUCropView = view.findViewById(R.id.ucrop);
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        mGestureCropImageView.setTransformImageListener(mImageListener);
        mUcropLayout.addView(view);
    }

    private void setRecycleData(){
        mRecyclerBottom.setBackgroundColor(ContextCompat.getColor(this, R.color.ucrop_color_widget_background));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.ucrop_layout_animation_fall_down);
        mRecyclerBottom.setLayoutAnimation(controller);
        mRecyclerBottom.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mRecyclerBottom.getItemAnimator()).setSupportsChangeAnimations(false);

        mAdapter = new RecyclerAdapter<BigImgModel>(BigViewActivity.this,data,new int[]{R.layout.layout_big_img_bottom_item}){

            @Override
            protected void convert(final RecyclerAdapterHelper helper, final BigImgModel model) {
                // Each thumbnail loads its path through Glide. The dot is INVISIBLE rather than
                // GONE on unchosen entries, so it keeps its layout space.
                Glide.with(BigViewActivity.this).load(model.originalStr).into(((ImageView)helper.getView(R.id.iv_photo)));
                ImageView ivdot = (ImageView) helper.getView(R.id.iv_dot);
                if(model.choose){
                    ivdot.setVisibility(View.VISIBLE);
                    ivdot.setImageResource(R.drawable.ucrop_oval_true);
                }else{
                    ivdot.setVisibility(View.INVISIBLE);
                }

                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the picture already shown does nothing. Otherwise every choose
                        // flag is cleared and set on the tapped entry, position follows it, the
                        // whole list is redrawn to move the dot, and resetData loads the picture.
                        if(position==helper.getLayoutPosition()){
                            return;
                        }else{
                            for (BigImgModel mModel :data){
                                mModel.choose = false;
                            }
                            data.get(helper.getLayoutPosition()).choose = true;
                            position = helper.getLayoutPosition();

                            notifyDataSetChanged();

                            resetData();
                        }
                    }
                });
            }
        };
        mRecyclerBottom.setAdapter(mAdapter);
    }


    /**
     * Scrolls the strip one 60 dp step when the chosen thumbnail's left offset (position times 60
     * dp) leaves the band between 40% and 80% of the screen width. For example, with a 1080 px
     * screen where 60 dp is 180 px, position 5 gives 900 > 864 and scrolls right by 180 px, while
     * position 2 gives 360 < 432 and scrolls left by 180 px. The method then rebuilds the crop
     * view, loads the picture and updates the title.
     */
    private void resetData(){
        double lengthLeft = 0;
        lengthLeft = position * DensityUtil.dip2px(this, 60);

        if (lengthLeft > mScreenWidth * 0.8) {
            mRecyclerBottom.scrollBy(DensityUtil.dip2px(this, 60), 0);
        }else if(lengthLeft<mScreenWidth*0.4){
            mRecyclerBottom.scrollBy(DensityUtil.dip2px(this, -60), 0);
        }
        initCropView();
        resetBigView();
        setTitleStr(position+1 + " / " +data.size());
    }
    /**
     * Passes the chosen picture through this activity's intent. The input URI is the picture's
     * file path, and the output URI is temp.jpg under movie/pic in the app files directory. The
     * extras are written back with putExtras because getExtras returns a copy, and setImageData
     * then reads them out again.
     */
    private void resetBigView(){
        Intent intent = getIntent();
        Uri inputUri = Uri.fromFile(new File(data.get(position).originalStr));
        Bundle extras = intent.getExtras();
        if(extras==null)
        {
            extras = new Bundle();
        }
        extras.putParcelable("com.bravira.beautyimage.InputUri", inputUri);
        String dirSavePic = JFTBaseApplication.instance.getFilesDir().getPath()+"/movie/pic/";
        extras.putParcelable("com.bravira.beautyimage.OutputUri", Uri.fromFile(new File(dirSavePic,"temp.jpg")));
        intent.putExtras(extras);
        setImageData(intent);
    }

    /**
     * Index into data of the picture on screen. It is read by the title, the strip's click
     * handler, resetData, resetBigView and both save actions.
     */
    private int position;

    /**
     * Applies the display options first, then loads the input into the crop view with rotation and
     * scale gestures on. A missing URI, or any exception from setImageUri, records an error result
     * and closes the screen through onBackPressed.
     */
    protected void setImageData(Intent intent) {
        Uri inputUri = intent.getParcelableExtra("com.bravira.beautyimage.InputUri");
        Uri outputUri = intent.getParcelableExtra("com.bravira.beautyimage.OutputUri");
        processOptions(intent);

        if (inputUri != null && outputUri != null) {
            try {
                mGestureCropImageView.setRotateEnabled(true);
                mGestureCropImageView.setScaleEnabled(true);
                mGestureCropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                setResultError(e);
                onBackPressed();
            }
        } else {
            setResultError(new NullPointerException(""));
            onBackPressed();
        }
    }

    /**
     * Sets fixed overlay and image options that show no crop frame and no grid, then applies the
     * optional aspect-ratio and result-size extras.
     */
    private void processOptions(Intent intent) {
        mOverlayView.setDimmedBorderColor(0);
        mOverlayView.setDimmedStrokeWidth(0);
        mGestureCropImageView.setMaxBitmapSize(0);
        mGestureCropImageView.setMaxScaleMultiplier(10);
        mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(500);

        // Overlay view options
        mOverlayView.setFreestyleCropEnabled(false);

        mOverlayView.setDragFrame(true);//是否可以拖动剪切框
        mOverlayView.setDimmedColor(0);
        mOverlayView.setCircleDimmedLayer(false);//是否渲染成圆形
        mOverlayView.setShowCropFrame(false);//是否展示剪切框
        mOverlayView.setCropFrameColor(Color.WHITE);
        mOverlayView.setCropFrameStrokeWidth(3);
        mOverlayView.setShowCropGrid(false);
        mOverlayView.setCropGridRowCount(2);
        mOverlayView.setCropGridColumnCount(2);
        mOverlayView.setCropGridColor(0);
        mOverlayView.setCropGridStrokeWidth(3);

        // Aspect ratio options
        float aspectRatioX = intent.getFloatExtra("com.bravira.beautyimage.AspectRatioX", 0);
        float aspectRatioY = intent.getFloatExtra("com.bravira.beautyimage.AspectRatioY", 0);

        // Both ratio extras must be positive. For example, 16 and 9 give a target ratio of about
        // 1.78, while a missing or zero value passes 0.
        if (aspectRatioX > 0 && aspectRatioY > 0) {

            mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);

        } else {
            mGestureCropImageView.setTargetAspectRatio(0);
        }

        // Result bitmap max size options
        int maxSizeX = intent.getIntExtra("com.bravira.beautyimage.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("com.bravira.beautyimage.MaxSizeY", 0);

        // The result size limit is applied only when both extras are positive. Otherwise no limit
        // is set here.
        if (maxSizeX > 0 && maxSizeY > 0) {
            mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
            mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
        }
    }

    private int mScreenWidth;

    /**
     * The same listener is attached to every crop view that initCropView builds. Load completion
     * fades the view in to full alpha over 300 ms and refreshes the options menu. A load failure
     * records an error result and leaves the screen. Rotate and scale callbacks do nothing.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
            mUCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            supportInvalidateOptionsMenu();
        }

        @Override
        public void onLoadFailure(Exception e) {
            setResultError(e);
            onBackPressed();
        }

        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

    };

    @SuppressWarnings("SameParameterValue")
    protected void setResultError(Throwable throwable) {
        // Result code 96 carries the throwable under the Error extra, for a caller that started
        // this activity for a result.
        setResult(96, new Intent().putExtra("com.bravira.beautyimage.Error", throwable));
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers a stop before initCropView has built any crop view.
        if (mGestureCropImageView != null) {
            mGestureCropImageView.cancelAllAnimations();
        }
    }


    /**
     * 次数用完时的广告弹框
     **/
    private void showAdDialog(int type) {
        /**若关闭广告，直接toast**/
        if (!userHelper.isEnableAds()) {
            // Type 2 selects the wallpaper wording, and any other value selects the save wording.
            showToast(type==2?"今天的设置壁纸次数用完了，明天再来吧":"今天的保存图片次数用完了，明天再来吧");
            return;
        }
        /**否则弹窗提示观看激励视频**/
        String message = type==2?"抱歉您的免费设置壁纸的次数已用完，您可观看激励视频提高下载次数":"抱歉您的免费保存到图库的次数已用完，您可观看激励视频提高下载次数";
        AlertDialog.Builder dialog = new AlertDialog.Builder(BigViewActivity.this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(message);
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("观看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                UserHelper.getInstance().getEventClickModel().eventLevel="4";
                UserHelper.getInstance().getEventClickModel().eventName="看视频广告";
                MaiDianEventUtils.iconClickEvent(BigViewActivity.this);
                // Whatever the type, confirming logs a level 4 event and opens AdVideoActivity
                // with FROM_SAVE_PIC. The dialog itself changes neither quota.
                startActivity(AdVideoActivity.createIntent(BigViewActivity.this,AdVideoActivity.FROM_SAVE_PIC));
            }
        });
        dialog.show();
    }
}
