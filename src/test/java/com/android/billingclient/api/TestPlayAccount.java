package com.android.billingclient.api;

/**
 * Test-only access to the Play Billing stand-in's account: lets a purchase flow be paid.
 */
public final class TestPlayAccount {

    public static void reset() {
        PlayAccount.paymentsAccepted = false;
        PlayAccount.owned.clear();
    }

    public static void acceptPayments() {
        PlayAccount.paymentsAccepted = true;
    }
}
