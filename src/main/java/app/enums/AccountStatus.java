/*
 * Lists account states with fixed integer codes: ACTIVE 0, LEFT -1 and DISPOSED_OF -2. Companion
 * maps a stored code back to its constant.
 */
package app.enums;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum AccountStatus {

    ACTIVE(0),

    LEFT(-1),

    DISPOSED_OF(-2);

    /**
     * Set once by the constructor from the constant's declared code.
     */
    private int code;

    AccountStatus(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The DefaultConstructorMarker argument is unused; this only forwards to the private constructor.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Scans values() in declaration order. An unmatched code such as 5 returns ACTIVE rather
         * than null or an exception, so any unknown code reads as active.
         */
        public final AccountStatus fromCode(int code) {
            for (AccountStatus e : AccountStatus.values()) {
                if (e.getCode() == code) {
                    return e;
                }
            }
            return ACTIVE;
        }
    }
}
