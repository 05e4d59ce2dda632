/*
 * Its message is shown once the last section's submit succeeds.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

/** Reply of submit_attendance. */
public class SubmitAttendanceModel {

    private String message;

    public String getMessage() {
        return message;
    }
}
