/*
 * Reply listing the departments, each with its name and its head as text.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

import java.util.List;

public class DeptModel {

    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String deptName, deptHead;

        public String getDeptName() {
            return deptName;
        }

        public String getDeptHead() {
            return deptHead;
        }
    }
}
