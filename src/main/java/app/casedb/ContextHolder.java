/*
 * Keeps the Context given to its constructor in a private field.
 */
package app.casedb;

import android.content.Context;

public class ContextHolder {

    private Context context;

    public ContextHolder(Context ctx) {
        this.context = ctx;
    }
}
