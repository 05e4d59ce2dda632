/*
 * Reply listing item requests. Each request carries its department, justification, approval
 * details and a set of items. The items are not nested objects. Each item field is one JSON-array
 * string, and the entries at the same index across those strings describe one item.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

import java.io.Serializable;
import java.util.List;

public class ViewQueryModel {

    private String message;
    private List<Datum> data;

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    /** One item request. The last five fields hold JSON-array text, one entry per item. */
    public static class Datum implements Serializable {
        private String department, departmentHead, justification, approvalDate, approvedPerson;
        /**
         * Each of these five fields holds JSON-array text. For example, itemName
         * ["Chalk","Duster"] with quantity ["10","2"] means 10 of the first item and 2 of the
         * second.
         */
        private String itemName, quantity, purpose, purposeImage, cost;

        public String getDepartment() {
            return department;
        }

        public String getDepartmentHead() {
            return departmentHead;
        }

        public String getJustification() {
            return justification;
        }

        public String getApprovalDate() {
            return approvalDate;
        }

        public String getApprovedPerson() {
            return approvedPerson;
        }

        public String getItemName() {
            return itemName;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPurpose() {
            return purpose;
        }

        public String getPurposeImage() {
            return purposeImage;
        }

        public String getCost() {
            return cost;
        }
    }
}
