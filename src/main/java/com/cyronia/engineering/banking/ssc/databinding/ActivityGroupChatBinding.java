/*
 * Declares typed handles for the group chat layout's views, plus the static factories that produce
 * a binding. A subclass passes each view to the protected constructor, which stores it in a public
 * final field, so the handles never change after construction. The inflate overloads create the
 * view tree from R.layout.activity_group_chat. The bind overloads instead attach a binding to a
 * tree that is already inflated. Overloads without a component argument fill in DataBindingUtil's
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
 * Abstract so callers see only the fields and factories; ActivityGroupChatBindingImpl performs the
 * view lookup.
 */
public abstract class ActivityGroupChatBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView chatRecycler;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout4;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout7;
    /**
     * A CircleImageView from the hdodenhof library rather than a plain ImageView.
     */
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView imageView27;
    @NonNull
    public final android.widget.ImageView imageView28;
    @NonNull
    public final android.widget.ImageView imgAttach;
    @NonNull
    public final android.widget.ImageView imgBack;
    @NonNull
    public final android.widget.ImageView imgMoreInfo;
    /**
     * Typed as an EditText, so this is the view in the layout that accepts typed text.
     */
    @NonNull
    public final android.widget.EditText textView69;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar13;
    @NonNull
    public final android.widget.TextView txtName;
    /**
     * _localFieldCount is the number of observable fields the binding tracks; the subclass passes
     * 0. Parameters are in alphabetical field order, and the subclass's casts must match it
     * exactly.
     */
    protected ActivityGroupChatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView chatRecycler
        , androidx.constraintlayout.widget.ConstraintLayout constraintLayout4
        , androidx.constraintlayout.widget.ConstraintLayout constraintLayout7
        , de.hdodenhof.circleimageview.CircleImageView imageView27
        , android.widget.ImageView imageView28
        , android.widget.ImageView imgAttach
        , android.widget.ImageView imgBack
        , android.widget.ImageView imgMoreInfo
        , android.widget.EditText textView69
        , androidx.appcompat.widget.Toolbar toolbar13
        , android.widget.TextView txtName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatRecycler = chatRecycler;
        this.constraintLayout4 = constraintLayout4;
        this.constraintLayout7 = constraintLayout7;
        this.imageView27 = imageView27;
        this.imageView28 = imageView28;
        this.imgAttach = imgAttach;
        this.imgBack = imgBack;
        this.imgMoreInfo = imgMoreInfo;
        this.textView69 = textView69;
        this.toolbar13 = toolbar13;
        this.txtName = txtName;
    }
    /**
     * root supplies layout parameters for the inflated view; attachToRoot decides whether the new
     * view is also added to it.
     */
    public static ActivityGroupChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityGroupChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout through DataBindingUtil and returns the binding
        // created for the inflated root.
        return androidx.databinding.ViewDataBinding.<ActivityGroupChatBinding>inflateInternal(inflater, R.layout.activity_group_chat, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, so the caller must add getRoot() to a
     * hierarchy itself.
     */
    public static ActivityGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityGroupChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent means the layout parameters declared on the root in XML are not applied by
        // the inflater.
        return androidx.databinding.ViewDataBinding.<ActivityGroupChatBinding>inflateInternal(inflater, R.layout.activity_group_chat, null, false, component);
    }
    public static ActivityGroupChatBinding bind(@NonNull View view) {
        // Wraps a view tree that was already inflated, without inflating again.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityGroupChatBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a tree inflated from activity_group_chat; the result is
        // cast to this type.
        return (ActivityGroupChatBinding)bind(component, view, R.layout.activity_group_chat);
    }
}
