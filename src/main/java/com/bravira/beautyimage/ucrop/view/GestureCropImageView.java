package com.bravira.beautyimage.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * TransformImageView with pinch-to-scale (between the fitted scale and max multiplier times it)
 * and two-finger rotation. The crop settings are only kept; nothing here crops.
 */
public class GestureCropImageView extends TransformImageView {

    private final ScaleGestureDetector mScaleDetector;
    private boolean mScaleEnabled;
    private boolean mRotateEnabled;
    private float mMaxScaleMultiplier = 10;
    private float mTargetAspectRatio;
    private int mMaxResultImageSizeX;
    private int mMaxResultImageSizeY;
    private long mImageToWrapCropBoundsAnimDuration;
    /** Angle of the line between the first two pointers, in degrees; NaN when fewer are down. */
    private float mLastPointerAngle = Float.NaN;

    public GestureCropImageView(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mInitialScale <= 0) {
                    return true;
                }
                float current = getCurrentScale();
                float target = current * detector.getScaleFactor();
                target = Math.max(mInitialScale, Math.min(target, mInitialScale * mMaxScaleMultiplier));
                if (target != current) {
                    postScale(target / current, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleEnabled = scaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        mMaxScaleMultiplier = maxScaleMultiplier;
    }

    /**
     * Ratio of the crop area; 0 means the image's own ratio.
     */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        mImageToWrapCropBoundsAnimDuration = duration;
    }

    /** The decoded bitmap shown, without the view's scale or rotation. */
    public Bitmap getViewBitmap() {
        return mBitmap;
    }

    /** Nothing is animated here; this stops any view animation started on it. */
    public void cancelAllAnimations() {
        animate().cancel();
        clearAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mScaleEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        if (mRotateEnabled) {
            handleRotation(event);
        }
        return true;
    }

    private void handleRotation(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // The pointer pair changes: start again from the new pair on the next move.
            mLastPointerAngle = Float.NaN;
        } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
            float x0 = event.getX(0);
            float y0 = event.getY(0);
            float x1 = event.getX(1);
            float y1 = event.getY(1);
            float angle = (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
            if (!Float.isNaN(mLastPointerAngle)) {
                float delta = angle - mLastPointerAngle;
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                if (delta != 0) {
                    postRotate(delta, (x0 + x1) / 2f, (y0 + y1) / 2f);
                }
            }
            mLastPointerAngle = angle;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLastPointerAngle = Float.NaN;
        }
    }
}
