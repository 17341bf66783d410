// Part of the Play Billing stand-in: the device's Play account. It owns nothing and accepts no payment;
// only code among the tests (same package, under src/test) can set paymentsAccepted.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

final class PlayAccount {

    static final List<Purchase> owned = new ArrayList<>();
    static boolean paymentsAccepted;

    private PlayAccount() {
    }

    static Purchase findByToken(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }
}
