package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

import java.util.List;

/** Reply of viewattendance_studentlist: each student's mark ("present" or "absent") for one day. */
public class ViewAttendanceModel {

    private String message;
    private List<Datum> data;

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String studentName, attendance;

        public String getStudentName() {
            return studentName;
        }

        public String getAttendance() {
            return attendance;
        }
    }
}
