/*
 * Reply listing the issues a staff member raised. Each has the student's admission number and
 * name, the issue type, the reason and an attached file.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

import java.util.List;

public class ViewRequestModel {

    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    /** One raised issue, as ViewRequestActivity lists it. */
    public static class Datum {
        /**
         * file may be null; the list adapter shows a null file as blank.
         */
        private String admissionNo, name, type, reason, file;

        public String getAdmissionNo() {
            return admissionNo;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getReason() {
            return reason;
        }

        public String getFile() {
            return file;
        }
    }
}
