/*
 * Collects a new user's name, email, date of birth, contact number and country, checks them, and
 * then registers first the user and then the device with a server in two chained asynchronous
 * calls. A tap on the signup button checks the network and then validateForm. When the
 * enable_testing string resource equals "true", the server is skipped: details are stored under
 * user id 0 and MainActivity opens. Otherwise registerUser AES-encrypts the personal fields and
 * sends the AES key wrapped with RSA. A user response with a body leads to saveUserDetails and
 * sendDeviceRegistration, which does the same for device identifiers. The date of birth in epoch
 * millis and the chosen country name are shared state, and both survive instance-state save and
 * restore.
 */
package com.tortetra.kshitij.onboarding;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.ConfigurationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tortetra.kshitij.MainActivity;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import app.adapter.CustomSpinnerAdapter;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.casedetails.CountryCurrencyParser;
import app.casedetails.DateFormats;
import app.casedetails.DeviceInfoHelper;
import app.casedetails.FontHelper;
import app.casedetails.NetworkUtil;
import app.crypto.AesCipher;
import app.crypto.RsaCipher;
import app.device.DeviceInfo;
import app.device.DeviceSecretKeys;
import app.device.UserProfile;
import app.device.UserSecretKeys;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import model.Country;
import network.ServiceFactory;
import api.DeviceRegistrationApi;
import api.UserRegistrationApi;
import prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements OnClickListener only for the date-of-birth field; the signup button uses its own
 * anonymous listeners.
 */
public class SignupActivity extends AppCompatActivity implements View.OnClickListener {


    // UI references.
    private EditText fullNameField;
    private EditText emailField;
    private EditText dobField;
    private EditText contactField;
    private AppCompatSpinner countrySpinner;

    /**
     * Zero means no date has been picked, and validateForm treats 0 as missing. Only
     * dateSetListener and onRestoreInstanceState set it.
     */
    private long dobMillis;
    /**
     * Holds the country name shown in the spinner. It chooses the contact-number rule in
     * isValidContactNo and the currency in saveUserDetails.
     */
    private String selectedCountry;
    private Button signupButton;

    /**
     * Overlay shown from the button press until a registration callback hides it.
     */
    private View progressLayout;
    private View dobErrorLayout;
    private DatePickerDialog dobPicker;
    private Toolbar toolbar;

    private TextView dobErrorText;
    private FirebaseAnalytics analytics;
    /**
     * Filled in the same order as countryNames, so a spinner position maps to a name.
     * saveUserDetails searches this list by name for the currency.
     */
    private List<Country> countries = new ArrayList<>();
    private List<String> countryNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        setupToolbar();
        // onRestoreInstanceState runs after onStart, so initViews sees the fields of a fresh
        // instance here. selectedCountry is therefore still null at this point and is restored
        // only afterwards.
        initViews();

