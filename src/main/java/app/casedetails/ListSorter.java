/*
 * Offers comparators and sort helpers for the app's model lists and billing SKUs. Each sort helper
 * hands back a null list unchanged. Otherwise it sorts the list in place with the stable
 * Collections.sort and returns the same list. Text keys are compared after changing case on both
 * sides, so "civil" comes before "Criminal". Numeric keys sort in ascending order. A null key
 * inside any element throws a NullPointerException.
 */
package app.casedetails;

import com.android.billingclient.api.SkuDetails;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.court.model.CaseEvent;
import app.court.model.CaseHearing;
import app.court.model.CaseNote;
import app.court.model.CaseStage;
import app.court.model.CaseType;
import app.court.model.Court;
import app.court.model.Payment;

/**
 * Helper class to sort lists uniformly across application.
 */

public class ListSorter {


    /**
     * Orders case types by their case type text, ignoring case.
     */
    public static class TitleComparator implements Comparator<CaseType>{

        @Override
        public int compare(CaseType a, CaseType b){
            return a.getCaseType().toUpperCase().compareTo(b.getCaseType().toUpperCase());
        }
    }

    /**
     * Orders courts by court name, ignoring case.
     */
    public static class ItemNameComparator implements Comparator<Court>{

        @Override
        public int compare(Court a, Court b){
            return a.getCourtName().toUpperCase().compareTo(b.getCourtName().toUpperCase());
        }
    }


    /**
     * Orders stages by stage title, ignoring case.
     */
    public static class LabelComparator implements Comparator<CaseStage>{

      @Override
      public int compare(CaseStage a, CaseStage b){
        return a.getStageTitle().toUpperCase().compareTo(b.getStageTitle().toUpperCase());
      }
    }

    /**
     * Orders hearings by getRegDate, earliest first, compared as floats.
     */
    public static class AmountComparator implements Comparator<CaseHearing>{

        @Override
        public int compare(CaseHearing a, CaseHearing b){
            return Float.compare(a.getRegDate(), b.getRegDate());
        }
    }

    /**
     * Orders events by getTimestamp, earliest first, compared as floats.
     */
    public static class WeightComparator implements Comparator<CaseEvent>{

        @Override
        public int compare(CaseEvent left, CaseEvent right){
            return Float.compare(left.getTimestamp(), right.getTimestamp());
        }
    }


    /**
     * Cheapest SKU first by price in micros, so 990000 sorts ahead of 1990000.
     */
    public static List<SkuDetails> sortSkus(List<SkuDetails>items){

        if(items == null)
            return items;

        Collections.sort(items, new Comparator<SkuDetails>() {

            @Override
            public int compare(SkuDetails lhs, SkuDetails rhs) {
                return Long.compare(lhs.getPriceAmountMicros(), rhs.getPriceAmountMicros());
            }
        });

        return items;
    }

    public static List<CaseType> sortCaseTypes(List<CaseType> items){

        if(items == null)
            return items;

        Collections.sort(items,new TitleComparator());
        return items;
    }

    public static List<Court> sortCourts(List<Court> items){

        if(items == null)
            return items;

        Collections.sort(items,new ItemNameComparator());
        return items;
    }

    public static List<CaseStage> sortStages(List<CaseStage> items) {

      if (items == null)
        return items;

      Collections.sort(items, new LabelComparator());
      return items;
    }


    /**
     * Lowercases both sides, so "apple" and "Apple" compare equal and keep their input order.
     */
    public static List<String> sortStrings(List<String> items){

        if(items == null)
            return items;

        Collections.sort(items,new Comparator<String>(){

            public int compare(String left, String right){
                return left.toLowerCase().compareTo(right.toLowerCase());
            }
        });

        return items;
    }


    /**
     * Each call returns a new comparator that puts the earliest getCreatedAt first.
     */
    public static Comparator<CaseNote> noteCreatedAtComparator() {
        return new Comparator<CaseNote>() {
            @Override
            public int compare(CaseNote lhs, CaseNote rhs) {
                return Float.compare(lhs.getCreatedAt(), rhs.getCreatedAt());
            }
        };
    }

    /**
     * Each call returns a new comparator that puts the earliest getPaidOnDate first.
     */
    public static Comparator<Payment> paymentDateComparator() {
        return new Comparator<Payment>() {
            @Override
            public int compare(Payment lhs, Payment rhs) {
                return Float.compare(lhs.getPaidOnDate(), rhs.getPaidOnDate());
            }
        };
    }

}
