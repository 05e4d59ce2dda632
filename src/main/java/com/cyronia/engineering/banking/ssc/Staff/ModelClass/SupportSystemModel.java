/*
 * Reply with the support items split into three lists, one for each tab of the support screen,
 * plus a message.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

import java.util.List;

public class SupportSystemModel {

    private String message;
    /**
     * A list the reply leaves out stays null.
     */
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

    /** One support item, as the three support adapters show it. */
    public static class Datum {
        /**
         * A primitive int, so a missing id reads as 0.
         */
        private int id;
        private String subject, description, feedback, feedbackFile;

        public int getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public String getDescription() {
            return description;
        }

        public String getFeedback() {
            return feedback;
        }

        public String getFeedbackFile() {
            return feedbackFile;
        }
    }
}
