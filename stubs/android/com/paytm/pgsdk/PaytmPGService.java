// Stand-in for Paytm's payment SDK (com.paytm.pgsdk), which no public registry serves.
// No payment can be made here: every transaction answers unpaid (STATUS "TXN_FAILURE").
// Only test code sets testPaid, to see what the app does after a paid transaction.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    /** Tests only: when true, transactions answer "TXN_SUCCESS". The app never sets it. */
    public static boolean testPaid;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** The certificate (unused here) may be null, as the app passes it. */
    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    /** Answers later on the main thread, as the SDK does once its payment page closes. */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        if (testPaid) {
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPCODE", "01");
            response.putString("RESPMSG", "Txn Success");
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "227");
            response.putString("RESPMSG", "Payment is not available");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
