/*
 * Gives typed access to the four views of activity_view_query: the back ImageView, a RecyclerView,
 * the Toolbar and the title TextView. Callers get an instance in one of two ways. They can inflate
 * the layout with or without a parent, or bind a view already inflated from it. Each overload
 * without a component fills in DataBindingUtil.getDefaultComponent() and forwards to its
 * deprecated Object-typed twin. That twin passes R.layout.activity_view_query to ViewDataBinding
 * and casts what comes back.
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

public abstract class ActivityViewQueryBinding extends ViewDataBinding {
    /**
     * Public and final. Code that drives this screen reads these directly, for example to set an
     * adapter on recyclerView.
     */
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Toolbar toolbar18;
    @NonNull
    public final TextView txtTitle;

    /**
     * The order of the view parameters is fixed. ActivityViewQueryBindingImpl passes slots 2, 4, 1
     * and 3 into them in that order, so reordering either side swaps views silently or fails a
     * cast.
     */
    protected ActivityViewQueryBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imgBack, RecyclerView recyclerView, Toolbar toolbar18, TextView txtTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBack = imgBack;
        this.recyclerView = recyclerView;
        this.toolbar18 = toolbar18;
        this.txtTitle = txtTitle;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters and the returned root view
     * still has no parent.
     */
    @NonNull
    public static ActivityViewQueryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityViewQueryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Any layout id other than activity_view_query here would return a different binding type
        // and fail this cast.
        return (ActivityViewQueryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_view_query, root, attachToRoot, component);
    }

    /**
     * Produces a root with no parent, the form used when the whole layout becomes an activity's
     * content.
     */
    @NonNull
    public static ActivityViewQueryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityViewQueryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Hard-coded null parent and false attach; component may itself be null.
        return (ActivityViewQueryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_view_query, null, false, component);
    }

    /**
     * Use this when the view tree was inflated elsewhere; no new views are created.
     */
    @NonNull
    public static ActivityViewQueryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityViewQueryBinding bind(@NonNull View view, @Nullable Object component) {
        // The call resolves to the static ViewDataBinding.bind(Object, View, int) because its
        // argument order matches none of this class's overloads.
        return (ActivityViewQueryBinding) bind(component, view, R.layout.activity_view_query);
    }
}
