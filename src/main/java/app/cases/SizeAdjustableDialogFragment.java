/*
 * Base dialog fragment that, each time it starts in landscape, sizes its dialog window from the
 * screen dimensions stored in preferences and makes the window background transparent. In
 * portrait, or when there is no context or window yet, it leaves the dialog as it is.
 */
package app.cases;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;

import app.casedetails.AppUtils;
import prefs.PreferenceStore;

public class SizeAdjustableDialogFragment extends androidx.fragment.app.DialogFragment {

    // In landscape, sizes the dialog to 80% of the stored screen size, the larger side as width
    private void updateDialogSize() {

        if (getContext() == null || getContext().getResources() == null || (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)) {
            return;
        }

        Dialog dialog = getDialog();

        if (dialog == null || dialog.getWindow() == null) {
            return;
        }

        int width = AppUtils.percentOf(80.0F, PreferenceStore.getInt(getContext(), "DEVICE_SCREEN_WIDTH"));
        int height = AppUtils.percentOf(80.0F, PreferenceStore.getInt(getContext(), "DEVICE_SCREEN_HEIGHT"));

        Log.e("SizeAdjustableDialogFrg", "width= " + width);
        Log.e("SizeAdjustableDialogFrg", "height= " + height);

        // The larger value always becomes the width, so a portrait-stored size still gives a wide
        // dialog: if percentOf returns 800 for width and 1600 for height, the window is set to
        // 1600 by 800.
        dialog.getWindow().setLayout(
                (width > height) ? width : height,
                (width > height) ? height : width);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, by which point getDialog and its window are available to
        // resize.
        updateDialogSize();
    }
}
