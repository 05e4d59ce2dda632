/*
 * Exposes the five views of chat_recycler_item: a container ConstraintLayout, a CircleImageView
 * picture and three TextViews for message, name and time. The layout name points to a RecyclerView
 * row, and a holder can keep the binding instead of looking up each view. Instances come from
 * inflate, which creates the views, or from bind, which wraps views inflated earlier. Each default
 * overload passes DataBindingUtil.getDefaultComponent() to a deprecated Object-typed overload.
 * That overload calls ViewDataBinding with R.layout.chat_recycler_item and casts the result.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyronia.engineering.banking.ssc.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ChatRecyclerItemBinding extends ViewDataBinding {
    /**
     * container is a named ConstraintLayout field, separate from whatever getRoot() returns.
     */
    @NonNull
    public final ConstraintLayout container;
    /**
     * A CircleImageView, so code that loads images into it works with that view type rather than a
     * plain ImageView.
     */
    @NonNull
    public final CircleImageView imgPic;
    @NonNull
    public final TextView txtMessage;
    @NonNull
    public final TextView txtName;
    @NonNull
    public final TextView txtTime;

    /**
     * The three TextView parameters share a type, so a subclass that passes them out of order
     * compiles and runs while message, name and time end up in the wrong fields.
     */
    protected ChatRecyclerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout container, CircleImageView imgPic, TextView txtMessage, TextView txtName,
            TextView txtTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.imgPic = imgPic;
        this.txtMessage = txtMessage;
        this.txtName = txtName;
        this.txtTime = txtTime;
    }

    /**
     * For a list adapter the usual call passes the parent RecyclerView as root with attachToRoot
     * false. The parent then supplies layout parameters, and the RecyclerView itself attaches the
     * row later.
     */
    @NonNull
    public static ChatRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ChatRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Throws ClassCastException if the binding returned for this layout is of another class.
        return (ChatRecyclerItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.chat_recycler_item, root, attachToRoot, component);
    }

    /**
     * Creates the row with no parent, so no parent layout parameters are applied to its root.
     */
    @NonNull
    public static ChatRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ChatRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Fixed to a null parent and no attach.
        return (ChatRecyclerItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.chat_recycler_item, null, false, component);
    }

    /**
     * Wraps an existing row view, for example one that is being recycled, without inflating again.
     */
    @NonNull
    public static ChatRecyclerItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ChatRecyclerItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Resolves to the inherited static ViewDataBinding.bind(Object, View, int), because its
        // argument order matches neither bind overload declared here.
        return (ChatRecyclerItemBinding) bind(component, view, R.layout.chat_recycler_item);
    }
}
