/*
 * Reply listing stock items. Each item's name, quantity and cost is kept as text, so any
 * arithmetic needs the values parsed first.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

import java.util.List;

public class StockModel {

    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String itemName, quantity, cost;

        public String getItemName() {
            return itemName;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getCost() {
            return cost;
        }
    }
}
