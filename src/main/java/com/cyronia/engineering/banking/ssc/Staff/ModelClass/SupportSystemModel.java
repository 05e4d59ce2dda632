package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

import java.util.List;

public class SupportSystemModel {

    private String message;
    private List<Datum> assigned, solved, unsolved;

    public String getMessage() {
        return message;
    }

    public List<Datum> getAssigned() {
        return assigned;
    }

    public List<Datum> getSolved() {
        return solved;
    }

    public List<Datum> getUnsolved() {
        return unsolved;
    }

    /** One support item; its members come with the adapters that show it. */
    public static class Datum {
    }
}