        analytics = FirebaseAnalytics.getInstance(this);
        AnalyticsLogger.logEvent(SignupActivity.this, AnalyticsEvent.SIGN_UP_SCREEN_OPENED);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // getLong returns 0 for a missing key, which keeps the date of birth counted as unset.
            dobMillis = savedInstanceState.getLong("DOB_DATE");
            selectedCountry = savedInstanceState.getString("SELECTED_COUNTRY");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putLong("DOB_DATE", dobMillis);
        outState.putString("SELECTED_COUNTRY", selectedCountry);
    }

    private void setupToolbar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void initViews(){
        fullNameField = findViewById(R.id.et_full_name);
        emailField = findViewById(R.id.et_email);
        dobField = findViewById(R.id.et_dob);
        // Removing the key listener and focus stops typing into this field. The date picker opened
        // by onClick is then the only way to fill it, which keeps the text and dobMillis in step.
        dobField.setKeyListener(null);
        dobField.setFocusable(false);
        contactField = findViewById(R.id.et_contact_no);
        countrySpinner = findViewById(R.id.sp_country);
        dobErrorLayout = findViewById(R.id.layout_dob_error);
        dobErrorText = dobErrorLayout.findViewById(R.id.tv_error);
        // Hidden at start; validateForm shows the surrounding layout only when the date of birth
        // is missing.
        dobErrorText.setVisibility(View.GONE);

        FontHelper.setEditTextFont(this, fullNameField, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setEditTextFont(this, emailField, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setEditTextFont(this, dobField, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setEditTextFont(this, contactField, "ObjektivMk1_Trial_Rg.ttf");
        if(selectedCountry==null){
            selectedCountry = "INDIA";
        }

        // If parsing throws, the stack trace is printed and both lists stay empty, so the spinner
        // gets no adapter from this block.
        try{
            List<Country> parsedCountries = CountryCurrencyParser.parseCountryCurrencies(this);
            countries.clear();
            countries.addAll(parsedCountries);

            countryNames.clear();
            for (Country country : parsedCountries) {
                countryNames.add(country.getName());
            }

            CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(this, 0, countryNames, null);
            countrySpinner.setAdapter(adapter);
        }catch(Exception e){
            e.printStackTrace();
        }
        // indexOf compares names exactly and case-sensitively; a name absent from the list gives
        // -1.
        countrySpinner.setSelection(countryNames.indexOf(selectedCountry));

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes countryNames because the adapter was built from that same list.
                selectedCountry = countryNames.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dobField.setOnClickListener(this);
        signupButton = findViewById(R.id.btn_signup);

        progressLayout = findViewById(R.id.rl_progress_layout);
        progressLayout.setVisibility(View.GONE);

        FontHelper.setButtonFont(this, signupButton , "ObjektivMk1_Trial_Rg.ttf");
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is network check, then form validation, then either the testing
                // shortcut or the server path.
                if (NetworkUtil.isNetworkAvailable()) {
                    if (validateForm()) {
                        // The testing shortcut marks the user and device as registered and saves
                        // user id 0 without any server call.
                        if (getResources().getString(R.string.enable_testing).equalsIgnoreCase("true")) {
                            Toast.makeText(SignupActivity.this, getString(R.string.user_registered_successfully), Toast.LENGTH_SHORT).show();
                            PreferenceStore.putBoolean(SignupActivity.this, "IS_USER_DEVICE_REGISTERED", true);
                            saveUserDetails(0);
                            goToMainActivity();
                        } else {
                            // Locking orientation keeps rotation from recreating the activity
                            // while the requests are pending. Each ending callback path resets it
                            // to UNSPECIFIED.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                            progressLayout.setVisibility(View.VISIBLE);
                            registerUser();
                            AnalyticsLogger.logEvent(SignupActivity.this,AnalyticsEvent.SIGN_UP_BTN_PRESSED);
                        }
                    }
                } else {
                    Toast.makeText(SignupActivity.this, getResources().getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();

                }
            }
        });
        signupButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getResources().getString(R.string.enable_testing).equalsIgnoreCase("true")) {
                }
                // Returning true consumes the long press, so a normal click does not also fire.
                return true;
            }
        });
    }

    private boolean isValidContactNo(String contactNo){
        // These three locale logs have no effect on the result.
        Log.d("SignupActivity","getResources().getConfiguration().locale.getCountry()=  "+getResources().getConfiguration().locale.getCountry());
        Log.d("SignupActivity","Locale.getDefault().getCountry()=  "+Locale.getDefault().getCountry());
        Log.d("SignupActivity","ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0)=  "+ ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0));

        // equalsIgnoreCase lets "India" or "INDIA" take the stricter branch. Example: "9876543210"
        // passes, while "5876543210" (wrong first digit) and "+919876543210" (a plus sign and 12
        // digits) both fail.
        if (selectedCountry.equalsIgnoreCase("INDIA")) {
            if (contactNo != null) {
                String regexStr = "^[6-9]\\d{9}$";
                Pattern p = Pattern.compile(regexStr);
                Matcher m = p.matcher(contactNo);
                return m.matches();
            } else {
                return false;
            }
        }else {
            // The 22-character limit is checked on the raw input, before dashes and plus signs are
            // removed.
            if(contactNo.length()>22){
                return false;
            }
            // Dashes and plus signs are stripped, and then any character other than a digit or a
            // space rejects the number. Example: "+1 415-555-0100" becomes "1 4155550100" and
            // passes, while "(415) 5550100" fails on the parentheses.
            final String numberWithoutDash = contactNo.replace("-","");
            final String finalNumber = numberWithoutDash.replace("+","");
            final String regex = "[^0-9 ]";
            final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            final Matcher matcher = pattern.matcher(finalNumber);
            return !matcher.find();
        }
    }

    /**
     * Builds the profile with trimmed plain values, then overwrites name, email and contact with
     * AES ciphertext. The date of birth is sent as epoch millis. An exception in the try block is
     * only printed, and the request below is still enqueued with whatever userSecretKeys holds by
     * then.
     */
    private void registerUser() {
        UserProfile user = new UserProfile();
        user.setFullName(fullNameField.getText().toString().trim());
        user.setEmail(emailField.getText().toString().trim());
        user.setDateOfBirth(dobMillis);
        user.setContactNo(contactField.getText().toString().trim());

        UserSecretKeys userSecretKeys = new UserSecretKeys();
        try {

            // These encrypt the untrimmed field text, unlike the trimmed values set just above,
            // which they replace at the setters below.
            String ASEencryptedName = AesCipher.encrypt(fullNameField.getText().toString());
            String ASEencryptedEmail = AesCipher.encrypt(emailField.getText().toString());
            String aSEencryptedDob = AesCipher.encrypt(dobField.getText().toString());
            String ASEencryptedContact = AesCipher.encrypt(contactField.getText().toString());
            logDebugPair("ASEencryptedName", ASEencryptedName);
            logDebugPair("ASEencryptedEmail", ASEencryptedEmail);
            logDebugPair("ASEencryptedDOB", aSEencryptedDob);
            logDebugPair("ASEencrypted", ASEencryptedContact);
            // In testing mode each ciphertext is decrypted again and logged next to its name.
            if (getResources().getString(R.string.enable_testing).equalsIgnoreCase("true")) {
                String decryptedName = AesCipher.decrypt(ASEencryptedName);
                String decryptedEmail = AesCipher.decrypt(ASEencryptedEmail);
                String decryptedDOB = AesCipher.decrypt(aSEencryptedDob);
                String decrypted = AesCipher.decrypt(ASEencryptedContact);
                logDebugPair("decryptedName", decryptedName);
                logDebugPair("dencryptedEmail", decryptedEmail);
                logDebugPair("dencryptedDOB", decryptedDOB);
                logDebugPair("dencrypted", decrypted);

            }
            user.setFullName(ASEencryptedName);
            user.setEmail(ASEencryptedEmail);
            user.setContactNo(ASEencryptedContact);
            userSecretKeys.setUser(user);
            // The AES key is RSA-encrypted to Base64 bytes. ISO-8859-1 maps each byte to one
            // character, so the bytes pass into the String unchanged, and the testing branch
            // reverses this with the same charset.
            String encodedASEKey = new String(RsaCipher.encryptToBase64(AesCipher.getKey()), "ISO-8859-1");
            userSecretKeys.setSecretKey(encodedASEKey);
            userSecretKeys.setSecretKeyList(LmdApplication.getAppSignatures());
            if (getResources().getString(R.string.enable_testing).equalsIgnoreCase("true")) {
                Log.d("SignupActivity","Plain ASE KEY : "+AesCipher.getKey());
                Log.d("SignupActivity","RSA encrypted ASE KEY : "+encodedASEKey);
                String RSADecrytedASEKey = RsaCipher.decryptString(encodedASEKey.getBytes("ISO-8859-1"));
                Log.d("SignupActivity","RSA DEcrypted ASE KEY : "+RSADecrytedASEKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Retrofit runs the call in the background and, on Android, delivers these callbacks on
        // the main thread, so they may touch views directly.
        ServiceFactory.getInstance().createService(UserRegistrationApi.class).registerUser(userSecretKeys).enqueue(new Callback<UserProfile>() {

            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                Log.d("SignupActivity", response != null ? response.toString() : "response null");
                progressLayout.setVisibility(View.GONE);
                // Retrofit gives a null body for a non-2xx response, so this branch also covers
                // server errors.
                if (response.body() == null) {
                    Log.e("SignupActivity", "response.body() is NULL");
                    progressLayout.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    Toast.makeText(SignupActivity.this, getString(R.string.user_registration_error_occurred), Toast.LENGTH_SHORT).show();
                    AnalyticsLogger.logEvent(SignupActivity.this, AnalyticsEvent.SERVER_FAILURE_USER_REGISTRATION);
                } else {
                    // User details are stored with the server's user id before device registration
                    // starts, so they remain even if that step fails. Orientation stays locked
                    // until the device callback resets it.
                    saveUserDetails(response.body().getUserId());
                    sendDeviceRegistration(response.body());
                }
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                Log.e("SignupActivity", t.toString());
                Toast.makeText(SignupActivity.this, getString(R.string.failed_to_register_user_on_server), Toast.LENGTH_SHORT).show();
                AnalyticsLogger.logEvent(SignupActivity.this, AnalyticsEvent.SERVER_FAILURE_USER_REGISTRATION);
            }
        });

    }

    /**
     * Clears every field error and hides the date-of-birth error layout, so each validation run
     * starts from a clean form.
     */
    private void clearErrors() {

        fullNameField.setError(null);
        emailField.setError(null);
        contactField.setError(null);

        dobField.setError(null);
        dobErrorLayout.setVisibility(View.GONE);
    }

    // Checks the fields in order; the first invalid one gets the error and the focus.
    private boolean validateForm() {
        // Reset errors.
        clearErrors();

        // Every path that returns false assigns this; only the valid-contact path returns early
        // without it.
        View focusView;

        // Check for full name
        if (fullNameField.getText() == null || fullNameField.getText().toString().trim().equals("")) {
            fullNameField.setError(getString(R.string.this_is_a_required_feild));
            focusView = fullNameField;
        } else {
            Log.d("SignupActivity", "Full name is valid.");

            // Check for email
            if (emailField.getText() == null || emailField.getText().toString().trim().equals("")) {
                emailField.setError(getString(R.string.this_is_a_required_feild));
                focusView = emailField;
            } else {
                Log.d("SignupActivity", "Email is not empty or null.");
                // The email is checked untrimmed, so surrounding spaces fail the pattern even
                // though the emptiness check above trims.
                if (!isValidEmail(emailField.getText().toString())) {
                    emailField.setError(getString(R.string.email_is_invalid));
                    focusView = emailField;
                } else {
                    Log.d("SignupActivity", "Email is valid.");

                    // Check for dob
                    if (dobMillis == 0) {
                        dobField.setError(getString(R.string.this_is_a_required_feild));
                        dobErrorText.setText(getString(R.string.this_is_mandatory_field));
                        dobErrorLayout.setVisibility(View.VISIBLE);
                        focusView = dobField;
                    } else {
                        Log.d("SignupActivity", "DOB is valid.");

                        // Check for contact no
                        if (contactField.getText() == null || contactField.getText().toString().trim().equals("")) {
                            contactField.setError(getString(R.string.this_is_a_required_feild));
                        } else {
                            Log.d("SignupActivity", "Contact No is not empty or null.");
                            if (isValidContactNo(contactField.getText().toString())) {
                                return true;
                            }
                            contactField.setError(getString(R.string.please_enter_valid_contact_no));
                        }
                        // Reached for both an empty contact number and an invalid one.
                        focusView = contactField;
                    }
                }
            }
        }

        focusView.requestFocus();
        return false;
    }

    private void goToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish() removes signup from the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    // check if it is a proper email form
    public static boolean isValidEmail(String email) {
        if (email == null) {
            return false;
        }

        String regex = "^[a-zA-Z0-9_+&*-]+"
                + "(?:\\."
                + "[a-zA-Z0-9_+&*-]+)*@"
                + "(?:[a-zA-Z0-9-]+\\.)+[a-z"
                + "A-Z]{2,7}$";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.et_dob) {
            Log.d("SignupActivity", "onCreateDialog ");
            dobField.setBackgroundResource(R.drawable.edittext_selected);
            // The picker always opens on today's date, not on a date chosen before, and reports
            // the choice to dateSetListener.
            dobPicker = new DatePickerDialog(this, R.style.datepicker, dateSetListener,
                    Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            dobPicker.show();
        }
    }

    private DatePickerDialog.OnDateSetListener dateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // DatePicker months are zero-based (January is 0); monthOfYear goes unchanged
                    // to both DateFormats calls.
                    dobMillis = DateFormats.toEpochMillis(
                            dayOfMonth, monthOfYear, year);
                    dobField.setText(DateFormats.formatDateFromParts(dayOfMonth, monthOfYear,
                            year));
                    // Choosing a date clears any error that validateForm set on this field.
                    dobField.setError(null);
                    dobErrorLayout.setVisibility(View.GONE);
                }
            };

    private void logDebugPair(String tag, String message) {
        // Every debug pair in this class goes under the one log tag, as "name : value".
        Log.d("SignupActivity", tag + " : " + message);
    }

    /**
     * A null user response only unlocks orientation here; the progress overlay was already hidden
     * by the caller. Otherwise the device info is built, stamped with the server's user id, and
     * each identifier is trimmed and AES-encrypted, while null identifiers stay null.
     */
    private void sendDeviceRegistration(UserProfile response) {
        if (response != null) {
            DeviceRegistrationApi deviceRegistrationApi = ServiceFactory.getInstance().createService(DeviceRegistrationApi.class);
            DeviceSecretKeys deviceSecretKeys = new DeviceSecretKeys();

            DeviceInfo deviceInfo = DeviceInfoHelper.buildDeviceInfo(this);
            deviceInfo.setUserId(response.getUserId());
            deviceSecretKeys.setDevice(deviceInfo);

            try {
                String ASEncryptedImei1 = deviceInfo.getImei1() != null?AesCipher.encrypt(deviceInfo.getImei1().trim()) : null;
                String ASEncryptedImei2 = deviceInfo.getImei2() != null?AesCipher.encrypt(deviceInfo.getImei2().trim()):null;
                String ASEncryptedAndroidId = deviceInfo.getAndroidId() != null?AesCipher.encrypt(deviceInfo.getAndroidId().trim()):null;
                String ASEncryptedSerailNo = deviceInfo.getSerialNo() != null? AesCipher.encrypt(deviceInfo.getSerialNo().trim()):null;
                String ASEncryptedPsuedoCode = deviceInfo.getPseudoCode() != null?AesCipher.encrypt(deviceInfo.getPseudoCode().trim()):null;
                String ASEncryptedUUID = deviceInfo.getUuid() != null?AesCipher.encrypt(deviceInfo.getUuid().trim()):null;

                logDebugPair("ASEncryptedImei1", ASEncryptedImei1);
                logDebugPair("ASEncryptedImei2", ASEncryptedImei2);
                logDebugPair("ASEncryptedAndroidId", ASEncryptedAndroidId);
                logDebugPair("ASEncryptedSerailNo", ASEncryptedSerailNo);
                logDebugPair("ASEncryptedPsuedoCode", ASEncryptedPsuedoCode);
                logDebugPair("ASEncryptedUUID", ASEncryptedUUID);

                // Device id 0 is sent in the request.
                deviceInfo.setDeviceId(0);
                deviceInfo.setImei1(ASEncryptedImei1);
                deviceInfo.setImei2(ASEncryptedImei2);
                deviceInfo.setAndroidId(ASEncryptedAndroidId);
                deviceInfo.setSerialNo(ASEncryptedSerailNo);
                deviceInfo.setPseudoCode(ASEncryptedPsuedoCode);
                deviceInfo.setUuid(ASEncryptedUUID);


                deviceSecretKeys.setDevice(deviceInfo);

                // The AES key is wrapped the same way as in registerUser.
                String encodedASEKey = new String(RsaCipher.encryptToBase64(AesCipher.getKey()), "ISO-8859-1");

                deviceSecretKeys.setSecretKey(encodedASEKey);
                deviceSecretKeys.setSecretKeyList(LmdApplication.getAppSignatures());

                if (getResources().getString(R.string.enable_testing).equalsIgnoreCase("true")) {
                    String decryptedImei1 = AesCipher.decrypt(ASEncryptedImei1);
                    String decryptedImei2 = AesCipher.decrypt(ASEncryptedImei2);
                    String decryptedAndroidId = AesCipher.decrypt(ASEncryptedAndroidId);
                    String decryptedSerialNo = AesCipher.decrypt(ASEncryptedSerailNo);
                    String decryptedPseduo = AesCipher.decrypt(ASEncryptedPsuedoCode);
                    String decryptedUuid = AesCipher.decrypt(ASEncryptedUUID);
                    logDebugPair("decryptedImei1", decryptedImei1);
                    logDebugPair("decryptedImei2", decryptedImei2);
                    logDebugPair("decryptedAndroidId", decryptedAndroidId);
                    logDebugPair("decryptedSerialNo", decryptedSerialNo);
                    logDebugPair("decryptedPseduo", decryptedPseduo);
                    logDebugPair("decryptedUuid", decryptedUuid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Enqueued even if the encryption block threw, with the device info in whatever state
            // it reached.
            deviceRegistrationApi.registerDevice(deviceSecretKeys).enqueue(new Callback<DeviceInfo>() {
                @Override
                public void onResponse(Call<DeviceInfo> call, Response<DeviceInfo> deviceInfoResponse) {
                    progressLayout.setVisibility(View.GONE);
                    // Success is judged by the HTTP status, not by the body. On success the
                    // registered flag is set, both backup timestamps are set to the current time,
                    // and MainActivity opens.
                    if (deviceInfoResponse != null && deviceInfoResponse.isSuccessful()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        Toast.makeText(SignupActivity.this, getString(R.string.user_registered_successfully), Toast.LENGTH_SHORT).show();
                        PreferenceStore.putBoolean(SignupActivity.this, "IS_USER_DEVICE_REGISTERED", true);
                        PreferenceStore.putLong(SignupActivity.this,"LAST_SD_CARD_BACKUP_TIME_STAMP", System.currentTimeMillis());
                        PreferenceStore.putLong(SignupActivity.this,"LAST_CLOUD_BACKUP_TIME_STAMP", System.currentTimeMillis());
                        goToMainActivity();
                        AnalyticsLogger.logEvent(SignupActivity.this,AnalyticsEvent.SIGN_UP_SUCCESS);
                    } else {
                        Log.e("SignupActivity", "response.body() is NULL");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        Toast.makeText(SignupActivity.this, getString(R.string.device_registration_error_occurred), Toast.LENGTH_SHORT).show();
                        AnalyticsLogger.logEvent(SignupActivity.this,AnalyticsEvent.SERVER_FAILURE_DEVICE_REGISTRATION);
                    }
                }

                @Override
                public void onFailure(Call<DeviceInfo> call, Throwable t) {
                    // Like every other ending path, this hides the overlay and unlocks orientation
                    // before telling the user.
                    progressLayout.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    Log.e("SignupActivity", t.toString());
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    Log.e("SignupActivity", t.toString());
                    Toast.makeText(SignupActivity.this, getString(R.string.failed_to_register_device_on_server), Toast.LENGTH_SHORT).show();
                    AnalyticsLogger.logEvent(SignupActivity.this, AnalyticsEvent.SERVER_FAILURE_DEVICE_REGISTRATION);

                }
            });
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Stores the raw, untrimmed field text and the given id. The currency comes from the first
     * country whose name exactly matches selectedCountry, or "INR" when none matches, for example
     * when country parsing failed and the list is empty.
     */
    private void saveUserDetails(long id) {

        PreferenceStore.putLong(this,"User id", id);
        PreferenceStore.putString(this,"Full Name", fullNameField.getText().toString());
        PreferenceStore.putString(this,"Email", emailField.getText().toString());
        PreferenceStore.putLong(this,"Date Of Birth", dobMillis);
        PreferenceStore.putString(this,"Contact No.", contactField.getText().toString());
        PreferenceStore.putString(this,"Country", selectedCountry);

        String currencyFromSelection = null;
        for (Country country:countries) {
            if (country.getName().equals(selectedCountry)) {
                currencyFromSelection = country.getCurrency();
                break;
            }
        }

        PreferenceStore.putString(this,"Currency",
                (currencyFromSelection==null)?"INR":currencyFromSelection);


        // Logs the same values that were stored, except that the date of birth is logged as the
        // displayed text rather than as millis.
        logDebugPair("Saving in shared prefs: "+"   id ", "" + id);
        logDebugPair("Saving in shared prefs: "+"   name ", fullNameField.getText().toString());
        logDebugPair("Saving in shared prefs: "+"   email ", emailField.getText().toString());
        logDebugPair("Saving in shared prefs: "+"   contact ", contactField.getText().toString());
        logDebugPair("Saving in shared prefs: "+"   dob ", dobField.getText().toString());
        logDebugPair("Saving in shared prefs: "+"   country ", selectedCountry);
        logDebugPair("Saving in shared prefs: "+"   currency ", (currencyFromSelection==null)?"INR":currencyFromSelection);

    }
}
