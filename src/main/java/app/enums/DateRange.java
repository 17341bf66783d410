/*
 * Lists named date ranges, each with the display label that getLabel returns. The enum computes no
 * dates itself; each label is plain text, such as "Last 30 Days" for LAST_30_DAYS.
 */
package app.enums;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum DateRange {

    THIS_MONTH("This Month"),

    NEXT_MONTH("Next Month"),

    LAST_MONTH("Last Month"),

    LAST_30_DAYS("Last 30 Days"),

    LAST_60_DAYS("Last 60 Days"),

    LAST_90_DAYS("Last 90 Days"),

    LAST_120_DAYS("Last 120 Days"),

    THIS_YEAR("This Year"),

    LAST_YEAR("Last Year"),

    LIFETIME("Lifetime");
    /**
     * Fixed per constant by the constructor and never changed.
     */
    private final String label;

    DateRange(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The DefaultConstructorMarker argument is ignored, and Companion has no other members.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
