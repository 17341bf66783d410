package app.callbacks;

import android.widget.Button;

/**
 * Told which button of a form finished its action.
 */
public interface OnClickCallback {
    void onClick(Button button);
}
