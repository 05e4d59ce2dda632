/*
 * Keeps the chat screen's views, a floating action button, a back image, the message RecyclerView,
 * a toolbar and two text views, as public final fields that a concrete subclass fills through the
 * protected constructor.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;

/**
 * View references for the activity_chat layout, in the order ActivityChatBindingImpl passes them.
 */
public abstract class ActivityChatBinding extends ViewDataBinding {
    @NonNull
    public final FloatingActionButton btnFab;
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final RecyclerView rvMessages;
    @NonNull
    public final TextView textView39;
    @NonNull
    public final Toolbar toolbar18;
    @NonNull
    public final TextView txtTitle;

    /**
     * Parameters arrive in the alphabetical order of the field names, not in layout order, so a
     * subclass must match each view to its parameter by name; the two TextView parameters share a
     * type, so swapping them would still compile.
     */
    protected ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FloatingActionButton btnFab, ImageView imgBack, RecyclerView rvMessages, TextView textView39,
            Toolbar toolbar18, TextView txtTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnFab = btnFab;
        this.imgBack = imgBack;
        this.rvMessages = rvMessages;
        this.textView39 = textView39;
        this.toolbar18 = toolbar18;
        this.txtTitle = txtTitle;
    }
}
