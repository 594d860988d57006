/*
 * Each style setter stores its value in a paint or flag and then calls invalidate(), so the change
 * shows on the next onDraw. The freestyle and drag setters store their flag and do not redraw.
 * onDraw rebuilds the crop rect from the current size and padding on every pass, so it needs no
 * layout callback. It then paints in a fixed order: the dimmed layer, its border, the grid, and
 * the frame last.
 */
package com.bravira.beautyimage.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws over the image: the dimmed layer outside the crop rect (or outside the circle in it), its
 * border, the crop frame and the grid. The crop rect is the view's area inside its padding.
 */
public class OverlayView extends View {

    /**
     * Reset at the start of each onDraw and reused, so no rect or path is allocated per frame.
     */
    private final RectF mCropViewRect = new RectF();
    private final Path mDimmedPath = new Path();
    private final Paint mDimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDimmedBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCropFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCropGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * When set, the clear hole and its border are the circle inscribed in the crop rect rather
     * than the rect itself, while the grid and frame stay rectangular.
     */
    private boolean mCircleDimmedLayer;
    private boolean mShowCropFrame = true;
    private boolean mShowCropGrid = true;
    /**
     * With the default of 2 lines each way, the frame is split into three by three cells.
     */
    private int mCropGridRowCount = 2;
    private int mCropGridColumnCount = 2;
    private boolean mFreestyleCropEnabled;
    private boolean mDragFrame;

    public OverlayView(Context context) {
        super(context);
        // Only the dimmed paint fills; the border, frame and grid paints draw outlines only.
        mDimmedPaint.setStyle(Paint.Style.FILL);
        mDimmedBorderPaint.setStyle(Paint.Style.STROKE);
        mCropFramePaint.setStyle(Paint.Style.STROKE);
        mCropGridPaint.setStyle(Paint.Style.STROKE);
    }

    public void setDimmedColor(int dimmedColor) {
        mDimmedPaint.setColor(dimmedColor);
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        mCircleDimmedLayer = circleDimmedLayer;
        invalidate();
    }

    public void setDimmedBorderColor(int dimmedBorderColor) {
        mDimmedBorderPaint.setColor(dimmedBorderColor);
        invalidate();
    }

    public void setDimmedStrokeWidth(int width) {
        mDimmedBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        mShowCropFrame = showCropFrame;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        mCropFramePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        mCropFramePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        mShowCropGrid = showCropGrid;
        invalidate();
    }

    /** Number of horizontal grid lines inside the frame. */
    public void setCropGridRowCount(int rowCount) {
        mCropGridRowCount = rowCount;
        invalidate();
    }

    /** Number of vertical grid lines inside the frame. */
    public void setCropGridColumnCount(int columnCount) {
        mCropGridColumnCount = columnCount;
        invalidate();
    }

    public void setCropGridColor(int color) {
        mCropGridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        mCropGridPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Kept only: the frame is never dragged. */
    public void setFreestyleCropEnabled(boolean freestyleCropEnabled) {
        mFreestyleCropEnabled = freestyleCropEnabled;
    }

    /** Kept only: the frame is never dragged. */
    public void setDragFrame(boolean dragFrame) {
        mDragFrame = dragFrame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCropViewRect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Radius of the largest circle that fits the crop rect: a 300 by 200 rect gives 100, and
        // the circle is centred on the rect's centre.
        float radius = Math.min(mCropViewRect.width(), mCropViewRect.height()) / 2f;

        // Dimmed layer: the whole view minus the crop rect (or the circle inside it).
        mDimmedPath.reset();
        // With EVEN_ODD, the area covered by both the outer rect and the inner shape counts as
        // outside, so filling the path leaves a hole over the crop area.
        mDimmedPath.setFillType(Path.FillType.EVEN_ODD);
        mDimmedPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mCircleDimmedLayer) {
            mDimmedPath.addCircle(mCropViewRect.centerX(), mCropViewRect.centerY(), radius, Path.Direction.CW);
        } else {
            mDimmedPath.addRect(mCropViewRect, Path.Direction.CW);
        }
        canvas.drawPath(mDimmedPath, mDimmedPaint);
        // A paint's stroke width starts at 0, so no border is drawn until setDimmedStrokeWidth
        // sets a positive width.
        if (mDimmedBorderPaint.getStrokeWidth() > 0) {
            if (mCircleDimmedLayer) {
                canvas.drawCircle(mCropViewRect.centerX(), mCropViewRect.centerY(), radius, mDimmedBorderPaint);
            } else {
                canvas.drawRect(mCropViewRect, mDimmedBorderPaint);
            }
        }

        if (mShowCropGrid) {
            for (int i = 1; i <= mCropGridRowCount; i++) {
                // Rows split the height into rowCount + 1 equal bands: with 2 rows on a 300-high
                // rect with top 0, lines fall at y 100 and 200. A count of 0 or less draws no
                // lines, because the loop does not run.
                float y = mCropViewRect.top + mCropViewRect.height() * i / (mCropGridRowCount + 1);
                canvas.drawLine(mCropViewRect.left, y, mCropViewRect.right, y, mCropGridPaint);
            }
            for (int i = 1; i <= mCropGridColumnCount; i++) {
                // Columns split the width the same way: 2 columns on a 300-wide rect with left 0
                // give lines at x 100 and 200.
                float x = mCropViewRect.left + mCropViewRect.width() * i / (mCropGridColumnCount + 1);
                canvas.drawLine(x, mCropViewRect.top, x, mCropViewRect.bottom, mCropGridPaint);
            }
        }

        if (mShowCropFrame) {
            // Drawn last, so it lies over the ends of the grid lines and over the dimmed border.
            canvas.drawRect(mCropViewRect, mCropFramePaint);
        }
    }
}
