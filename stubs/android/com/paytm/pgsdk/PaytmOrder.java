// Stand-in for Paytm's payment SDK (com.paytm.pgsdk), which no public registry serves:
// the order a transaction is started with.
package com.paytm.pgsdk;

import java.util.HashMap;

public class PaytmOrder {

    final HashMap<String, String> params;

    public PaytmOrder(HashMap<String, String> params) {
        this.params = params;
    }
}
