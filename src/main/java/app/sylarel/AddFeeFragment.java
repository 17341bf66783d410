/*
 * Collects a case's total fee, a first installment with its details, and a free-text note, checks
 * them, and writes each through its own background task. validateTotalFee and validateInstallment
 * gate saveAll, which then runs saveTotalFee, saveInstallment and saveNote in that order; the
 * first two validate again before writing. When the host activity implements OnFeeActionListener,
 * it is told which button was pressed. The amount length limit comes from a resource read into a
 * static field in onCreateView, so validation depends on the view having been created.
 */
package app.sylarel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tortetra.kshitij.R;

import java.util.List;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.casedata.ManageCaseFeesTask;
import app.casedata.NoteTask;
import app.casedetails.FontHelper;
import app.court.model.CaseFee;
import app.court.model.CaseNote;
import app.court.model.Payment;
import app.events.CaseChangedEvent;
import org.greenrobot.eventbus.EventBus;

public class AddFeeFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_CASE_ID = "case_id";
    /**
     * Key for the second factory argument, which onCreate reads into extraParam.
     */
    private static final String ARG_PARAM2 = "param2";

    private long caseId;
    /**
     * Static, so all instances share it; set from total_fee_max_amount_len in onCreateView. Both
     * validators reject a digit string whose trimmed length reaches it: were it 7, "1234567" fails
     * and "123456" passes.
     */
    private static int maxAmountLength;
    private String extraParam;

    private Button saveAndAddContactButton;
    /**
     * Host callback set in onAttach and cleared in onDetach. It stays null when the host does not
     * implement the interface, and each use checks for that.
     */
    private OnFeeActionListener listener;
    private View rootView;
    private AutoCompleteTextView totalFeesField, firstInstallmentField, installmentDetailsField, extraNoteField;
    private Button saveFeeButton, skipButton;
    /**
     * Holds the last fee task started; saveInstallment overwrites the one saveTotalFee set after
     * that one has already been executed.
     */
    private ManageCaseFeesTask feeTask;
    private Context context;
    private NoteTask noteTask;

    public static AddFeeFragment newInstance(long caseId, String param2) {
        AddFeeFragment fragment = new AddFeeFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CASE_ID, caseId);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AddFeeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context for the validators' toasts and resource lookups.
        context = getActivity();
        if (getArguments() != null) {
            caseId = getArguments().getLong(ARG_CASE_ID);
            extraParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before any validation, because both validators compare lengths against this
        // value.
        maxAmountLength = getContext().getResources().getInteger(R.integer.total_fee_max_amount_len);
        rootView = inflater.inflate(R.layout.fragment_add_fee, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    /**
     * Requires rootView, so it is called from onViewCreated. It sets the font on the four fields
     * and three buttons and routes all three buttons to onClick.
     */
    private void bindViews() {
        saveFeeButton = rootView.findViewById(R.id.btn_save_fee_details);
        skipButton = rootView.findViewById(R.id.btn_skip);
        saveAndAddContactButton = rootView.findViewById(R.id.btn_save_and_add_contact);
        totalFeesField = rootView.findViewById(R.id.actv_total_fees);
        extraNoteField = rootView.findViewById(R.id.actv_extra_note);
        firstInstallmentField = rootView.findViewById(R.id.actv_first_installment_amount);
        installmentDetailsField = rootView.findViewById(R.id.actv_installment_details);
        FontHelper.setTextViewFont(getActivity(), totalFeesField, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setTextViewFont(getActivity(), extraNoteField, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setTextViewFont(getActivity(), firstInstallmentField, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setTextViewFont(getActivity(), installmentDetailsField, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setTextViewFont(getActivity(), skipButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setTextViewFont(getActivity(), saveFeeButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setTextViewFont(getActivity(), saveAndAddContactButton, "ObjektivMk1_Trial_Rg.ttf");
        skipButton.setOnClickListener(this);
        saveFeeButton.setOnClickListener(this);
        saveAndAddContactButton.setOnClickListener(this);
    }

    /**
     * The branch order matters; each check assumes the earlier ones passed. An empty installment
     * passes the first checks and is accepted when the details are blank too; it ends in the final
     * else, failing as "amount required", only when details were given.
     */
    private boolean validateInstallment() {
        if (caseId == 0) {
            Toast.makeText(context, context.getResources().getString(R.string.case_id_is_not_available), Toast.LENGTH_SHORT).show();
            return false;
        } else if (firstInstallmentField.getText() != null && !TextUtils.isDigitsOnly(firstInstallmentField.getText().toString().trim())) {
            firstInstallmentField.setError(getString(R.string.amount_entered_is_invlid));
            Toast.makeText(context, context.getResources().getString(R.string.amount_entered_is_invlid), Toast.LENGTH_SHORT).show();
            return false;
        } else if (firstInstallmentField.getText() != null && TextUtils.isDigitsOnly(firstInstallmentField.getText().toString().trim()) && firstInstallmentField.getText().toString().trim().length() >= maxAmountLength) {
            firstInstallmentField.setError(getString(R.string.amount_is_too_large));
            Toast.makeText(context, context.getResources().getString(R.string.amount_is_too_large), Toast.LENGTH_SHORT).show();
            return false;
        } else if (firstInstallmentField.getText() != null && !firstInstallmentField.getText().toString().trim().equals("") && TextUtils.isDigitsOnly(firstInstallmentField.getText().toString().trim()) && Integer.parseInt(firstInstallmentField.getText().toString().trim()) <= 0) {
            firstInstallmentField.setError(getString(R.string.zero_is_not_a_valid_amount));
            Toast.makeText(context, context.getResources().getString(R.string.zero_is_not_a_valid_amount), Toast.LENGTH_SHORT).show();
            return false;
        } else if (firstInstallmentField.getText() != null && !firstInstallmentField.getText().toString().trim().equals("") && (totalFeesField.getText() == null || totalFeesField.getText().toString().trim().equals(""))) {
            Toast.makeText(context, context.getResources().getString(R.string.total_fee_cant_be_zero), Toast.LENGTH_SHORT).show();
            totalFeesField.setError(getString(R.string.total_fee_cant_be_zero));
            return false;
        } else if ((firstInstallmentField.getText() != null && !firstInstallmentField.getText().toString().trim().equals("")) || installmentDetailsField.getText() == null || installmentDetailsField.getText().toString().trim().equals("")) {
            CharSequence firstInstallmentAmount = firstInstallmentField.getText();
            if (!TextUtils.isEmpty(firstInstallmentAmount) && TextUtils.isDigitsOnly(firstInstallmentAmount.toString().trim())) {
                CharSequence totalFee = totalFeesField.getText();
                // The total is compared only when it is digits within the length limit. Otherwise
                // the comparison is skipped and true is returned, leaving validateTotalFee to
                // reject the total.
                if (!TextUtils.isEmpty(totalFee) && TextUtils.isDigitsOnly(totalFee.toString().trim()) && totalFee.toString().trim().length() < maxAmountLength) {
                    if (Integer.parseInt(firstInstallmentAmount.toString().trim()) > Integer.parseInt(totalFee.toString().trim())) {
                        Toast.makeText(this.context, getResources().getString(R.string.total_fee_cant_be_less_than_installment), Toast.LENGTH_SHORT).show();
                        totalFeesField.setError(getString(R.string.total_fee_cant_be_less_than_installment));
                        return false;
                    }
                }
            }
            return true;
        } else {
            Toast.makeText(this.context, getString(R.string.amount_is_required_to_save_installment), Toast.LENGTH_SHORT).show();
            firstInstallmentField.setError(getString(R.string.amount_is_required_to_save_installment));
            return false;
        }
    }

    /**
     * Unlike the installment, the total is required. Blank or non-digit input such as "1,000" is
     * invalid, a digit string at the length limit is too large, and "0" is not a valid amount. The
     * first failing check sets an error on the field and shows a toast, while a zero case id only
     * shows a toast. Returns true only when no message was set.
     */
    private boolean validateTotalFee() {
        String message = null;
        if (caseId == 0) {
            message = context.getResources().getString(R.string.case_id_is_not_available);
        } else {
            TextView errorView = null;
            String errorText = null;
            if (totalFeesField.getText() == null || totalFeesField.getText().toString().trim().equals("") || !TextUtils.isDigitsOnly(totalFeesField.getText().toString().trim())) {
                message = context.getResources().getString(R.string.amount_entered_is_invlid);
                errorText = this.getString(R.string.amount_entered_is_invlid);
                errorView = totalFeesField;
            } else if (totalFeesField.getText() != null && !totalFeesField.getText().toString().trim().equals("") && TextUtils.isDigitsOnly(totalFeesField.getText().toString().trim()) && totalFeesField.getText().toString().trim().length() >= maxAmountLength) {
                message = context.getResources().getString(R.string.amount_is_too_large);
                errorText = this.getString(R.string.amount_is_too_large);
                errorView = totalFeesField;

            } else if (totalFeesField.getText() != null && TextUtils.isDigitsOnly(totalFeesField.getText().toString().trim()) && Integer.parseInt(totalFeesField.getText().toString().trim()) <= 0) {
                message = context.getResources().getString(R.string.zero_is_not_a_valid_amount);
                errorText = this.getString(R.string.zero_is_not_a_valid_amount);
                errorView = totalFeesField;
            }

            // The case id failure leaves errorText and errorView both null, so this guard keeps
            // setError from being called on null.
            if (errorText != null) {
                errorView.setError(errorText);
            }
        }
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Nothing is saved unless both the total and the installment validate, so a retry after a
     * rejected value does not save anything twice. The note has no validation beyond being non-blank.
     */
    private void saveAll() {
        if (validateTotalFee() && validateInstallment()) {
            saveTotalFee();
            saveInstallment();
            saveNote();
        }
    }

    /**
     * Validates again and returns silently for an empty installment, so only a positive whole
     * amount is written, tied to this case and stamped with the current time as its paid-on date.
     * Blank details are replaced by the first_installment_when_rergistered_case text. It uses
     * operation 3 through createInstallmentTotalAlt, and the callback only logs the rows affected.
     */
    private void saveInstallment() {
        if (validateInstallment() && !firstInstallmentField.getText().toString().trim().equals("")) {
            Payment installment = new Payment();
            installment.setAmount(Integer.parseInt(firstInstallmentField.getText().toString().trim()));
            installment.setCaseId(caseId);
            installment.setPaidOnDate(System.currentTimeMillis());
            if (installmentDetailsField.getText() != null && !installmentDetailsField.getText().toString().trim().equals("")) {
                installment.setDetail(installmentDetailsField.getText().toString());
            } else {
                installment.setDetail(getResources().getString(R.string.first_installment_when_rergistered_case));
            }
            feeTask = ManageCaseFeesTask.createInstallmentTotalAlt(3, caseId, installment, new ManageCaseFeesTask.InstallmentsListener() {
                @Override
                public void onInstallmentsLoaded(int rowsAffected, List<Payment> installmentsList) {
                    Log.v("AddFeeFragment", "Insert Installment callback recieved. rowsAffected= " + rowsAffected);
                }
            });
            feeTask.execute(null, null, null);
        }
    }

    /**
     * Skips a blank note; otherwise it stores the trimmed text with created and modified times set
     * to now, using NoteTask operation 1. The callback posts CaseChangedEvent(2) on the default
     * EventBus whether or not the insert succeeded, then logs by rowId, where a positive value
     * means inserted.
     */
    private void saveNote() {
        if (extraNoteField.getText() != null && !extraNoteField.getText().toString().trim().equals("")) {
            CaseNote caseNote = new CaseNote();
            caseNote.setCaseId(caseId);
            caseNote.setNote(extraNoteField.getText().toString().trim());
            caseNote.setCreatedAt(System.currentTimeMillis());
            caseNote.setLastModifiedOn(System.currentTimeMillis());
            noteTask = NoteTask.create(
                    1, caseId, caseNote, null, new NoteTask.NoteListener() {

                        @Override
                        public void onResult(long rowId, List<CaseNote> noteDTOList) {
                            CaseChangedEvent caseChangedEvent = new CaseChangedEvent(2);
                            EventBus.getDefault().post(caseChangedEvent);
                            if (rowId > 0) {
                                Log.d("AddFeeFragment", "ManageNotesTask onResponse: Note inserted succuessfully for caseId:" + caseId);
                            } else {
                                Log.e("AddFeeFragment", "ERROR: ManageNotesTask onResponse: Note couldnt b inserted for caseId:" + caseId);
                            }
                        }
                    });
            noteTask.execute(null, null, null);
        }
    }

    /**
     * Validates before parsing, so parseInt only sees a digits-only string under the length limit.
     * Any exception while parsing or creating the task is logged and nothing is written. It uses
     * operation 1 through createFeeUpdate, whose callback only logs.
     */
    private void saveTotalFee() {
        try {
            if (validateTotalFee()) {
                CaseFee fee = new CaseFee();
                fee.setAmount(Integer.parseInt(totalFeesField.getText().toString().trim()));
                fee.setCaseId(caseId);
                feeTask = ManageCaseFeesTask.createFeeUpdate(1, caseId, fee, new ManageCaseFeesTask.FeesListListener() {
                    @Override
                    public void onFeesLoaded(int rowsAffected, List<CaseFee> feesList) {
                        Log.v("AddFeeFragment", "Insert TOTAL FEE entity callback recieved. rowsAffected= " + rowsAffected);
                    }
                });
                feeTask.execute(null, null, null);
            }
        } catch (Exception e) {
            Log.e("AddFeeFragment", "Total Fee Parsing Error");
            e.printStackTrace();
        }
    }

    /**
     * A host that does not implement OnFeeActionListener is only logged; the fragment still works,
     * but clicks then notify no one.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFeeActionListener) {
            listener = (OnFeeActionListener) context;
        } else {
            Log.e("AddFeeFragment", context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Both save buttons save first. The host is then told only if both validators pass, which runs
     * validation again. Skip always notifies the host and saves nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_and_add_contact:
                saveAll();
                if (this.listener != null) {
                    if (validateTotalFee() && validateInstallment()) {
                        this.listener.onViewClick(view);
                    }
                }
                // The analytics event is logged whether or not validation passed.
                AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SAVE_FEE_N_ADD_CONTACT_PRESSED);
                break;
            case R.id.btn_skip:
                if (this.listener != null) {
                    this.listener.onViewClick(view);
                }
                AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SKIP_FEE_DETAIL_PRESSED);
                break;
            case R.id.btn_save_fee_details:
                saveAll();
                if (this.listener != null) {
                    if (validateTotalFee() && validateInstallment()) {
                        this.listener.onViewClick(view);
                    }
                }
                AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SAVE_FEE_N_FINISH_PRESSED);
                break;
        }

    }

    /**
     * Implemented by the host activity, which receives the clicked button and can tell skip from
     * the two save actions by its id.
     */
    public interface OnFeeActionListener {
        void onViewClick(View view);
    }
}
