package com.cyronia.engineering.banking.ssc.Staff.adapter;

import android.content.Context;

import com.cyronia.engineering.banking.ssc.Staff.ModelClass.SupportSystemModel;

/** The solved support items, shown as the assigned ones. */
public class SupportSystemSolvedAdapter extends SupportSystemAdapter {

    public SupportSystemSolvedAdapter(Context context, SupportSystemModel supportSystemModel) {
        super(context, supportSystemModel.getSolved(), false);
    }
}
