/*
 * Handles pinches for TouchImageView by multiplying its currentZoom by each scale step, clamping
 * it to minZoom..maxZoom and applying the matching scale to the shared matrix before
 * fixTranslation re-clamps the position. Starting a pinch sets touchMode to 2, which stops
 * one-finger dragging.
 */
package com.pelrotro.iitf2013.utils;

import android.view.ScaleGestureDetector;

class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TouchImageView view;

    ImageScaleListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        float origZoom = view.currentZoom;
        view.currentZoom *= scaleFactor;

        // When clamped, the factor is recomputed so the matrix lands exactly on the limit: zoom
        // 2.5 times 1.5 gives 3.75, capped at 3, so the applied factor becomes 3 / 2.5 = 1.2.
        if (view.currentZoom > view.maxZoom) {
            view.currentZoom = view.maxZoom;
            scaleFactor = view.maxZoom / origZoom;
        } else if (view.currentZoom < view.minZoom) {
            view.currentZoom = view.minZoom;
            scaleFactor = view.minZoom / origZoom;
        }

        // While the zoomed content still fits on either axis it is scaled about the view centre so
        // it stays centred; otherwise about the fingers.
        if (view.contentWidth * view.currentZoom <= view.viewWidth ||
                view.contentHeight * view.currentZoom <= view.viewHeight)
            view.matrix.postScale(scaleFactor, scaleFactor, view.viewWidth / 2,
                            view.viewHeight / 2);
        else
            view.matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());


        view.fixTranslation();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        view.touchMode = 2;
        return true;
    }
}
