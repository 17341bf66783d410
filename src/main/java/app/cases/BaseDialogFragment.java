package app.cases;

import androidx.fragment.app.DialogFragment;

/**
 * Common base of the app's dialogs.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
