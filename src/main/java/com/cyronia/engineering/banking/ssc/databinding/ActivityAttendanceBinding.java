/*
 * Holds the three views of the attendance screen, two cards and a back image, as public final
 * fields that callers reach directly and that a subclass supplies through the protected
 * constructor.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * View references for the activity_attendance layout. Each field is final and is set once in the
 * constructor.
 */
public abstract class ActivityAttendanceBinding extends ViewDataBinding {
    @NonNull
    public final CardView addAttendanceCardview;
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final CardView viewAttendanceCardview;

    /**
     * The subclass passes in views it has already found in its layout, and _localFieldCount goes
     * to the base class unchanged.
     */
    protected ActivityAttendanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView addAttendanceCardview, ImageView imgBack, CardView viewAttendanceCardview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addAttendanceCardview = addAttendanceCardview;
        this.imgBack = imgBack;
        this.viewAttendanceCardview = viewAttendanceCardview;
    }
}
