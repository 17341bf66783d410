package listener;

/**
 * Reports a tap on an option row by its position. Each list calls one of these; a listener
 * overrides the ones its list calls.
 */
public interface RestoreOptionListener {
    default void onOptionSelected(int index) {
    }

    default void onOptionChanged(int index) {
    }

    default void onItemClick(int position) {
    }

    default void onPermissionClick(int position) {
    }

    default void onRestoreOption(int option) {
    }

    default void onRestoreError(int statusCode) {
    }
}
