/*
 * Feeds every touch to a pinch detector that scales the view about the fingers' midpoint.
 */
package com.cyronia.engineering.banking.ssc.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms with a pinch, from its normal size up to the maximum zoom, around the
 * point between the fingers.
 */
public class TouchImageView extends AppCompatImageView {

    private float maxZoom = 3f;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is kept between 1 and maxZoom: from 2.5 with a pinch factor of 1.5
                // the product 3.75 is cut to 3.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), maxZoom));
                // The pivot follows the focus point, so the area between the fingers stays in
                // place while the view grows.
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    /**
     * A lower maximum takes effect at the next pinch step; the current scale stays as it is until
     * then.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of each gesture's events.
        return true;
    }
}
