/*
 * Holds four int id constants whose values run consecutively, each one above the last.
 */
package app.ids;

/**
 * Four consecutive resource ids.
 */
public final class ConsecutiveResourceIds {
    public static final int firstId = 2131099784;
    public static final int secondId = 2131099785;
    public static final int thirdId = 2131099786;
    public static final int fourthId = 2131099787;
}
