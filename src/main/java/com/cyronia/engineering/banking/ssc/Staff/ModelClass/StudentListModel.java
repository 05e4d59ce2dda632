package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

import java.util.List;

public class StudentListModel {

    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    /** One row; its members come with the adapter that shows it. */
    public static class Datum {
    }
}
