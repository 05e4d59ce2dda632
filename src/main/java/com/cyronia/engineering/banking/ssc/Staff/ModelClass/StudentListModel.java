package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

import java.util.List;

public class StudentListModel {

    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    /** One student of the class; present is the mark the staff member gives (not sent by the server). */
    public static class Datum {
        private String admissionNo, studentName, studentSection;
        private boolean present = true;

        public String getAdmissionNo() {
            return admissionNo;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getStudentSection() {
            return studentSection;
        }

        public boolean isPresent() {
            return present;
        }

        public void setPresent(boolean present) {
            this.present = present;
        }
    }
}
