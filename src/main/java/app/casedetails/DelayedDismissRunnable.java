/*
 * The delayed half of DelayedDismissClickListener dismisses the listener's popup, then, if a
 * callback exists, passes the clicked view and the check box state read at run time, not at click
 * time.
 */
package app.casedetails;

import android.view.View;

class DelayedDismissRunnable implements Runnable {
    final DelayedDismissClickListener outer;
    final View view;

    DelayedDismissRunnable(DelayedDismissClickListener listener, View view) {
        this.outer = listener;
        this.view = view;
    }

    @Override
    public void run() {
        outer.window.dismiss();
        if (outer.callback != null) {
            outer.callback.onPopupAction(view, outer.checkBox.isChecked(), null);
        }
    }
}
