/*
 * Reply holding one leave request in full: its dates, subject, description, status, attached file,
 * server address, remark and creation time. The applicant's name is nested in userdetail. Dates
 * and times are kept as the server's strings.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

public class LeaveDetailModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String leaveType, subject, startDate, endDate, description, createdAt, serverIp, file, remark;
        /**
         * Nested object that carries only the applicant's name.
         */
        private Userdetail userdetail;
        /**
         * A primitive int, so a status missing from the reply reads as 0 instead of null.
         */
        private int status;

        public String getLeaveType() {
            return leaveType;
        }

        public Userdetail getUserdetail() {
            return userdetail;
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

        public String getDescription() {
            return description;
        }

        public int getStatus() {
            return status;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getServerIp() {
            return serverIp;
        }

        public String getFile() {
            return file;
        }

        public String getRemark() {
            return remark;
        }
    }

    public static class Userdetail {
        private String name;

        public String getName() {
            return name;
        }
    }
}
