package app.listener;

import app.court.model.CaseHearing;

/**
 * Reports a tap on a list item. Each adapter calls one of these; a listener overrides the one its
 * adapter calls.
 */
public interface CaseClickListener<T> {

    default void onItemClick(T item) {
    }

    default void onCaseClick(CaseHearing caseHearing) {
    }
}
