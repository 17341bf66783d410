/*
 * Shows the stored user's profile as a read-only list and lets the user switch to an edit form,
 * validate it and send an update, or delete the account after typing a confirmation phrase.
 * Profile values are read from and written back to PreferenceStore, and the list adapter binds
 * straight from those keys, so saving and then notifying the adapter is what refreshes the list.
 * Both network calls build the same payload: field values encrypted with AesCipher, the AES key
 * encrypted with RsaCipher, and the list from LmdApplication.getAppSignatures, sent through
 * UserRegistrationApi with Retrofit. The mode field picks which views show and survives recreation
 * through the saved instance state.
 */
package com.tortetra.kshitij.ui;

import android.app.DatePickerDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.ConfigurationCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import app.crypto.AesCipher;
import app.crypto.RsaCipher;

import app.cases.WarningInputDialog;

import app.casedetails.CountryCurrencyParser;
import app.casedetails.DateFormats;
import app.casedetails.FontHelper;
import app.casedetails.NetworkUtil;

import app.adapter.CustomSpinnerAdapter;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;

import app.device.UserProfile;
import app.device.UserSecretKeys;

import model.Country;
import network.ServiceFactory;
import api.UserRegistrationApi;
import prefs.PreferenceStore;
import prefs.UserDetailLabels;
import session.SessionManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the date field, the submit button and the edit button itself through onClick,
 * dispatching on the clicked view's id.
 */
