package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

import java.util.List;

/** Reply of getclasses: the school's class names. */
public class ClassesListModel {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
