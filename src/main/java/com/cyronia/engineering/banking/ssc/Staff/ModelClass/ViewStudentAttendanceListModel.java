/*
 * Reply for one day's attendance, split into present and absent string lists, plus a message.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

import java.util.List;

public class ViewStudentAttendanceListModel {

    private String message;
    private List<String> present, absent;

    public String getMessage() {
        return message;
    }

    public List<String> getPresent() {
        return present;
    }

    public List<String> getAbsent() {
        return absent;
    }
}
