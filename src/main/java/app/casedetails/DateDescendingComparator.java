package app.casedetails;

import app.court.model.CaseHearing;

import java.util.Comparator;

/**
 * Sorts CaseHearing items by registration date descending (newest first).
 */
public class DateDescendingComparator implements Comparator<CaseHearing> {
    @Override
    public int compare(final CaseHearing item1, final CaseHearing item2) {
        // The arguments are swapped to give descending order. Long.compare avoids the overflow a
        // subtraction could cause.
        return Long.compare(item2.getRegDate(), item1.getRegDate());
    }

}
