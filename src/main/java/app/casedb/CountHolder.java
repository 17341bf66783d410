/*
 * Exposes a count that nothing here assigns, so getCount returns 0.
 */
package app.casedb;

public class CountHolder {
    private int count;

    public int getCount() {
        return count;
    }
}
