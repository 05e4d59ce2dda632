/*
 * Holds typed handles for the staff home screen's views, plus the static factories that create or
 * attach the binding. The layout is a drawer layout with a toolbar, a navigation view and a set of
 * card views. Every handle is a public final field set once by the protected constructor from the
 * views its subclass found. Inflate calls go through ViewDataBinding.inflateInternal with
 * R.layout.activity_home_staff, and bind wraps a view tree already inflated from that layout. The
 * forms taking a component argument are marked deprecated; the others supply DataBindingUtil's
 * default component.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyronia.engineering.banking.ssc.R;

/**
 * Abstract; ActivityHomeStaffBindingImpl does the lookup and supplies every view.
 */
public abstract class ActivityHomeStaffBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView addItemCardview;
    @NonNull
    public final androidx.cardview.widget.CardView applyLeavesCardview;
    @NonNull
    public final androidx.cardview.widget.CardView attendanceCardview;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    /**
     * Also the layout's root, since ActivityHomeStaffBindingImpl passes bindings[0] here.
     */
    @NonNull
    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    @NonNull
    public final androidx.cardview.widget.CardView issueSubmissionCardview;
    @NonNull
    public final android.widget.ImageView ivLogout;
    @NonNull
    public final android.widget.ImageView ivMenu;
    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final android.view.View layoutDrawer;
    /**
     * The drawer's navigation view from the Material components library.
     */
    @NonNull
    public final com.google.android.material.navigation.NavigationView navViewStaff;
    @NonNull
    public final androidx.cardview.widget.CardView profileCardview;
    @NonNull
    public final androidx.cardview.widget.CardView supportSystemCardview;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar6;
    @NonNull
    public final android.widget.TextView txtTitle;
    /**
     * Parameters are in alphabetical field order and must match the subclass's casts; six of them
     * are CardViews, so swapping two would still compile and run but point at the wrong cards.
     */
    protected ActivityHomeStaffBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView addItemCardview
        , androidx.cardview.widget.CardView applyLeavesCardview
        , androidx.cardview.widget.CardView attendanceCardview
        , androidx.constraintlayout.widget.ConstraintLayout container
        , androidx.drawerlayout.widget.DrawerLayout drawerLayout
        , androidx.cardview.widget.CardView issueSubmissionCardview
        , android.widget.ImageView ivLogout
        , android.widget.ImageView ivMenu
        , android.view.View layoutDrawer
        , com.google.android.material.navigation.NavigationView navViewStaff
        , androidx.cardview.widget.CardView profileCardview
        , androidx.cardview.widget.CardView supportSystemCardview
        , androidx.appcompat.widget.Toolbar toolbar6
        , android.widget.TextView txtTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addItemCardview = addItemCardview;
        this.applyLeavesCardview = applyLeavesCardview;
        this.attendanceCardview = attendanceCardview;
        this.container = container;
        this.drawerLayout = drawerLayout;
        this.issueSubmissionCardview = issueSubmissionCardview;
        this.ivLogout = ivLogout;
        this.ivMenu = ivMenu;
        this.layoutDrawer = layoutDrawer;
        this.navViewStaff = navViewStaff;
        this.profileCardview = profileCardview;
        this.supportSystemCardview = supportSystemCardview;
        this.toolbar6 = toolbar6;
        this.txtTitle = txtTitle;
    }
    /**
     * root supplies layout parameters; when attachToRoot is false the caller must add the view
     * itself.
     */
    public static ActivityHomeStaffBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityHomeStaffBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates activity_home_staff and returns the binding created for its
        // root.
        return androidx.databinding.ViewDataBinding.<ActivityHomeStaffBinding>inflateInternal(inflater, R.layout.activity_home_staff, root, attachToRoot, component);
    }
    public static ActivityHomeStaffBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the inflated root gets no layout parameters from a container and is not
        // attached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityHomeStaffBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ActivityHomeStaffBinding>inflateInternal(inflater, R.layout.activity_home_staff, null, false, component);
    }
    public static ActivityHomeStaffBinding bind(@NonNull View view) {
        // Wraps an existing tree; nothing is inflated.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityHomeStaffBinding bind(@NonNull View view, @Nullable Object component) {
        // Returns the binding for an existing activity_home_staff view tree; the cast assumes that
        // layout.
        return (ActivityHomeStaffBinding)bind(component, view, R.layout.activity_home_staff);
    }
}
