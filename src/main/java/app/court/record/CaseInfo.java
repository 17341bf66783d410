/*
 * Mutable holder of the four lists a case printout needs. Each list starts empty, so the getters
 * return non-null until a setter stores null.
 */
package app.court.record;

import java.util.ArrayList;
import java.util.List;

import app.court.model.CaseHearing;
import app.court.model.CaseNote;
import app.court.model.Contact;
import app.court.model.Payment;

/**
 * Everything printed about one case: its hearings, contacts, fee installments and notes.
 */
public class CaseInfo {

    private List<CaseHearing> hearings = new ArrayList<>();
    private List<Contact> contacts = new ArrayList<>();
    private List<Payment> feeInstallments = new ArrayList<>();
    private List<CaseNote> notes = new ArrayList<>();

    /**
     * Returns the live list, so a caller adding to it changes this holder.
     */
    public List<CaseHearing> getHearings() {
        return hearings;
    }

    /**
     * Replaces the list that getHearings returns; the reference is kept, so the caller's later
     * changes show through.
     */
    public void setCases(List<CaseHearing> hearings) {
        this.hearings = hearings;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public List<Payment> getFeeInstallments() {
        return feeInstallments;
    }

    public void setFeeInstallments(List<Payment> feeInstallments) {
        this.feeInstallments = feeInstallments;
    }

    public List<CaseNote> getNotes() {
        return notes;
    }

    public void setNotes(List<CaseNote> notes) {
        this.notes = notes;
    }
}
