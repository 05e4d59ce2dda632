/*
 * Gives the leave application form's fourteen views as public final fields and offers static
 * factories that either inflate the layout or attach to an existing view. The three-argument
 * inflate, the one-argument inflate and the one-argument bind each fetch DataBindingUtil's default
 * component and delegate to their deprecated Object-typed overloads. Only those overloads call
 * ViewDataBinding.inflateInternal or bind with the fixed layout id, and each casts the result to
 * this type.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyronia.engineering.banking.ssc.R;

/**
 * View references for the activity_leave_application layout: the leave form.
 */
public abstract class ActivityLeaveApplicationBinding extends ViewDataBinding {
    @NonNull
    public final Button btnApplyLeave;
    @NonNull
    public final EditText etDescription;
    @NonNull
    public final EditText etSubject;
    @NonNull
    public final ImageView imgAdd;
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final ImageView imgFile;
    @NonNull
    public final LinearLayout llCasual;
    @NonNull
    public final LinearLayout llEarn;
    @NonNull
    public final LinearLayout llSick;
    @NonNull
    public final TextView txtCasual;
    @NonNull
    public final TextView txtEarn;
    @NonNull
    public final TextView txtEndDate;
    @NonNull
    public final TextView txtSick;
    @NonNull
    public final TextView txtStartDate;

    /**
     * Parameters follow the alphabetical order of the field names, and many share a type (two
     * EditTexts, three ImageViews, three LinearLayouts and five TextViews), so a misordered caller
     * still compiles.
     */
    protected ActivityLeaveApplicationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnApplyLeave, EditText etDescription, EditText etSubject, ImageView imgAdd, ImageView imgBack, ImageView imgFile, LinearLayout llCasual, LinearLayout llEarn, LinearLayout llSick, TextView txtCasual, TextView txtEarn, TextView txtEndDate, TextView txtSick, TextView txtStartDate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnApplyLeave = btnApplyLeave;
        this.etDescription = etDescription;
        this.etSubject = etSubject;
        this.imgAdd = imgAdd;
        this.imgBack = imgBack;
        this.imgFile = imgFile;
        this.llCasual = llCasual;
        this.llEarn = llEarn;
        this.llSick = llSick;
        this.txtCasual = txtCasual;
        this.txtEarn = txtEarn;
        this.txtEndDate = txtEndDate;
        this.txtSick = txtSick;
        this.txtStartDate = txtStartDate;
    }

    @NonNull
    public static ActivityLeaveApplicationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes root and attachToRoot straight through; with attachToRoot false, root only
        // supplies layout parameters and the view is not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityLeaveApplicationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the layout id maps to a binding of this class; any other mapping fails
        // here with ClassCastException.
        return (ActivityLeaveApplicationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_leave_application, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLeaveApplicationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityLeaveApplicationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, the layout is inflated detached and without a container's layout
        // parameters, so the caller must add the root itself.
        return (ActivityLeaveApplicationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_leave_application, null, false, component);
    }

    @NonNull
    public static ActivityLeaveApplicationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityLeaveApplicationBinding bind(@NonNull View view, @Nullable Object component) {
        // Calls the inherited static bind with the component first and the layout id last, so the
        // view should be the root of an inflated activity_leave_application layout.
        return (ActivityLeaveApplicationBinding) bind(component, view, R.layout.activity_leave_application);
    }
}
