/*
 * Holds typed references to the six views of the activity_support_system layout: a back image, a
 * RelativeLayout, a TabLayout, a Toolbar, a title TextView and a ViewPager. Static factories
 * either inflate that layout or wrap a view already inflated from it. Every path ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_support_system,
 * and the result is cast to this type. The class only fixes the field set; a subclass such as
 * ActivitySupportSystemBindingImpl pulls the views out of the layout and passes them through the
 * protected constructor.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyronia.engineering.banking.ssc.R;

public abstract class ActivitySupportSystemBinding extends ViewDataBinding {
    /**
     * The view fields are final, so they are assigned once in the constructor and cannot later
     * point at other views.
     */
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final RelativeLayout relativeLayout4;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final Toolbar toolbar18;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final ViewPager viewPager;

    /**
     * _localFieldCount goes to ViewDataBinding unchanged. The views are stored under the parameter
     * names they arrive with, so a subclass must pass them in exactly this order.
     */
    protected ActivitySupportSystemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imgBack, RelativeLayout relativeLayout4, TabLayout tabLayout, Toolbar toolbar18,
            TextView txtTitle, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBack = imgBack;
        this.relativeLayout4 = relativeLayout4;
        this.tabLayout = tabLayout;
        this.toolbar18 = toolbar18;
        this.txtTitle = txtTitle;
        this.viewPager = viewPager;
    }

    /**
     * Uses the default DataBindingComponent, which is null unless one was set through
     * DataBindingUtil.setDefaultComponent. With attachToRoot true the inflated tree is added to
     * root. With false, root, which may be null, only supplies layout parameters.
     */
    @NonNull
    public static ActivitySupportSystemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivitySupportSystemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the binding returned for this layout id is of this type; any other type
        // makes it throw ClassCastException.
        return (ActivitySupportSystemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_support_system, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must put getRoot() into a
     * hierarchy itself, for example with setContentView.
     */
    @NonNull
    public static ActivitySupportSystemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivitySupportSystemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The null parent and false here are what make the one-argument inflate detached.
        return (ActivitySupportSystemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_support_system, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from activity_support_system instead of inflating a
     * new one.
     */
    @NonNull
    public static ActivitySupportSystemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivitySupportSystemBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The argument order (component, view, id) selects the inherited static
        // ViewDataBinding.bind, not this class's own bind overloads.
        return (ActivitySupportSystemBinding) bind(component, view, R.layout.activity_support_system);
    }
}
