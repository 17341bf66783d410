/*
 * Orders payments by paid-on date, newest first, because the arguments are swapped in
 * Long.compare; equal dates compare as 0.
 */
package app.casedetails;

import app.court.model.Payment;

import java.util.Comparator;

public class FeeEntryDateComparator implements Comparator<Payment> {
    @Override
    public int compare(Payment payment1, Payment payment2) {
        return Long.compare(payment2.getPaidOnDate(), payment1.getPaidOnDate());
    }
}
