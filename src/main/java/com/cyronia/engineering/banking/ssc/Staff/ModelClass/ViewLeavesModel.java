/*
 * Reply listing the staff member's leave requests. Each has its type, subject, and start and end
 * dates as the server's text.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

import java.util.List;

public class ViewLeavesModel {

    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    /** One leave request of the list. */
    public static class Datum {
        /**
         * Boxed, so a missing id or status is null instead of 0.
         */
        private Integer id, status;
        private String leaveType, subject, startDate, endDate;

        public Integer getId() {
            return id;
        }

        public Integer getStatus() {
            return status;
        }

        public String getLeaveType() {
            return leaveType;
        }

        public String getSubject() {
            return subject;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
