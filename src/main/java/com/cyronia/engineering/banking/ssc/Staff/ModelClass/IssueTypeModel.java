/*
 * Reply listing the issue types; each entry holds only its type name.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

import java.util.List;

public class IssueTypeModel {

    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String type;

        public String getType() {
            return type;
        }
    }
}
