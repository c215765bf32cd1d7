/*
 * Zoomable, draggable image view: the drawable is drawn through one Matrix that this class and
 * both gesture listeners modify, with currentZoom tracking the zoom on top of an initial fit.
 * Measuring a new size fits and centres the image and records its fitted size in
 * contentWidth/contentHeight, so the zoomed size is content times currentZoom. After each change
 * fixTranslation keeps the image within the view.
 */
package com.pelrotro.iitf2013.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    Context context;
    /**
     * 0 idle, 1 one-finger drag, 2 pinch; written by the two listeners.
     */
    int touchMode;
    Matrix matrix;
    PointF lastTouch;
    PointF startTouch;
    ScaleGestureDetector scaleDetector;
    int viewWidth, viewHeight;
    /**
     * Size from the last handled measure, so fitting only runs when the size changes.
     */
    int lastHeight, lastWidth;
    float[] matrixValues;
    float minZoom;
    float maxZoom;
    /**
     * Fitted image size in view pixels at zoom 1; stays 0 until a measure finds a drawable.
     */
    protected float contentWidth;
    protected float contentHeight;
    float currentZoom;

    /**
     * Constructor
     */
    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sets up the zoom state, matrix, gesture detector and touch listener
     */
    private void init(Context context) {
        super.setClickable(true);
        touchMode=  0;
        lastTouch = new PointF();
        startTouch = new PointF();
        minZoom = 1f;
        maxZoom = 3f;
        currentZoom = 1f;
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ImageScaleListener(this));
        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ImageTouchListener(this));
    }

    /**
     * Limit the Boundary of Image
     */
    float computeClampDelta(float value, float viewSize, float contentSize) {
        float minBound, maxBound;
        // Content smaller than the view may sit anywhere inside it, larger content must cover it:
        // view 100, content 150 gives -50..0, so a translation of 10 returns -10 and -70 returns
        // 20.
        if (contentSize <= viewSize) {
            minBound= 0;
            maxBound= viewSize - contentSize;
        } else {
            minBound = viewSize - contentSize;
            maxBound = 0;
        }
        if (value < minBound)
            return -value + minBound;
        else if (value > maxBound)
            return -value + maxBound;
        return 0;
    }

    /**
     * Moves the image back inside the view bounds if it has been translated out of them
     */
    void fixTranslation() {
        matrix.getValues(matrixValues);
        float translateX = matrixValues[Matrix.MTRANS_X];
        float translateY = matrixValues[Matrix.MTRANS_Y];
        float deltaX = computeClampDelta(translateX, viewWidth, contentWidth * currentZoom);
        float deltaY = computeClampDelta(translateY, viewHeight, contentHeight * currentZoom);
        if (deltaX != 0 || deltaY != 0)
            matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Drag is ignored along an axis where the content fits inside the view
     */
    float computeEdgeDelta(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            delta = 0;
        }
        return delta;
    }

    @Override
    protected void onMeasure(int widthMeasuredSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasuredSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasuredSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);


        // A zero size is skipped without touching lastWidth/lastHeight, so the next nonzero size
        // still triggers a fit.
        if ((lastWidth != viewWidth || lastHeight != viewHeight) &&
                (viewWidth != 0 && viewHeight != 0)) {
            lastHeight = viewHeight;
            lastWidth = viewWidth;

            // Fit content within view
            if (currentZoom == 1) {
                // Fitting only happens at zoom 1, so a size change while zoomed keeps the zoom and
                // just re-clamps.
                Drawable drawable = getDrawable();

                // Returning here also skips fixTranslation, and since lastWidth/lastHeight are
                // already set, this size is not fitted again even if a drawable is set later.
                if (drawable == null || drawable.getIntrinsicWidth() == 0
                        || drawable.getIntrinsicHeight() == 0) {
                    return;
                }
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();

                // Uniform fit-inside scale: view 1000x500 and image 200x200 give min(5, 2.5) =
                // 2.5, a 500x500 image.
                float scale = Math.min((float) viewWidth / intrinsicWidth,
                        (float) viewHeight / intrinsicHeight);

                matrix.setScale(scale, scale);

                float height_left_for_image = viewHeight - (intrinsicHeight*scale);
                float width_left_for_image = viewWidth - (intrinsicWidth*scale);

                // Centring offsets: in that example 500 px of width is left, so translationX is
                // 250 and translationY 0.
                float translationY = height_left_for_image/2;
                float translationX = width_left_for_image/2;

                matrix.postTranslate(translationX, translationY);

                // Equals the intrinsic size times scale, here 500 by 500.
                contentWidth = viewWidth - 2 * translationX;
                contentHeight = viewHeight - 2 * translationY;

                // Apply the fitted matrix
                setImageMatrix(matrix);
            }

            fixTranslation();
        }
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }
}
