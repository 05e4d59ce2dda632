package com.cyronia.engineering.banking.ssc.Staff.adapter;

import android.content.Context;

import com.cyronia.engineering.banking.ssc.Staff.ModelClass.SupportSystemModel;

/** The unsolved support items, shown as the assigned ones. */
public class SupportSystemUnsolvedAdapter extends SupportSystemAdapter {

    public SupportSystemUnsolvedAdapter(Context context, SupportSystemModel supportSystemModel) {
        super(context, supportSystemModel.getUnsolved(), false);
    }
}
