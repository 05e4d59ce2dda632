/*
 * StaffLoginActivity parses this through Retrofit's Gson converter and copies each Data field into
 * the preferences once the status contains "200".
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

import java.util.List;

/** Reply of staff_login: status "200" with the staff member in data, or another status and a message. */
public class StaffLoginModel {

    /**
     * Status is text, not a number; the login screen tests it with contains("200").
     */
    private String status, message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Boxed, so it is null when the reply leaves it out.
         */
        private Integer id;
        private String name, email, role, date;
        /**
         * The staff member's class names; the profile screen joins them with commas.
         */
        private List<String> studentClass;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getRole() {
            return role;
        }

        public String getDate() {
            return date;
        }

        public List<String> getStudentClass() {
            return studentClass;
        }
    }
}
