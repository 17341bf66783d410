package prefs;

/**
 * The user details shown on the profile screen. Each label is also the preference key its value
 * is stored under.
 */
public class UserDetailLabels {

    public static final String[] labels = {"Full Name", "Email", "Date Of Birth", "Contact No.", "Country", "Currency"};
}
