/*
 * Reply of a leave request; it holds only the server's message text.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

public class ApplyLeaveModel {

    private String message;

    public String getMessage() {
        return message;
    }
}
