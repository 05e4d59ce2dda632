/*
 * Exposes the leave detail screen's back image and ten TextViews as public final fields and offers
 * static factories for it. Each non-deprecated factory looks up DataBindingUtil's default
 * component and forwards to an Object-typed deprecated twin. Only those twins reach
 * ViewDataBinding with the activity_leave_detail id, and each casts the binding it gets back.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyronia.engineering.banking.ssc.R;

/**
 * View references for the activity_leave_detail layout: one leave request, read only.
 */
public abstract class ActivityLeaveDetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final TextView tvAttachement;
    @NonNull
    public final TextView tvCreatedAt;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvEndDate;
    @NonNull
    public final TextView tvLeaveType;
    @NonNull
    public final TextView tvRemark;
    @NonNull
    public final TextView tvStartDate;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvSubject;
    @NonNull
    public final TextView tvUsername;

    /**
     * There are eleven parameters in alphabetical field order and ten of them are TextViews, so
     * the compiler cannot catch two swapped text views.
     */
    protected ActivityLeaveDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imgBack, TextView tvAttachement, TextView tvCreatedAt, TextView tvDescription, TextView tvEndDate, TextView tvLeaveType, TextView tvRemark, TextView tvStartDate, TextView tvStatus, TextView tvSubject, TextView tvUsername) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBack = imgBack;
        this.tvAttachement = tvAttachement;
        this.tvCreatedAt = tvCreatedAt;
        this.tvDescription = tvDescription;
        this.tvEndDate = tvEndDate;
        this.tvLeaveType = tvLeaveType;
        this.tvRemark = tvRemark;
        this.tvStartDate = tvStartDate;
        this.tvStatus = tvStatus;
        this.tvSubject = tvSubject;
        this.tvUsername = tvUsername;
    }

    @NonNull
    public static ActivityLeaveDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates the same way as the four-argument overload, using the app-wide default
        // component; the view joins root only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityLeaveDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal returns the binding for the layout id, and the cast fails with
        // ClassCastException if that binding is not an ActivityLeaveDetailBinding.
        return (ActivityLeaveDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_leave_detail, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLeaveDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityLeaveDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with a null parent and attachToRoot false, so the root gets no layout
        // parameters from a container until the caller adds it somewhere.
        return (ActivityLeaveDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_leave_detail, null, false, component);
    }

    @NonNull
    public static ActivityLeaveDetailBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated instead of inflating one, so the view should be
        // the root of an activity_leave_detail layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityLeaveDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // Order matters here: the inherited bind takes the component first, then the view, then
        // the layout id.
        return (ActivityLeaveDetailBinding) bind(component, view, R.layout.activity_leave_detail);
    }
}
