/*
 * Reply with the staff member's leave figures: a total and a cousume count for each of casual,
 * annual and sick leave.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

public class LeaveGettingModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Boxed Integers, so a field missing from the reply is null, and unboxing it into an int
         * throws NullPointerException.
         */
        private Integer casualLeave, annualLeave, sickLeave, cousumeCasualLeave, cousumeAnnualLeave, cousumeSickLeave;

        public Integer getCasualLeave() {
            return casualLeave;
        }

        public Integer getAnnualLeave() {
            return annualLeave;
        }

        public Integer getSickLeave() {
            return sickLeave;
        }

        public Integer getCousumeCasualLeave() {
            return cousumeCasualLeave;
        }

        public Integer getCousumeAnnualLeave() {
            return cousumeAnnualLeave;
        }

        public Integer getCousumeSickLeave() {
            return cousumeSickLeave;
        }
    }
}
