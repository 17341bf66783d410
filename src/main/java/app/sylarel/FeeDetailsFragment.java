/*
 * Shows a case's total fee and its list of payment installments, and lets subscribed users set the
 * total, add installments and remove them. Data is read and written through ManageCaseFeesTask
 * callbacks. loadFeeData refills the two shared lists, totalFees and installments, in place and
 * notifies the adapter that was built on them. Writes post TotalFeeChangedEvent or
 * InstallmentChangedEvent on the EventBus, and this fragment, registered between onStart and
 * onStop, answers each such event by reloading. The add flow first asks the task for the fee list,
 * then opens the installment dialog when a total fee exists and the total fee dialog when none
 * does.
 */
package app.sylarel;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FeeInstallmentAdapter;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.casedata.ManageCaseFeesTask;
import app.casedetails.DateFormats;
import app.casedetails.FeeEntryDateComparator;
import app.casedetails.FontHelper;
import app.casedetails.PremiumDialogLauncher;
import app.cases.InputDialog;
import app.court.model.CaseFee;
import app.court.model.CaseHearing;
import app.court.model.Payment;
import app.enums.PremiumFeature;
import app.events.FabPressedEvent;
import app.events.InstallmentChangedEvent;
import app.events.TotalFeeChangedEvent;
import app.subscription.SubscriptionManager;

import com.tortetra.kshitij.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every user entry point checks SubscriptionManager: the add button, the row remove and edit
 * callbacks and the floating action button each show the upgrade prompt instead when there is no
 * subscription.
 */
public class FeeDetailsFragment extends Fragment {

    private static final String TAG = "FeeDetailsFragment";

    /**
     * These are the tags under which the two input dialogs are shown, so dismissDialog can find
     * them again in the activity's fragment manager.
     */
    private static final String TOTAL_FEE_DIALOG_TAG = "TOTAL_FEE_DIALOG";
    private static final String INSTALLMENT_DIALOG_TAG = "FEE_INSTALLMENT_DIALOG";

    private static final String ARG_CASE_ID = "case_id";
    private static final String ARG_CASE_ENTITY = "case_entity";

    /**
     * It stays zero when no arguments were supplied; saveTotalFee and addInstallment treat zero as
     * a missing case and stop with a toast.
     */
    private long caseId;
    private CaseHearing caseEntity;
    /**
     * Holds whichever load or save task was started last; loadFeeData and saveTotalFee both
     * overwrite it.
     */
    private ManageCaseFeesTask activeTask;
    private ManageCaseFeesTask deleteTask;
    private FeeInstallmentAdapter feeAdapter;
    private FeeInstallmentAdapter.FeeInstallmentListener adapterListener;

    private LinearLayout emptyLayout;
    private TextView emptyText;

    private RecyclerView recyclerView;
    /**
     * Both lists are handed to the adapter when it is created and afterwards only cleared,
     * refilled or shrunk, never reassigned, so the adapter keeps working on these same list
     * objects.
     */
    private List<CaseFee> totalFees = new ArrayList<>();
    private List<Payment> installments = new ArrayList<>();

    private Button addTotalFeeButton;

    public FeeDetailsFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the id and the parcelable case in the arguments bundle, which onCreate reads back,
     * including when the system recreates the fragment.
     */
    public static FeeDetailsFragment newInstance(long caseId, CaseHearing caseEntity) {
        FeeDetailsFragment fragment = new FeeDetailsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CASE_ID, caseId);
        args.putParcelable(ARG_CASE_ENTITY, caseEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            caseId = getArguments().getLong(ARG_CASE_ID);
            caseEntity = getArguments().getParcelable(ARG_CASE_ENTITY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fee_details, container, false);
    }

