/*
 * Exposes the four views of activity_view_request: back image, Toolbar, title text and the
 * viewRequestRecyler RecyclerView. Three public entry points build it: inflate with a parent,
 * inflate with no parent, and bind to a view that already exists. Each of these supplies the
 * default DataBindingComponent and calls a deprecated overload that takes the component as Object.
 * That overload hands R.layout.activity_view_request to ViewDataBinding and downcasts the result.
 * Construction goes through the protected constructor, which ActivityViewRequestBindingImpl calls
 * with the views it found.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;

public abstract class ActivityViewRequestBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final Toolbar toolbar18;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final RecyclerView viewRequestRecyler;

    /**
     * Parameter order here must match what ActivityViewRequestBindingImpl passes: image, toolbar,
     * title, then the RecyclerView.
     */
    protected ActivityViewRequestBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imgBack, Toolbar toolbar18, TextView txtTitle,
            RecyclerView viewRequestRecyler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBack = imgBack;
        this.toolbar18 = toolbar18;
        this.txtTitle = txtTitle;
        this.viewRequestRecyler = viewRequestRecyler;
    }

    /**
     * When attachToRoot is true the inflated tree becomes a child of root, so root must then be
     * non-null.
     */
    @NonNull
    public static ActivityViewRequestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityViewRequestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The result is cast without a check, so a layout whose binding is of another class would
        // throw ClassCastException.
        return (ActivityViewRequestBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_view_request, root, attachToRoot, component);
    }

    /**
     * The returned root has no parent; the caller adds getRoot() to a window or container.
     */
    @NonNull
    public static ActivityViewRequestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityViewRequestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes null and false, so no parent's layout parameters are applied to the root.
        return (ActivityViewRequestBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_view_request, null, false, component);
    }

    /**
     * For a view already inflated from activity_view_request; no inflation happens.
     */
    @NonNull
    public static ActivityViewRequestBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityViewRequestBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Because the arguments are (component, view, layout id), this calls the inherited static
        // ViewDataBinding.bind, not this class's bind(View, Object).
        return (ActivityViewRequestBinding) bind(component, view, R.layout.activity_view_request);
    }
}
