/*
 * Holds one int id constant, a compile-time value inlined wherever referenced.
 */
package app.ids;

public final class SingleResourceId {
    public static final int singleId = 2131755494;
}
