package app.listeners;

import android.os.Bundle;
import android.view.View;

/**
 * Told when a help overlay is closed, with whether "don't show this again" was checked.
 */
public interface PopupCallback {
    void onPopupAction(View view, boolean isChecked, Bundle data);
}
