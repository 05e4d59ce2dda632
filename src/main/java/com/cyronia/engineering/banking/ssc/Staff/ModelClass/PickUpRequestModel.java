/*
 * Reply of a pick-up request; it holds only the server's message text.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

public class PickUpRequestModel {

    private String message;

    public String getMessage() {
        return message;
    }
}
