/*
 * Click listener that defers its work: each click posts a DelayedDismissRunnable on the stored
 * Handler with a 600 ms delay, and that runnable later closes the stored popup and reports the
 * check box state to the callback.
 */
package app.casedetails;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.listeners.PopupCallback;

class DelayedDismissClickListener implements View.OnClickListener {
    final Handler handler;
    final PopupWindow window;
    final PopupCallback callback;
    final AppCompatCheckBox checkBox;

    DelayedDismissClickListener(Handler handler, PopupWindow window, PopupCallback callback, AppCompatCheckBox checkBox) {
        this.handler = handler;
        this.window = window;
        this.callback = callback;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        handler.postDelayed(new DelayedDismissRunnable(this, v), 600L);
    }
}
