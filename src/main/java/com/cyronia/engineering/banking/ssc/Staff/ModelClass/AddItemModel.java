/*
 * Holds the server's one-message reply to an item request, plus the item type used to fill in each
 * requested row before it is sent as JSON text. The item setters fill a row on the device. The
 * reply's message has only a getter, so its value comes from parsing the reply.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

/** Reply of add_item; item is one row of the request, sent as JSON text. */
public class AddItemModel {

    /**
     * The server's reply text, meant to be shown to the user.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    /**
     * One requested item. Every field is a String, numbers included, so quantity and costs are
     * kept as entered and are not checked here.
     */
    public static class item {
        /**
         * Nine text fields, all null until a setter fills them.
         */
        private String itemName, quantity, cost, purpose, image, existingStock, lastPurchase, needPurchase, finalCost;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getPurpose() {
            return purpose;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getExistingStock() {
            return existingStock;
        }

        public void setExistingStock(String existingStock) {
            this.existingStock = existingStock;
        }

        public String getLastPurchase() {
            return lastPurchase;
        }

        public void setLastPurchase(String lastPurchase) {
            this.lastPurchase = lastPurchase;
        }

        public String getNeedPurchase() {
            return needPurchase;
        }

        public void setNeedPurchase(String needPurchase) {
            this.needPurchase = needPurchase;
        }

        public String getFinalCost() {
            return finalCost;
        }

        public void setFinalCost(String finalCost) {
            this.finalCost = finalCost;
        }
    }
}
