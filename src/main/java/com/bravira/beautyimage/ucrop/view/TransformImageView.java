package com.bravira.beautyimage.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Image view that shows one decoded bitmap through its own Matrix. The bitmap is fitted and
 * centred in the view; postScale and postRotate change the matrix and report to the listener.
 */
public class TransformImageView extends AppCompatImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected final Matrix mCurrentImageMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];
    protected TransformImageListener mTransformImageListener;
    protected Bitmap mBitmap;
    /** Scale at which the bitmap fits the view; 0 until the view has a size. */
    protected float mInitialScale;
    private int mMaxBitmapSize;
    private Uri mImageInputUri;
    private Uri mImageOutputUri;

    public TransformImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mTransformImageListener = listener;
    }

    /**
     * 0 means the larger side of the screen.
     */
    public void setMaxBitmapSize(int maxBitmapSize) {
        mMaxBitmapSize = maxBitmapSize;
    }

    /**
     * Decodes the input file on the calling thread, scaled down by powers of two so neither side
     * exceeds the max bitmap size, shows it and calls onLoadComplete. The output Uri is only kept.
     */
    public void setImageUri(Uri input, Uri output) throws Exception {
        mImageInputUri = input;
        mImageOutputUri = output;
        String path = input.getPath();
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("No image file: " + input);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Cannot decode image: " + input);
        }
        int maxSize = mMaxBitmapSize;
        if (maxSize <= 0) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            maxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
        }
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxSize || options.outHeight / sampleSize > maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode image: " + input);
        }
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        if (getWidth() > 0 && getHeight() > 0) {
            fitImage();
        }
        mTransformImageListener.onLoadComplete();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mBitmap != null && w > 0 && h > 0) {
            fitImage();
        }
    }

    /** Scales the bitmap to fit inside the view (padding aside) and centres it. */
    private void fitImage() {
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        mInitialScale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
        mCurrentImageMatrix.setScale(mInitialScale, mInitialScale);
        mCurrentImageMatrix.postTranslate(getPaddingLeft() + (viewWidth - bitmapWidth * mInitialScale) / 2f,
                getPaddingTop() + (viewHeight - bitmapHeight * mInitialScale) / 2f);
        setImageMatrix(mCurrentImageMatrix);
    }

    public float getCurrentScale() {
        mCurrentImageMatrix.getValues(mMatrixValues);
        return (float) Math.hypot(mMatrixValues[Matrix.MSCALE_X], mMatrixValues[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        mCurrentImageMatrix.getValues(mMatrixValues);
        return (float) -Math.toDegrees(Math.atan2(mMatrixValues[Matrix.MSKEW_X], mMatrixValues[Matrix.MSCALE_X]));
    }

    public void postScale(float deltaScale, float px, float py) {
        mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
        setImageMatrix(mCurrentImageMatrix);
        mTransformImageListener.onScale(getCurrentScale());
    }

    public void postRotate(float deltaAngle, float px, float py) {
        mCurrentImageMatrix.postRotate(deltaAngle, px, py);
        setImageMatrix(mCurrentImageMatrix);
        mTransformImageListener.onRotate(getCurrentAngle());
    }
}
