/*
 * Pairs a display title with an OptionListDialog action, so that a list of rows can be put in a
 * Bundle or intent and rebuilt on the other side.
 */
package app.menu;

import android.os.Parcel;
import android.os.Parcelable;

import app.cases.OptionListDialog;

/**
 * One row of an OptionListDialog: the shown title and the action it stands for.
 */
public class MenuOption implements Parcelable {

    private final String title;
    private final OptionListDialog.OptionAction action;

    public MenuOption(String title, OptionListDialog.OptionAction action) {
        this.title = title;
        this.action = action;
    }

    protected MenuOption(Parcel in) {
        title = in.readString();
        // The action is sent as its enum ordinal. Reordering the OptionAction constants therefore
        // changes what a parcelled row maps to, and an ordinal outside the current values throws
        // ArrayIndexOutOfBoundsException.
        action = OptionListDialog.OptionAction.values()[in.readInt()];
    }

    public String getTitle() {
        return title;
    }

    public OptionListDialog.OptionAction getAction() {
        return action;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(action.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MenuOption> CREATOR = new Creator<MenuOption>() {
        @Override
        public MenuOption createFromParcel(Parcel in) {
            return new MenuOption(in);
        }

        @Override
        public MenuOption[] newArray(int size) {
            return new MenuOption[size];
        }
    };
}
