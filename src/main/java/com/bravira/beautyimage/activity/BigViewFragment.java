/*
 * Shows one image file, given as a path in the fragment arguments, in a gesture crop view with
 * rotation and scale gestures on and no crop frame or grid. The root view is built once and reused
 * on later onCreateView calls, and initIntentAndMemData then builds the crop view and loads the
 * image. resetData rebuilds the crop view and reloads the same path, and getGestureCropImageView
 * hands the host whichever crop view is current. Load errors set result code 96 on the host
 * activity and call its onBackPressed.
 */
package com.bravira.beautyimage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.bravira.beautyimage.R;
import com.bravira.beautyimage.base.JFTBaseApplication;
import com.bravira.beautyimage.base.JFTBaseFragment;
import com.bravira.beautyimage.ucrop.view.GestureCropImageView;
import com.bravira.beautyimage.ucrop.view.OverlayView;
import com.bravira.beautyimage.ucrop.view.TransformImageView;
import com.bravira.beautyimage.ucrop.view.UCropView;

import java.io.File;

public class BigViewFragment extends JFTBaseFragment {

    private static final String TYPE_ORIGIN = "TYPE_ORIGIN";
    private String originalStr;
    private UCropView mUCropView;


    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;
    private FrameLayout mUcropLayout;

    private View rootView;
    /**
     * initCropView replaces this view, so a reference held across resetData points to a view
     * already removed from the frame.
     */
    public GestureCropImageView getGestureCropImageView()
    {
        return mGestureCropImageView;
    }
    public BigViewFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the image path under TYPE_ORIGIN. onCreateView reads it back the first time the root
     * view is built.
     */
    public static BigViewFragment newInstance(String originalStr) {
        Bundle args = new Bundle();
        args.putString(TYPE_ORIGIN,originalStr);

        BigViewFragment fragment = new BigViewFragment();
        fragment.setArguments(args);
        return  fragment;
    }

    /**
     * 加载内容
     */
    @Override
    public View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_big_view,null);
    }

    /**
     * 创建content的view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept across calls, so the arguments are read and the frame is looked up
        // only once. A repeated call returns the same view after calling hideTitleBar(false).
        if(rootView==null)
        {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            originalStr = getArguments().getString(TYPE_ORIGIN);
            mUcropLayout = rootView.findViewById(R.id.ucrop_frame);
            mUcropLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ucrop_color_crop_background));

        }else
            {
                hideTitleBar(false);
            }
        return rootView;
    }

    /**
     * 创建fragment传入的参数绑定到控件上，数据初始化操作写在这里
     */
    @Override
    public void initIntentAndMemData() {
        super.initIntentAndMemData();
        hideTitleBar(false);
        initCropView();
        resetBigView();
    }
    /**
     * The output URI points at temp.jpg in movie/pic under the app files directory, the same file
     * the activity uses.
     */
    public void resetBigView(){
        Uri inputUri = Uri.fromFile(new File(originalStr));
        String dirSavePic = JFTBaseApplication.instance.getFilesDir().getPath()+"/movie/pic/";
        Uri outputUri = Uri.fromFile(new File(dirSavePic,"temp.jpg"));

        setImageData(inputUri,outputUri);
    }
    /**
     * Unlike the activity version, the URIs arrive as parameters, and failures set the result on
     * the host activity and call its onBackPressed.
     */
    protected void setImageData( Uri inputUri, Uri outputUri) {
        processOptions();

        if (inputUri != null && outputUri != null) {
            try {
                mGestureCropImageView.setRotateEnabled(true);
                mGestureCropImageView.setScaleEnabled(true);

                mGestureCropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                setResultError(e);
                getActivity().onBackPressed();
            }
        } else {
            setResultError(new NullPointerException(""));
            getActivity().onBackPressed();
        }
    }
    private void processOptions() {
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

        // The target ratio is always 0 here, since no ratio or size extras are read.
        mGestureCropImageView.setTargetAspectRatio(0);
    }
    private void initCropView(){
        mUcropLayout.removeAllViews();
        mUCropView = null;
        mGestureCropImageView = null;
        mOverlayView = null;

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_ucrop, null);
        mUCropView = view.findViewById(R.id.ucrop);
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        mGestureCropImageView.setTransformImageListener(mImageListener);
        mUcropLayout.addView(view);
    }
    /**
     * Fades the crop view in over 300 ms once loaded. On failure the host activity gets an error
     * result and its onBackPressed is called. Rotate and scale callbacks do nothing.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
            mUCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onLoadFailure(Exception e) {
            setResultError(e);
            getActivity().onBackPressed();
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
        getActivity().setResult(96, new Intent().putExtra("com.bravira.beautyimage.Error", throwable));
    }
    @Override
    public void onStop() {
        super.onStop();
        if (mGestureCropImageView != null) {
            mGestureCropImageView.cancelAllAnimations();
        }
    }

    /**
     * Rebuilds the crop view and reloads originalStr, which is set only on the first onCreateView.
     */
    public void resetData() {

        initCropView();
        resetBigView();

    }
}
