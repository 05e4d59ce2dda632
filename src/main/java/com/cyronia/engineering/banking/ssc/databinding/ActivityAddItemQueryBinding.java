/*
 * Abstract binding base that exposes the form's eleven views as public final fields, so callers
 * reach them without findViewById. A subclass supplies the views: ActivityAddItemQueryBindingImpl
 * looks them up through its id-to-slot table and passes them to the protected constructor, which
 * stores each one in its field.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed references to the id'd views of activity_add_item_query (the item request form). Every
 * field is final and set once in the constructor.
 */
public abstract class ActivityAddItemQueryBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button button2;
    @NonNull
    public final android.widget.Button button3;
    @NonNull
    public final android.widget.EditText editTextTextPersonName2;
    @NonNull
    public final android.widget.EditText editTextTextPersonName6;
    @NonNull
    public final android.widget.ImageView imgBack;
    @NonNull
    public final android.widget.LinearLayout itemLayout;
    @NonNull
    public final android.widget.TextView textView31;
    @NonNull
    public final android.widget.TextView textView33;
    /**
     * Typed as a Spinner despite its name, so callers must use it as a selection control; a cast
     * to TextView would fail.
     */
    @NonNull
    public final android.widget.Spinner textView35;
    @NonNull
    public final android.widget.TextView textView45;
    @NonNull
    public final android.widget.TextView txtAdd;

    /** Parameters follow the field declaration order, not slot order. */
    protected ActivityAddItemQueryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button button2
        , android.widget.Button button3
        , android.widget.EditText editTextTextPersonName2
        , android.widget.EditText editTextTextPersonName6
        , android.widget.ImageView imgBack
        , android.widget.LinearLayout itemLayout
        , android.widget.TextView textView31
        , android.widget.TextView textView33
        , android.widget.Spinner textView35
        , android.widget.TextView textView45
        , android.widget.TextView txtAdd
    ) {
        // The base class receives the binding component, the root view and the count of observed
        // fields, which the subclass passes as zero.
        super(_bindingComponent, _root, _localFieldCount);
        this.button2 = button2;
        this.button3 = button3;
        this.editTextTextPersonName2 = editTextTextPersonName2;
        this.editTextTextPersonName6 = editTextTextPersonName6;
        this.imgBack = imgBack;
        this.itemLayout = itemLayout;
        this.textView31 = textView31;
        this.textView33 = textView33;
        this.textView35 = textView35;
        this.textView45 = textView45;
        this.txtAdd = txtAdd;
    }
}
