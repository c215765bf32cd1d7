/*
 * Turns raw touches on TouchImageView into drags and taps, sharing the view's state: touchMode is
 * 0 idle, 1 dragging, 2 pinching. Each event first goes to the scale detector, then one-finger
 * moves shift the matrix by the step since lastTouch, and the matrix is written back to the image
 * after every event.
 */
package com.pelrotro.iitf2013.utils;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
    final TouchImageView view;

    ImageTouchListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Fed first so onScaleBegin can set touchMode to 2 before the move branch checks it,
        // keeping a pinch from also dragging.
        this.view.scaleDetector.onTouchEvent(event);

        PointF current = new PointF(event.getX(), event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.view.lastTouch.set(current);
                this.view.startTouch.set(this.view.lastTouch);
                this.view.touchMode = 1;
                break;

            case MotionEvent.ACTION_MOVE:
                if (this.view.touchMode == 1) {
                    float deltaX = current.x - this.view.lastTouch.x;
                    float deltaY = current.y - this.view.lastTouch.y;

                    // An axis where the zoomed content fits inside the view gets no drag;
                    // fixTranslation then pulls any overshoot back inside.
                    float fixTransX = this.view.computeEdgeDelta(deltaX, this.view.viewWidth,
                            this.view.contentWidth * this.view.currentZoom);
                    float fixTransY = this.view.computeEdgeDelta(deltaY, this.view.viewHeight,
                            this.view.contentHeight * this.view.currentZoom);

                    this.view.matrix.postTranslate(fixTransX, fixTransY);
                    this.view.fixTranslation();
                    this.view.lastTouch.set(current.x, current.y);
                }
                break;

            case MotionEvent.ACTION_UP:
                this.view.touchMode = 0;
                int xDiff = (int) Math.abs(current.x - this.view.startTouch.x);
                int yDiff = (int) Math.abs(current.y - this.view.startTouch.y);

                // A release within 3 pixels of the press on both axes counts as a tap; the int
                // cast truncates, so a 2.9 px move still clicks.
                if (xDiff < 3 && yDiff < 3)
                    this.view.performClick();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                this.view.touchMode = 0;
                break;
        }

        // Applied after every event because both this listener and the scale listener change the
        // same matrix in place.
        this.view.setImageMatrix(this.view.matrix);
        this.view.invalidate();
        return true;
    }
}
