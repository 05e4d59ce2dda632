/*
 * Reply of a support feedback submit; it holds only the server's message.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

public class SupportFeedbackModel {

    private String message;

    public String getMessage() {
        return message;
    }
}