public class UpdateUserActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag for most log calls here; TAG below is used only by logDebugValue.
     */
    private final static String LOG_TAG = "UpdateUserActivity";

    private final static String ERROR_TEXT_FONT    = "ObjektivMk1_Trial_Rg.ttf";
    private static final String TAG = UpdateUserActivity.class.getSimpleName();
    private EditText fullNameField;
    private EditText emailField;
    private EditText contactNoField;
    private EditText dobField;
    private Button signUpButton;
    /**
     * Date of birth as the long produced by DateFormats and stored in PreferenceStore;
     * validateForm treats zero as not set.
     */
    private long dateOfBirth;
    private View progressLayout;
    private DatePickerDialog dobDialog;
    private View dobErrorLayout;
    private TextView dobErrorText;
    private Toolbar toolbar;
    private TextView titleText;
    private ImageView backButton;
    private ImageView moreButton;
    private RecyclerView detailsList;
    private UserDetailsAdapter detailsAdapter;
    /**
     * 0 shows the read-only list with the edit button, 1 shows the edit form; any other value
     * leaves updateModeViews with nothing to change.
     */
    private int mode = 0;
    private View editLayout;
    private FloatingActionButton editFab;
    private AppCompatSpinner countrySpinner;
    /**
     * countries and countryNames are filled together in the same order, so one spinner position
     * indexes both.
     */
    private List<Country> countries = new ArrayList<>();
    private List<String> countryNames = new ArrayList<String>();

    /**
     * Name of the selected country; starts from preferences, follows the spinner, and is saved
     * with its currency in saveUserToPrefs.
     */
    private String country;

    /**
     * Runs when the user picks a date: stores the new value, shows it formatted, and clears any
     * date error left from an earlier validation.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            dateOfBirth = DateFormats.toEpochMillis(day, month, year);
            dobField.setText(DateFormats.formatDateFromParts(day, month, year));
            dobField.setError(null);
            dobErrorLayout.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupToolbar and initViews, as both look up views by id.
        setContentView(R.layout.activity_update_user);
        setupToolbar();
        initViews();

        // Logged once per onCreate, so it fires again after each recreation.
        AnalyticsLogger.logEvent(UpdateUserActivity.this, AnalyticsEvent.UPDATE_USER_DETAILS_SCREEN_OPENED);
    }

    private void initViews() {

        editLayout     = findViewById(R.id.edit_layout);
        editFab        = findViewById(R.id.fab_edit);
        fullNameField  = findViewById(R.id.et_full_name);
        emailField     = findViewById(R.id.et_email);
        dobField       = findViewById(R.id.et_dob);
        contactNoField = findViewById(R.id.et_contact_no);
        countrySpinner = findViewById(R.id.sp_country);

        // With no key listener and no focus the date field can't be typed into; a tap reaches
        // onClick, which opens the date picker instead.
        dobField.setKeyListener(null);
        dobField.setFocusable(false);

        dobErrorLayout = findViewById(R.id.layout_dob_error);
        // The date of birth has its own error text inside dobErrorLayout, which validateForm fills
        // and shows.
        dobErrorText = dobErrorLayout.findViewById(R.id.tv_error);
        dobErrorText.setVisibility(View.GONE);

        detailsList = findViewById(R.id.rv_list);
        detailsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        detailsAdapter = new UserDetailsAdapter();
        detailsList.setAdapter(detailsAdapter);

        FontHelper.setEditTextFont(this, fullNameField, ERROR_TEXT_FONT);
        FontHelper.setEditTextFont(this, emailField, ERROR_TEXT_FONT);
        FontHelper.setEditTextFont(this, dobField, ERROR_TEXT_FONT);
        FontHelper.setEditTextFont(this, contactNoField, ERROR_TEXT_FONT);

        // Prefills the form from the same preference keys that saveUserToPrefs writes and the list
        // adapter reads.
        fullNameField.setText(PreferenceStore.getString(this, "Full Name"));
        emailField.setText(PreferenceStore.getString(this, "Email"));
        dateOfBirth = PreferenceStore.getLong(this, "Date Of Birth");
        dobField.setText(DateFormats.formatDate(dateOfBirth));
        contactNoField.setText(PreferenceStore.getString(this, "Contact No."));
        country = PreferenceStore.getString(this, "Country");

        // If parsing throws, the trace is printed and both country lists stay empty, so the
        // spinner gets no adapter and no country can be picked.
        try {
            List<Country> countriesParsed = CountryCurrencyParser.parseCountryCurrencies(this);
            countries.clear();
            countries.addAll(countriesParsed);
            countryNames.clear();
            for (Country country : countriesParsed) {
                countryNames.add(country.getName());
            }
            CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(this, 0, countryNames, null);
            countrySpinner.setAdapter(customSpinnerAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // indexOf gives -1 when the stored name isn't among the parsed countries. The listener
        // keeps country in step with each later pick by position, which works because countryNames
        // is the very list handed to the spinner adapter.
        countrySpinner.setSelection(countryNames.indexOf(country));
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                country = countryNames.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dobField.setOnClickListener(this);
        signUpButton = findViewById(R.id.btn_signup);
        progressLayout = findViewById(R.id.rl_progress_layout);
        // Hidden until a submit passes validation.
        progressLayout.setVisibility(View.GONE);

        // Must run after signUpButton is looked up, since updateModeViews sets its text.
        updateModeViews();
        FontHelper.setButtonFont(this, signUpButton, "ObjektivMk1_Trial_Rg.ttf");
        signUpButton.setOnClickListener(this);
        editFab.setOnClickListener(this);
    }

    /**
     * Chooses the phone rule by the country of the resource configuration's locale. For codes
     * containing IN, the number must be exactly ten digits with the first from 6 to 9: 9876543210
     * passes, 5876543210 and 987654321 fail. Elsewhere anything over 22 characters fails;
     * otherwise hyphens and plus signs are removed and the rest may hold only digits and spaces,
     * so +1 555-0100 becomes 1 5550100 and passes, while 555 0100 ext fails.
     */
    private boolean isValidContactNo(String phone) {
        String regEx = "^[6-9]\\d{9}$";

        // These three lines only log different readings of the locale; only the resource
        // configuration's locale decides the branch.
        Log.d(LOG_TAG, "getResources().getConfiguration().locale.getCountry()=  " + getResources().getConfiguration().locale.getCountry());
        Log.d(LOG_TAG, "Locale.getDefault().getCountry()=  " + Locale.getDefault().getCountry());
        Log.d(LOG_TAG, "ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0)=  " + ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0));

        if (getResources().getConfiguration().locale.getCountry().contains("IN")) {
            if (phone != null)
                return java.util.regex.Pattern.compile(regEx).matcher(phone).matches();
            else
                return false;
        } else if (phone.length() > 22) {
            return false;
        } else {
            // String.replace removes every hyphen and plus sign, not just the first; the
            // 22-character limit above is checked before they are stripped.
            phone = phone.replace("-", "");
            phone = phone.replace("+", "");

            // Matches any character that is not a digit or a space, so a single find rejects the
            // number; an empty string finds nothing and would pass, but validateForm rejects blank
            // input first.
            String regex_all = "[^0-9 ]";
            java.util.regex.Pattern p = Pattern.compile(regex_all, Pattern.CASE_INSENSITIVE);
            java.util.regex.Matcher m = p.matcher(phone);

            return !m.find();
        }

    }

    /**
     * Checks fields in a fixed order (name, email presence, email format, date of birth, contact
     * presence, contact format) and stops at the first failure, so only one error shows at a time
     * and that field gets focus. Returns true only when every check passes; blank means empty
     * after trimming.
     */
    private boolean validateForm() {
        // Clears errors left from an earlier attempt so a field fixed since then no longer shows
        // one.
        clearErrors();
        boolean status = false;
        View focusedView = null;

        if (fullNameField.getText() == null || fullNameField.getText().toString().trim().equals("")) {
            fullNameField.setError(getString(R.string.this_is_a_required_feild));
            focusedView = fullNameField;
        } else {
            Log.d(LOG_TAG, "Full name is valid.");

            if (emailField.getText() == null || emailField.getText().toString().trim().equals("")) {
                emailField.setError(getString(R.string.this_is_a_required_feild));
                focusedView = emailField;
            } else {
                Log.d(LOG_TAG, "Email is not empty or null.");

                if (isValidEmail(emailField.getText().toString())) {
                    Log.d(LOG_TAG, "Email is valid.");

                    // A date of zero counts as missing; besides the field error, the separate date
                    // error layout is shown, which clearErrors and the date listener hide again.
                    if (dateOfBirth == 0) {
                        dobField.setError(getString(R.string.this_is_a_required_feild));
                        dobErrorText.setText(getString(R.string.this_is_mandatory_field));
                        dobErrorLayout.setVisibility(View.VISIBLE);
                        focusedView = dobField;
                    } else {
                        Log.d(LOG_TAG, "DOB is valid.");

                        if (contactNoField.getText() == null || contactNoField.getText().toString().trim().equals("")) {
                            contactNoField.setError(getString(R.string.this_is_a_required_feild));
                            focusedView = contactNoField;
                        } else {
                            Log.d(LOG_TAG, "Contact No is not empty or null.");

                            if (isValidContactNo(contactNoField.getText().toString())) {
                                status = true;
                            } else {
                                // An invalid number reuses the required-field message.
                                contactNoField.setError(getString(R.string.this_is_a_required_feild));
                                focusedView = contactNoField;
                            }
                        }
                    }
                } else {
                    emailField.setError(getString(R.string.email_is_invalid));
                    focusedView = emailField;
                }
            }
        }

        if (focusedView != null) {
            focusedView.requestFocus();
        }

        return status;
    }

    public static boolean isValidEmail(String email) {
        if (email == null)
            return false;

        // The pattern is compiled again on each call.
        final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                "^[a-zA-Z0-9_+&*-]+(?:\\.[a-zA-Z0-9_+&*-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-z"
                        + "A-Z]{2,7}$");

        java.util.regex.Matcher matcher = EMAIL_ADDRESS_PATTERN.matcher(email);
        return matcher.matches();
    }

    /**
     * Logs at error level only when the enable_testing string resource equals true, ignoring case;
     * otherwise it does nothing.
     */
    private void logDebugValue(String key, String value) {
        if (getString(R.string.enable_testing).equalsIgnoreCase("true")) {
            Log.e(TAG, key + " : " + value);
        }
    }

    /**
     * Resets every field error and hides the date error layout; validateForm calls it before
     * checking.
     */
    private void clearErrors() {
        fullNameField.setError(null);
        emailField.setError(null);
        contactNoField.setError(null);
        dobField.setError(null);
        dobErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Wires the custom toolbar views: shows back and title, sends back taps to onBackPressed, and
     * sets the edit icon on the more button.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        backButton = toolbar.findViewById(R.id.iv_back);
        titleText  = toolbar.findViewById(R.id.tv_title);
        moreButton = toolbar.findViewById(R.id.iv_more);

        backButton = toolbar.findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);

        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.update_user));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        moreButton.setImageResource(R.drawable.ic_edit_black_24dp);
    }

    /**
     * Shows or hides views for the current mode; the button text is the same in both modes.
     */
    private void updateModeViews() {
        if (mode == 1) { // Update Mode
            signUpButton.setText(getString(R.string.update));
            detailsList.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            editFab.setVisibility(View.GONE);
        } else if (mode == 0) { // View mode
            signUpButton.setText(getString(R.string.update));
            detailsList.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            editFab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ids not listed below are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_dob:
                Log.d(LOG_TAG, "onCreateDialog ");
                dobField.setBackgroundResource(R.drawable.edittext_selected);
                // The picker opens on today's date each time rather than on the stored date of
                // birth; the chosen date reaches dateSetListener.
                dobDialog = new DatePickerDialog(UpdateUserActivity.this, R.style.datepicker, dateSetListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                dobDialog.show();
                break;
            case R.id.btn_signup:
                // The network check comes before validation, so an offline tap shows only the
                // toast and no field errors.
                if (NetworkUtil.isConnected()) {
                    if (validateForm()) {
                        AnalyticsLogger.logEvent(UpdateUserActivity.this, AnalyticsEvent.UPDATE_USER_DETAILS_BTN_PRESSED);
                        // Locks the current orientation so the screen doesn't rotate while the
                        // request runs; both callbacks in updateUser set it back to unspecified.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                        progressLayout.setVisibility(View.VISIBLE);
                        updateUser();
                    }
                } else {
                    Toast.makeText(UpdateUserActivity.this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.fab_edit:
                AnalyticsLogger.logEvent(UpdateUserActivity.this, AnalyticsEvent.EDIT_USER_DETAILS_FAB_PRESSED);
                // Enters edit mode; the success path of updateUser switches back to 0.
                mode = 1;
                updateModeViews();
                break;
        }
    }

    /**
     * Builds the update payload and sends it. The profile first takes trimmed plaintext, then
     * inside the try its name, email and contact number are replaced with AES ciphertext of the
     * untrimmed field text; the date of birth stays as the long value and the encrypted date
     * string is only logged. If any step in the try throws, the trace is printed and the request
     * still goes out with whatever had been set on userSecretKeys before that point.
     */
    private void updateUser() {
        UserProfile user = new UserProfile();

        long userId = PreferenceStore.getLong(this, "User id");
        user.setUserId(userId);
        user.setFullName(fullNameField.getText().toString().trim());
        user.setEmail(emailField.getText().toString().trim());
        user.setDateOfBirth(dateOfBirth);
        user.setContactNo(contactNoField.getText().toString().trim());

        UserSecretKeys userSecretKeys = new UserSecretKeys();
        try {

            String encryptedName = AesCipher.encrypt(fullNameField.getText().toString());
            String encryptedEmail =AesCipher.encrypt(emailField.getText().toString());
            String encrytedDOB = AesCipher.encrypt(dobField.getText().toString());
            String encrypted =AesCipher.encrypt(contactNoField.getText().toString());

            logDebugValue("ASEencryptedName", encryptedName);
            logDebugValue("ASEencryptedEmail", encryptedEmail);
            logDebugValue("ASEencryptedDOB", encrytedDOB);
            logDebugValue("ASEencrypted", encrypted);

            // Decrypting the values just encrypted feeds only the debug logs below; the results
            // are not sent.
            String decryptedName = AesCipher.decrypt(encryptedName);
            String dencryptedEmail = AesCipher.decrypt(encryptedEmail);
            String dencryptedDOB = AesCipher.decrypt(encrytedDOB);
            String dencrypted =AesCipher.decrypt(encrypted);

            logDebugValue("decryptedName", decryptedName);
            logDebugValue("dencryptedEmail", dencryptedEmail);
            logDebugValue("dencryptedDOB", dencryptedDOB);
            logDebugValue("dencrypted", dencrypted);

            user.setFullName(encryptedName);
            user.setEmail(encryptedEmail);
            user.setContactNo(encrypted);


            userSecretKeys.setUser(user);
            // The AES key is encrypted with RSA and the bytes become a String through ISO-8859-1,
            // which maps each byte to exactly one char, so getBytes with the same charset yields
            // the same bytes again, as the test-only log below relies on.
            byte[] encryptedkeyb =  RsaCipher.encryptToBase64(AesCipher.getKey());
            System.out.println("ARRAYYYYYYYYYY");
            for (byte b : encryptedkeyb) {
                System.out.print((char)b);
            }System.out.println("ARRAYYYYYYYYYY");
            String encKey = new String(encryptedkeyb, "ISO-8859-1");
            userSecretKeys.setSecretKey(encKey);
            userSecretKeys.setSecretKeyList(LmdApplication.getAppSignatures());
            Log.d(LOG_TAG, "RSA encrypted ASE KEY : " +encKey);
            if (getString(R.string.enable_testing).equalsIgnoreCase("true")){
                Log.d(LOG_TAG, "RSA DEcrypted ASE KEY : "+RsaCipher.decryptString(encKey.getBytes("ISO-8859-1")));

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        Log.e(LOG_TAG, "Updating user details for user id: " + userId);

        // Enqueue runs the call in the background and Retrofit on Android delivers both callbacks
        // on the main thread, so they can touch views directly.
        ServiceFactory.getInstance().createService(UserRegistrationApi.class).create(userSecretKeys).enqueue(new Callback<UserProfile> () {

            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                Log.d(LOG_TAG, response != null ? response.toString() : "response null");

                // Retrofit leaves the body null for non-2xx replies as well as empty ones, so all
                // such replies take this failure branch.
                if (response.body() == null) {
                    Log.e(LOG_TAG, "response.body() is NULL");
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(UpdateUserActivity.this, "Something went wrong. Try later.", Toast.LENGTH_SHORT).show();
                    AnalyticsLogger.logEvent(UpdateUserActivity.this, AnalyticsEvent.UPDATE_USER_FAILUR_OCCURED);

                } else {
                    // Saving comes before the mode switch: saveUserToPrefs also notifies the
                    // adapter, so the list shown in mode 0 already reads the new values.
                    saveUserToPrefs();

                    progressLayout.setVisibility(View.GONE);

                    mode = 0;
                    updateModeViews();
                    mode = 0;
                    updateModeViews();
                    Toast.makeText(UpdateUserActivity.this, "Success: User details updated.", Toast.LENGTH_SHORT).show();
                    AnalyticsLogger.logEvent(UpdateUserActivity.this, AnalyticsEvent.UPDATE_USER_SUCCESS_OCCURED);

                }

                // Unlocks the orientation locked in onClick, whichever branch ran.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                AnalyticsLogger.logEvent(UpdateUserActivity.this, AnalyticsEvent.UPDATE_USER_FAILUR_OCCURED);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                Log.e(LOG_TAG, t.toString());
                Toast.makeText(UpdateUserActivity.this, "Something went wrong. Try later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes the untrimmed plaintext field values, the date and the country under the keys that
     * initViews and the list adapter read. The currency comes from the first parsed country whose
     * name equals country; when none matches, including when parsing failed and the list is empty,
     * INR is stored instead. Ends by notifying the adapter so the list rebinds from these values.
     */
    private void saveUserToPrefs() {
        PreferenceStore.putString(this, "Full Name", fullNameField.getText().toString());
        PreferenceStore.putString(this, "Email", emailField.getText().toString());
        PreferenceStore.putLong(this, "Date Of Birth", dateOfBirth);
        PreferenceStore.putString(this, "Contact No.", contactNoField.getText().toString());
        PreferenceStore.putString(this, "Country", country);
        String currency = null;

        for (Country countryIsOpt : countries) {
            if (countryIsOpt.getName().equals(country)) {
                currency = countryIsOpt.getCurrency();
                break;
            }
        }

        PreferenceStore.putString(this, "Currency", currency != null ? currency : "INR");

        logDebugValue("Saving in shared prefs:    name ", fullNameField.getText().toString());
        logDebugValue("Saving in shared prefs:    email ", emailField.getText().toString());
        logDebugValue("Saving in shared prefs:    contact ", contactNoField.getText().toString());
        logDebugValue("Saving in shared prefs:    dob ", dobField.getText().toString());
        logDebugValue("Saving in shared prefs:    country ", country);
        logDebugValue("Saving in shared prefs:    currency ", currency != null ? currency : "INR");
        detailsAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.update_user_menu_activity, menu);
        return true;
    }

    /**
     * The delete item opens the confirmation dialog; every item, handled or not, still goes to the
     * superclass and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_delete_user_account) {
            AnalyticsEvent event = AnalyticsEvent.MENU_DELETE_USER_ACCOUNT_PRESSED;
            AnalyticsLogger.logEventWithItemName(UpdateUserActivity.this, event, event.getEventName());
            showDeleteAccountDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a dialog with a text field; the account is deleted only when the first textbox holds
     * the phrase delete me, compared ignoring case, so Delete Me works but delete  me with two
     * spaces does not. A wrong or empty entry shows a toast and deleteUser is not called.
     */
    private void showDeleteAccountDialog() {
        String title = getString(R.string.delete_account_ques);
        String message = getString(R.string.delete_account_are_you_sure, "delete me");
        String negativeButtonText = getString(R.string.cancel);
        String positiveButtonText = getString(R.string.delete_account);

        // Skips showing the fragment when the activity is already finishing.
        if(!isFinishing()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            WarningInputDialog editNameDialog = WarningInputDialog.newInstance(200, title, message, null, 1, positiveButtonText, negativeButtonText, new Bundle());
            editNameDialog.setListener(new WarningInputDialog.InputDialogListener() {
                @Override
                public void onHorizontalNegativeClick(DialogFragment dialogFragment, View view, boolean goneStatus, Bundle bundle) {
                    super.onHorizontalNegativeClick(dialogFragment, view, goneStatus, bundle);
                }

                @Override
                public void onHorizontalPositiveClick(DialogFragment dialogFragment, View view, boolean goneStatus, Bundle bundle) {
                    if (bundle != null) {
                        // The dialog passes the typed text in the bundle under this key.
                        String inputText = bundle.getString("first_textbox_text");

                        // The superclass handler runs only on a correct phrase, before deleteUser;
                        // the return skips the toast below.
                        if (inputText != null && inputText.equalsIgnoreCase("delete me")) {
                            super.onHorizontalPositiveClick(dialogFragment, view, goneStatus, bundle);

                            deleteUser();
                            return;
                        }
                    }
                    Toast.makeText(UpdateUserActivity.this, getString(R.string.enter_correct_confirmation_code), Toast.LENGTH_SHORT).show();
                }
            });
            editNameDialog.setHints(getString(R.string.enter_code_here), null);
            editNameDialog.setIconResId(R.drawable.ic_delete_white_24dp);
            editNameDialog.show(ft, "DELETE_USER_ACCOUNT_DIALOG");
        }
    }

    /**
     * Sends a delete request with a payload built the same way as in updateUser, but only when the
     * network is connected; offline nothing is sent and no message is shown.
     */
    private void deleteUser() {
        UserProfile user = new UserProfile();

        user.setUserId(PreferenceStore.getLong(this, "User id"));
        user.setFullName(fullNameField.getText().toString().trim());
        user.setEmail(emailField.getText().toString().trim());
        user.setDateOfBirth(dateOfBirth);
        user.setContactNo(contactNoField.getText().toString().trim());

        UserSecretKeys userSecretKeys = new UserSecretKeys();
        try {

            String encryptedName = AesCipher.encrypt(fullNameField.getText().toString());
            String encryptedEmail =AesCipher.encrypt(emailField.getText().toString());
            String encrytedDOB = AesCipher.encrypt(dobField.getText().toString());
            String encrypted =AesCipher.encrypt(contactNoField.getText().toString());

            logDebugValue("ASEencryptedName", encryptedName);
            logDebugValue("ASEencryptedEmail", encryptedEmail);
            logDebugValue("ASEencryptedDOB", encrytedDOB);
            logDebugValue("ASEencrypted", encrypted);



            String decryptedName = AesCipher.decrypt(encryptedName);
            String dencryptedEmail = AesCipher.decrypt(encryptedEmail);
            String dencryptedDOB = AesCipher.decrypt(encrytedDOB);
            String dencrypted =AesCipher.decrypt(encrypted);

            logDebugValue("decryptedName", decryptedName);
            logDebugValue("dencryptedEmail", dencryptedEmail);
            logDebugValue("dencryptedDOB", dencryptedDOB);
            logDebugValue("dencrypted", dencrypted);

            user.setFullName(encryptedName);
            user.setEmail(encryptedEmail);
            user.setContactNo(encrypted);


            userSecretKeys.setUser(user);
            byte[] encryptedkeyb =RsaCipher.encryptToBase64(AesCipher.getKey());
            System.out.println("ARRAYYYYYYYYYY");
            for (byte b : encryptedkeyb) {
                System.out.print((char)b);
            }System.out.println("ARRAYYYYYYYYYY");

            String encKey = new String(encryptedkeyb, "ISO-8859-1");
            userSecretKeys.setSecretKey(encKey);
            userSecretKeys.setSecretKeyList(LmdApplication.getAppSignatures());
            Log.d(LOG_TAG, "RSA encrypted ASE KEY : " +encKey);

            if (getString(R.string.enable_testing).equalsIgnoreCase("true")){
                Log.d(LOG_TAG, "RSA DEcrypted ASE KEY : "+RsaCipher.decryptString(encKey.getBytes("ISO-8859-1")));

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if (NetworkUtil.isConnected()) {
            ServiceFactory.getInstance().createService(UserRegistrationApi.class).withBody(userSecretKeys).enqueue(new Callback<Boolean>() {

                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    Log.d(LOG_TAG, response != null ? response.toString() : "response null");

                    progressLayout.setVisibility(View.GONE);

                    // A 2xx reply deletes only when the body is true: then a toast shows, the
                    // event is logged and SessionManager logs out with a weak reference to this
                    // activity. A 2xx reply with a false or null body does nothing beyond hiding
                    // progress; a non-2xx reply logs the failure event.
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body()) {
                            Log.e(LOG_TAG, "response.body() is NOT NULL");
                            progressLayout.setVisibility(View.GONE);
                            Toast.makeText(UpdateUserActivity.this, getString(R.string.user_account_deleted), Toast.LENGTH_SHORT).show();
                            AnalyticsLogger.logEvent(UpdateUserActivity.this, AnalyticsEvent.USER_ACCOUNT_DELETED);
                            SessionManager.INSTANCE.logout(new WeakReference<>(UpdateUserActivity.this));
                        }
                    } else {
                        Log.e(LOG_TAG, "Delete user operation failed");
                        AnalyticsLogger.logEvent(UpdateUserActivity.this, AnalyticsEvent.DELETE_USER_OPERATION_FAILED);
                    }
                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    // A network failure only hides progress and logs; the user gets no toast here,
                    // unlike in updateUser.
                    progressLayout.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    Log.e(LOG_TAG, t.toString());
                    AnalyticsLogger.logEvent(UpdateUserActivity.this, AnalyticsEvent.DELETE_USER_OPERATION_FAILED);
                }
            });

        }
    }

    /**
     * Restores the date and mode written by onSaveInstanceState and reapplies the mode, because
     * initViews in onCreate ran with mode still at 0.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            dateOfBirth = savedInstanceState.getLong("DOB_DATE");
            mode = savedInstanceState.getInt("MODE");
            updateModeViews();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read in onRestoreInstanceState.
        outState.putLong("DOB_DATE", dateOfBirth);
        outState.putInt("MODE", mode);
    }

    /**
     * Lists a header row at position 0 followed by one row per entry of UserDetailLabels.labels,
     * each showing the label and the preference value stored under that label as key. Labels must
     * therefore equal the keys saveUserToPrefs writes for their values to appear.
     */
    class UserDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type 1 marks the header and 0 the detail rows; onCreateViewHolder relies on the
         * same numbers.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return 1;
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            if (viewType == 1) {
                view = LayoutInflater.from(UpdateUserActivity.this).inflate(R.layout.update_user_header, parent, false);

                // ViewHolder is abstract, so the header uses an empty anonymous subclass;
                // onBindViewHolder gives it no data.
                return new RecyclerView.ViewHolder(view) {
                };
            } else {
                view = LayoutInflater.from(UpdateUserActivity.this).inflate(R.layout.user_detail_list_item, parent, false);
                return new UserDetailsViewHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position > 0) {
                position --; // position 0 is occupied by header view
                UserDetailsViewHolder userDetailsHolder = (UserDetailsViewHolder) holder;
                // With the header offset, adapter position 3 reads labels[2]. The Date Of Birth
                // label, matched ignoring case, is read as a long and formatted; every other label
                // is read as a string.
                String value = UserDetailLabels.labels[position].equalsIgnoreCase("Date Of Birth") ?
                        DateFormats.formatDate(PreferenceStore.getLong(UpdateUserActivity.this, UserDetailLabels.labels[position])) :
                        PreferenceStore.getString(UpdateUserActivity.this, UserDetailLabels.labels[position]);

                userDetailsHolder.primaryText.setText(UserDetailLabels.labels[position]);
                userDetailsHolder.secondaryText.setText(value);
            }

        }

        @Override
        public int getItemCount() {
            return UserDetailLabels.labels.length + 1; // one is for the header
        }
    }

    /**
     * Holds the label and value text views of one detail row, looked up once when the row is
     * created.
     */
    class UserDetailsViewHolder extends RecyclerView.ViewHolder {

        View itemLayout;
        TextView primaryText;
        TextView secondaryText;

        public UserDetailsViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView;
            primaryText = itemView.findViewById(R.id.tv_primary_text);
            secondaryText = itemView.findViewById(R.id.tv_secondary_text);
        }
    }
}