    // This method is called once the view for this fragment is finally created and ready
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views must exist before loadFeeData runs, because its callback calls
        // updateVisibility and touches the adapter.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadFeeData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both input dialogs are dismissed whenever the fragment pauses, so neither stays open
        // after the fragment leaves the foreground.
        dismissDialog(TOTAL_FEE_DIALOG_TAG);
        dismissDialog(INSTALLMENT_DIALOG_TAG);
    }

    @Override
    public void onStart() {
        // Registration lasts only from onStart to onStop, so events posted while the fragment is
        // stopped are not delivered to it.
        super.onStart();
        EventBus.getDefault().register(this); // Register EventBus
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this); // Un-register EventBus
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalFeeCRUDEvent(TotalFeeChangedEvent event) {
        Log.d(TAG, "onTotalFeeCRUDEvent event recieved. Updating recyler view UI");
        // saveTotalFee in this fragment posts this event too; a full reload keeps both lists in
        // step with what the task returns.
        loadFeeData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeeInstallmentCRUDEvent(InstallmentChangedEvent event) {
        Log.d(TAG, "onFeeInstallmentCRUDEvent event recieved. Updating recyler view UI");
        loadFeeData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFabPressedEvent(FabPressedEvent event) {
        Log.d(TAG, "onFabPressedEvent event received.");
        // Only a press reported for tab position 3 is handled here; presses for any other position
        // are ignored.
        if (event != null && event.getTabPosition() == 3) {
            handleAddPressed();
        }
    }

    private void dismissDialog(String tag) {
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null ) {
            return;
        }

        getActivity().getSupportFragmentManager().beginTransaction();
        // Looks the dialog up by its tag; the cast assumes that whatever is registered under the
        // tag is a DialogFragment.
        DialogFragment prev = (DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            Log.e(TAG, "dismissing " + tag + " dialog due onPause being called for FeeDetailsFragment");
            prev.dismiss();
        }
    }

    private void initViews(View view) {
        // NO_FEE_DETAIL_BOX
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_no_fee_detail_layout);
        emptyText = (TextView) view.findViewById(R.id.tv_no_fee_detail_found);

        addTotalFeeButton = (Button) view.findViewById(R.id.btn_add_total_fee);
        FontHelper.
                setButtonFont(getContext(), addTotalFeeButton, "ObjektivMk1_Trial_Rg.ttf");
        addTotalFeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-subscribers get the upgrade prompt and no dialog opens.
                if(!SubscriptionManager.getInstance().isSubscribed()) {
                    showUpgradePrompt();
                    return;
                }
                showTotalFeeDialog();
            }
        });

        // Fee Details list
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        adapterListener = new FeeInstallmentAdapter.FeeInstallmentListener() {
            @Override
            public void onRemoveClick(int position, View view) {
                if(!SubscriptionManager.getInstance().isSubscribed()) {
                    showUpgradePrompt();
                    return;
                }
                // A negative position is ignored and nothing is deleted.
                if (position >= 0) {
                    AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.DELETE_FEE_INSTALLMENT_BTN_PRESSED);
                    deleteInstallment(position);
                }
            }

            @Override
            public void onEditClick(View view) {
                if(!SubscriptionManager.getInstance().isSubscribed()) {
                    showUpgradePrompt();
                    return;
                }
                // Only a click on the view with id rl_edit_layout opens the total fee dialog; any
                // other view id falls through and does nothing.
                int viewId = view.getId();
                switch (viewId) {
                    case R.id.rl_edit_layout:
                        AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.EDIT_TOTAL_FAB_PRESSED);
                        showTotalFeeDialog();
                        break;
                    default:
                        break;
                }
            }
        };

        // The adapter receives the same list objects that loadFeeData and deleteInstallment later
        // change before calling the notify methods.
        feeAdapter = new FeeInstallmentAdapter(getActivity(), totalFees, installments, adapterListener);
        recyclerView.setAdapter(feeAdapter);
    }

    private void loadFeeData() {
        // Builds a read task for this caseId with no fee or payment to write; its callback
        // replaces the contents of both lists.
        activeTask =
                new ManageCaseFeesTask(
                        5,
                        caseId,
                        null,
                        null,
                        new ManageCaseFeesTask.FeeDetailsListener() {
                            @Override
                            public void onFeeDetailsLoaded(long caseId, List<CaseFee> feeEntityList, List<Payment> installmentList) {

                                totalFees.clear();
                                totalFees.addAll(feeEntityList);
                                // Visibility depends only on the total fee list. With no total fee
                                // the empty layout shows and the whole list, installments
                                // included, is hidden.
                                updateVisibility(totalFees.size() == 0); // if total fee panel is 0, hide installment list.
                                installments.clear();
                                // Installments are sorted with FeeEntryDateComparator before they
                                // are copied in, so rows follow that comparator's date order; the
                                // sort reorders the list passed into the callback.
                                Collections.sort(installmentList, new FeeEntryDateComparator());
                                installments.addAll(installmentList);
                                if (feeAdapter != null) {
                                    feeAdapter.notifyDataSetChanged();
                                }
                            }
                        });

        activeTask.execute(null, null, null);

    }

    /**
     * The empty layout and the list are always set to opposite visibility.
     */
    private void updateVisibility(boolean showEmptyContainer) {
        emptyLayout.setVisibility(showEmptyContainer ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(showEmptyContainer ? View.GONE : View.VISIBLE);
    }

    private void showInstallmentDialog() {
        String title = getString(R.string.add_fee_installment_dialog_title);
        String subtitle = getString(R.string.add_fee_installment_dialog_subtitle);
        String negativeBtnText = getString(R.string.cancel);
        String positiveBtnText = getString(R.string.save);

        // The transaction is added to the back stack so pressing back reverses the transaction
        // that shows the dialog.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        InputDialog.InputDialogListener listener = new InputDialog.InputDialogListener() {

            @Override
            public void onHorizontalNegativeClick(DialogFragment dialog, View view,
                                                  boolean isFirstCheckboxChecked,
                                                  Bundle bundle) {
                // Cancel
                super.onHorizontalNegativeClick(dialog, view, isFirstCheckboxChecked, bundle);
            }

            @Override
            public void onHorizontalPositiveClick(DialogFragment dialog, View view,
                                                  boolean isFirstCheckboxChecked,
                                                  Bundle bundle) {
                // The bundle carries the dialog's text fields. Without it the handler returns
                // before the superclass handler runs, and nothing is saved.
                if (bundle == null) {
                    return;
                }

                String rawNumStr = bundle.getString("first_textbox_text");
                // isValidAmount shows its own toast on failure, so this handler just returns and
                // skips the superclass handler.
                if (!isValidAmount(rawNumStr)) {
                    return;
                }
                final int amount = parseAmount(rawNumStr);
                super.onHorizontalPositiveClick(dialog, view, isFirstCheckboxChecked, bundle);

                String description;
                // Example: amount 1500 with an empty detail field yields the
                // received_x_amount_from_client string filled with the currency string, "1500" and
                // today's date from DateFormats. A non-blank detail is used as typed, trimmed.
                if (bundle.getString("second_textbox_text") == null
                        || bundle.getString("second_textbox_text").trim().equals("")) {
                    description = getString(
                        R.string.received_x_amount_from_client, 
                        getResources().getString(R.string.currency), 
                        String.valueOf(amount), 
                        DateFormats.formatDate(System.currentTimeMillis())
                    );
                } else {
                    description = bundle.getString("second_textbox_text").trim();
                }

                if (amount > 0) {
                    addInstallment(amount, description);
                }
            }
        };
        // The dialog opens empty, with separate hints and input types for the amount field
        // (numbers) and the detail field (free text).
        InputDialog dialog = InputDialog.newInstance(
                                200, title, subtitle, null, 
                                2, positiveBtnText, negativeBtnText, new Bundle()
                            );
        dialog.setListener(listener);
        dialog.setHints(getString(R.string.enter_amount), getString(R.string.enter_installment_detail));
        dialog.setInputTypes(InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_TEXT);
        dialog.setIconResId(R.drawable.ic_money_bag_24px);
        dialog.show(ft, INSTALLMENT_DIALOG_TAG);
    }

    private void showUpgradePrompt() {
        if (getActivity() != null) {
            // Opens the premium dialog for fee management and logs VIEW_PLAN_DIALOG_SHOWN tagged
            // with the from_fee_details_screen string; nothing happens when the fragment has no
            // activity.
            PremiumDialogLauncher.launch(getActivity(), PremiumFeature.FEE_MANAGEMENT);
            AnalyticsLogger.logEventWithItemName(
                getActivity(), 
                AnalyticsEvent.VIEW_PLAN_DIALOG_SHOWN, 
                getString(R.string.from_fee_details_screen)
            );
        }
    }

    /**
     * Sends the new total through createFeeUpdate. When at least one row changed, the callback
     * replaces totalFees with the returned list, refreshes visibility and posts
     * TotalFeeChangedEvent, which makes this fragment reload both lists.
     */
    private void saveTotalFee(final int totalFee) {
        if (caseId == 0) {
            Toast.makeText(getContext(), getString(R.string.case_id_is_not_available), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Add or update the Total Fee
        CaseFee caseFee = null;
        try {
            caseFee = new CaseFee();
            caseFee.setAmount(totalFee);
            caseFee.setCaseId(caseId);

            activeTask =
                    ManageCaseFeesTask.createFeeUpdate(
                            8,
                            caseId,
                            caseFee,
                            new ManageCaseFeesTask.FeesListListener() {
                                @Override
                                public void onFeesLoaded(int rowsAffected, List<CaseFee> feeEntityList) {
                                    Log.v(TAG, "Insert TOTAL FEE entity callback recieved. rowsAffected= " + rowsAffected);
                                    if (rowsAffected > 0) {
                                        // The toast is skipped once the fragment is detached, but
                                        // the list update and the event still happen.
                                        if (isAdded()) {
                                            Toast.makeText(getContext(), getString(R.string.total_fee_updated), Toast.LENGTH_SHORT).show();
                                        }
                                        totalFees.clear();
                                        totalFees.addAll(feeEntityList);
                                        updateVisibility(totalFees.size() == 0);
                                        EventBus.getDefault().post(new TotalFeeChangedEvent(2));
                                    }
                                }
                            });

            activeTask.execute(null, null, null);

        } catch (Exception ex) {
            Log.e(TAG, "Total Fee Parsing Error");
            ex.printStackTrace();
        }
    }

    /**
     * Returns 0 for null or unparsable text, so "abc" gives 0 and "0042" gives 42; isValidAmount
     * relies on that zero to reject input.
     */
    private int parseAmount(String amount) {
        int amountInt = 0;
        try {
            amountInt = Integer.parseInt(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return amountInt;
    }

    /**
     * The payment is stamped with the current time as its paid-on date. The list is not updated
     * here; the InstallmentChangedEvent posted on success triggers loadFeeData instead.
     */
    private void addInstallment(final int amount, final String description) {
        if (caseId == 0) {
            Toast.makeText(getContext(), getResources().getString(R.string.case_id_is_not_available),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // insert installments into the db
        Payment installmentEntity = new Payment();
        installmentEntity.setAmount(amount);
        installmentEntity.setCaseId(caseId);
        installmentEntity.setPaidOnDate(System.currentTimeMillis());
        installmentEntity.setDetail(description);

        ManageCaseFeesTask task = ManageCaseFeesTask.createInstallmentTotal(
                3,
                caseId,
                installmentEntity,
                new ManageCaseFeesTask.InstallmentsListener() {
                    @Override
                    public void onInstallmentsLoaded(int rowsAffected, List<Payment> installmentEntityList) {
                        Log.v(TAG, "Insert Installment callback received. rowsAffected= " + rowsAffected);
                        if (rowsAffected > 0) {
                            EventBus.getDefault().post(new InstallmentChangedEvent(0));
                        }
                    }
                });

        task.execute(null, null, null);

    }

    /**
     * Runs the checks in order and stops at the first failure, toasting its message: blank or "0",
     * more than 8 characters, any non-digit, then a parsed value of zero. Examples: "000" passes
     * the first three checks but parses to 0, giving "Amount can't be zero."; "123456789" is too
     * large; "12.5" and " 5" are invalid because the digit check uses the untrimmed text. The
     * 8-character limit keeps accepted values at most 99999999, within int range.
     */
    private boolean isValidAmount(String amount) {
        String toastMessage = null;
        if (amount == null || amount.trim().equals("") || amount.trim().equals("0")) {
            toastMessage = "Amount can't be zero.";
        } else if (amount.length() > 8) {
            toastMessage = "Amount is too large.";
        } else if (!TextUtils.isDigitsOnly(amount)) {
            toastMessage = "Invalid amount.";
        } else if (parseAmount(amount) == 0) {
            toastMessage = "Amount can't be zero.";
        }

        if(toastMessage != null) {
            Context context = getContext();
            Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Decides which dialog to open from freshly loaded data rather than from totalFees. A
     * non-empty fee list opens the installment dialog and an empty one opens the total fee dialog,
     * so installments can only be added after a total exists.
     */
    private void handleAddPressed() {
        if (SubscriptionManager.getInstance().isSubscribed()) {
            ManageCaseFeesTask.createFeeList(
                    2,
                    caseId,
                    new ManageCaseFeesTask.FeesListListener() {
                        @Override
                        public void onFeesLoaded(
                                int rowsAffected,
                                List<CaseFee> feeEntityList) {
                            // The callback may arrive after the activity is gone, and then no
                            // dialog is shown.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            if (feeEntityList != null && feeEntityList.size() > 0) {
                                showInstallmentDialog();
                            } else {
                                showTotalFeeDialog();
                            }
                        }
                    }).execute();
        } else {
            showUpgradePrompt();
        }
    }

    /**
     * The position indexes installments directly, and nothing happens when the list is empty.
     * Removal from the list and the adapter notifications wait until the task reports affected
     * rows.
     */
    private void deleteInstallment(final int position) {
        if (installments != null && installments.size() > 0) {
            Payment feeEntity = installments.get(position);
            deleteTask =
                    ManageCaseFeesTask.createInstallmentTotalAlt(
                            7,
                            feeEntity.getCaseId(),
                            feeEntity,
                            new ManageCaseFeesTask.InstallmentsListener() {
                                @Override
                                public void onInstallmentsLoaded(int rowsAffected, List<Payment> installmentEntityList) {
                                    if (rowsAffected > 0) {
                                        if (getContext() != null) {
                                            Toast.makeText(getContext(), "Fee detail entry has been removed.",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        // Uses the position captured when the delete was
                                        // requested.
                                        installments.remove(position);

                                        // Adapter positions are offset by one row before the installments
                                        feeAdapter.notifyItemRemoved(position + 1);
                                        // Rebinds rows from the top through the new last row, so
                                        // the rows after the removed one are redrawn at their
                                        // shifted positions.
                                        feeAdapter.notifyItemRangeChanged(0, installments.size() + 1);
                                    }
                                }
                            });

            deleteTask.execute(null, null);
        }
    }

    private void showTotalFeeDialog() {
        // Only the first entry of totalFees counts as the case's total fee. With none, the dialog
        // opens in add mode prefilled with "0".
        CaseFee totalFee = (totalFees != null && totalFees.size() != 0) ? totalFees.get(0) : null;
        final int currentAmount = totalFee == null ? 0 : totalFee.getAmount();
        int titleId = totalFee == null ? R.string.total_fee_dialog_title_add
                                       : R.string.total_fee_dialog_title_update;
        String title = getString(titleId);
        String subtitle = getString(R.string.please_enter_the_total_fees);
        String leftBtnText = getString(R.string.cancel);
        String rightBtnText = getString(R.string.save);

        if (totalFee != null) {
            totalFee.getAmount();
        }


        // Stops before touching the fragment manager when the activity is missing or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        Bundle defaultData = new Bundle();
        defaultData.putString("first_textbox_text", String.valueOf(currentAmount));

        InputDialog.InputDialogListener listener = new InputDialog.InputDialogListener() {
            @Override
            public void onHorizontalNegativeClick(DialogFragment dialog, View view,
                                                  boolean isFirstCheckboxChecked,
                                                  Bundle bundle) {
                super.onHorizontalNegativeClick(dialog, view, isFirstCheckboxChecked, bundle);
            }

            @Override
            public void onHorizontalPositiveClick(DialogFragment dialog, View view,
                                                  boolean isFirstCheckboxChecked,
                                                  Bundle bundle) {
                if (bundle == null) {
                    Toast.makeText(getContext(), "Some technical error occurred. Try again.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String rawNumStr = bundle.getString("first_textbox_text");
                if (!isValidAmount(rawNumStr)) {
                    return;
                }

                final int newAmount = parseAmount(rawNumStr);
                // Example: with a current total of 5000, entering 5000 saves nothing and entering
                // 6000 calls saveTotalFee(6000). Either way the superclass handler then runs.
                if (currentAmount != newAmount) {
                    // Only save if amount has changed
                    saveTotalFee(newAmount);
                }

                super.onHorizontalPositiveClick(dialog, view, isFirstCheckboxChecked, bundle);
            }
        };

        // The default data bundle prefills the first text field with the current amount, under the
        // same first_textbox_text key that the positive handler reads back.
        InputDialog dialog = InputDialog.newInstance(
                                200, title, subtitle, null,
                                1, rightBtnText, leftBtnText, defaultData
                            );

        dialog.setListener(listener);
        dialog.setHints(getString(R.string.total_fees), null);
        dialog.setIconResId(R.drawable.ic_money_bag_24px);
        // Both fields are limited to numeric input.
        dialog.setInputTypes(InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_NUMBER);
        dialog.show(ft, TOTAL_FEE_DIALOG_TAG);
    }
}
