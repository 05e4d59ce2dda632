package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

import java.util.List;

/** Reply of getsection: the section names. */
public class SectionListModel {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
