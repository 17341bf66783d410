/*
 * Shows case hearings in a table with fixed headers and handles taps, long presses and deletions
 * on its rows. loadEntriesForCase runs a ManageCasesTask with this activity as listener, and
 * onSearchResult replaces entries and builds a fresh adapter through createAdapter. Taps on the
 * first column lead to notes, which only subscribers can open. Taps on other cells open case
 * details, and long presses open an option menu that ends in handleMenuAction. Both delete actions
 * need a typed confirmation code, then run a ManageCasesTask and post a CaseChangedEvent on the
 * default EventBus.
 */
package app.about;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.backup.drive_new.BaseDriveRESTActivity;
import com.tortetra.kshitij.ui.CaseDetailsActivity;
import com.tortetra.kshitij.ui.EditCaseActivity;
import com.tortetra.kshitij.ui.NoteActivity;

import app.adapter.CaseDetailsTableAdapter;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.subscription.SubscriptionManager;
import app.casedata.ManageCasesTask;
import app.casedata.NoteTask;
import app.sylarel.CaseEditorFragment;
import app.casedetails.CaseActionLabels;
import app.casedetails.PopupHelper;
import app.casedetails.PremiumDialogLauncher;
import app.cases.OptionListDialog;
import app.cases.TableColumnBodyView;
import app.cases.WarningInputDialog;
import app.columns.SearchColumn;
import app.court.model.CaseHearing;
import app.court.model.CaseNote;
import app.enums.PremiumFeature;
import app.events.CaseChangedEvent;
import app.listeners.PopupCallback;
import listener.RestoreOptionListener;
import app.menu.MenuOption;
import prefs.PreferenceStore;
import app.sectioned.SectionedAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class BaseTableActivity extends BaseDriveRESTActivity implements ManageCasesTask.CasesSearchListener,
        RestoreOptionListener
{

	/**
	 * Header of the frozen first column, set with setFirstHeader; it is kept apart from
	 * columnTitles, which label the scrolling columns.
	 */
	private static final String previousDateLabel = SearchColumn.PREVIOUS_DATE.getTitle();

	/**
	 * Titles of the scrolling columns, in display order; getColumnTitles returns a copy of them.
	 */
	public static final String[] columnTitles = new String[]{
			SearchColumn.COURT_NAME.getTitle(),
			SearchColumn.CASE_NO.getTitle(),
			SearchColumn.NAME_OF_PARTY.getTitle(),
			SearchColumn.PARTICULAR.getTitle(),
			SearchColumn.YEAR.getTitle(),
			SearchColumn.STAGE.getTitle(),
			SearchColumn.NEXT_DATE.getTitle()
	};

	/**
	 * Preference key; once it is true, taps on the first column skip the hint popup and go on to
	 * load notes.
	 */
	private static final String HOW_TO_VIEW_NOTE_POPUP_SHOWN = "IS_HOW_TO_VIEW_NOTE_POPUP_SHOWN";

	// UI

	protected CaseDetailsTableAdapter adapter;
	protected TableFixHeaders tableView;
	protected Toolbar toolbar;

	// CONTEXT MENU
	private OptionListDialog actionDialog;

	/**
	 * Empty until onCreate fills it, so buildDialogActions only logs an error and returns an empty
	 * list if it runs before then.
	 */
	private OptionListDialog.OptionAction[] actions = {};
	/**
	 * Starts at Integer.MIN_VALUE, which no adapter position takes, until a body row is tapped or
	 * long-pressed; each change is copied into CaseDetailsTableAdapter.unsetValue.
	 */
	private int selectedPosition = Integer.MIN_VALUE;

	/**
	 * Replaced as a whole by onSearchResult; createAdapter hands this same list to the
	 * first-column bodies, the bodies and the sections.
	 */
	protected List<CaseHearing> entries = new ArrayList<>();

	private static final String TAG = "BaseTableActivity";

	public BaseTableActivity()
	{
		super();
	}

	/**
	 * Logs the tap first. Non-subscribers get the premium dialog for NOTES_AND_REMINDERS, while
	 * subscribers get NoteActivity with the case id and view_mode 0, started for result with
	 * request code 9000.
	 */
	private void openNotes(long caseId)
	{
		AnalyticsLogger.logEvent(BaseTableActivity.this, AnalyticsEvent.PREV_DATE_NOTE_ICON_PRESSED);
		if (!SubscriptionManager.getInstance().isSubscribed()) {
			PremiumDialogLauncher.launch(this, PremiumFeature.NOTES_AND_REMINDERS);
		} else {
			Intent intent = new Intent(this, NoteActivity.class);
			intent.putExtra("case_id", caseId);
			intent.putExtra("view_mode", 0);
			startActivityForResult(intent, 9000);
		}
	}

	/**
	 * Looks up the dialog fragment by tag and dismisses it if one is attached; nothing happens
	 * when no fragment has that tag.
	 */
	private void dismissDialog(String refDialogTag)
	{
		if (getSupportFragmentManager() != null) {
			getSupportFragmentManager().beginTransaction();
			DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(refDialogTag);
			if (fragment != null) {
				Log.e(TAG, "dismissing " + refDialogTag + " dialog due onPause being called for BaseTableActivity");
				fragment.dismiss();
			}
		}
	}

	// deleteType 5 deletes a single case entry, 6 deletes the entire case
	private void showDeleteConfirmation(int deleteType, CaseHearing caseHearing) {

		String title = getString(R.string.are_you_sure);
		String confirmationCode;
		String message;

		// the user has to type this code to confirm the deletion
		confirmationCode = deleteType == 5 ? "1111" : "1234";

		// The message embeds the code so the user can see what to type, e.g. deleteType 5 shows
		// "1111" and any other type shows "1234".
		if (deleteType == 5) {
			message = getString(R.string.please_enter_code_below_to_delete_entry, confirmationCode);
		} else {
			message = getString(R.string.please_enter_code_below_to_delete_entire_case, confirmationCode);
		}

		String positive = getString(R.string.cancel);
		String negative = getString(R.string.delete);

		// The dialog is only built and shown while the activity is not finishing.
		if ( !isFinishing() ) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			WarningInputDialog dialog = WarningInputDialog.newInstance(
					200, title, message, null, 1, negative, positive,
						new Bundle());

			dialog.setListener(new WarningInputDialog.InputDialogListener()
			{
				@Override
				public void onHorizontalNegativeClick(DialogFragment dlgf, View dialogView,
						boolean shouldShowAgain, Bundle data)
				{
					super.onHorizontalNegativeClick(dlgf, dialogView, shouldShowAgain, data);
				}

				@Override
				public void onHorizontalPositiveClick(DialogFragment dlgf, View dialogView, boolean shouldShowAgain,
						Bundle data)
				{
					// A null bundle is handled like a wrong code: a toast is shown and nothing is
					// deleted.
					if (data == null) {
						Toast.makeText(BaseTableActivity.this, getString(R.string.enter_correct_confirmation_code), Toast.LENGTH_SHORT).show();
						return;
					}

					String textboxValue1 = data.getString("first_textbox_text");
					// Only a case-insensitive match with the expected code falls through to the
					// deletion, e.g. typing "1234" for a type-5 delete shows the toast and
					// returns.
					if (textboxValue1 != null && textboxValue1.equalsIgnoreCase(confirmationCode)) {
					}
					else {
						Toast.makeText(BaseTableActivity.this, getString(R.string.enter_correct_confirmation_code), Toast.LENGTH_SHORT)
								.show();
						return;
					}
					super.onHorizontalPositiveClick(dlgf, dialogView, shouldShowAgain, data);

					// After the code matches, type 5 removes one entry and type 6 removes the
					// whole case; any other type deletes nothing.
					if (5 == deleteType) {
						deleteCaseEntry(deleteType, caseHearing);
					} else if (6 == deleteType) {
						deleteEntireCase(deleteType, caseHearing);
					}
				}
			});
			dialog.setHints(getString(R.string.enter_code_here), null);
			dialog.setIconResId(R.drawable.ic_warning);
			dialog.setInputTypes(InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_NUMBER);
			// Same tag that onPause passes to dismissDialog, so this dialog is dismissed when the
			// activity pauses.
			dialog.show(fragmentTransaction, "DELETE_CASE_ENTRIES_DIALOG");
		}
	}

	/**
	 * Anchors a help overlay on the tapped cell. The preference is saved only when the checkbox is
	 * ticked, so pressing the button alone lets the popup appear again on the next tap. Any
	 * exception is logged and swallowed, so a failure simply shows no popup.
	 */
	private void showHowToViewNotePopup(View anchorView)
	{
		try {
			int anchorGravity = Gravity.CENTER;
			String noteDuplicateSuffix = getString(R.string.tap_on_prev_date_to_add_note);
			PopupHelper.showHelpOverlayNoRotation(this, anchorView, noteDuplicateSuffix,
					getString(R.string.don_t_show_this_dialog_again),
					getString(R.string.got_it), anchorGravity, "LEFT", new PopupCallback()
					{
						@Override
						public void onPopupAction(View popupView, boolean doNotShowCheckBoxChecked, Bundle data)
						{
							if (doNotShowCheckBoxChecked) {
								PreferenceStore.putBoolean(BaseTableActivity.this, HOW_TO_VIEW_NOTE_POPUP_SHOWN, true);
							}
						}
					});
		} catch (Exception e) {
			Log.e(TAG, "showPopupHowToViewCaseDetails: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Runs task code 5 for this hearing. When it completes, it shows a toast, starts the check for
	 * remaining entries and posts CaseChangedEvent(3). The check runs as its own task, so the
	 * event can be posted before the check finishes.
	 */
	private void deleteCaseEntry(int deleteType, CaseHearing caseHearing) {
		ManageCasesTask.createForSelectedCase(5, caseHearing.getCaseId(), caseHearing,
				new ManageCasesTask.CasesLoadedListener() {
					@Override
					public void onCasesLoaded(int dataType, List<CaseHearing> entities) {
						Toast.makeText(BaseTableActivity.this, getString(R.string.case_entry_deleted), Toast.LENGTH_SHORT).show();
						deleteCaseIfNoEntriesLeft(caseHearing.getCaseId());
						EventBus.getDefault().post(new CaseChangedEvent(3));
					}
				}).execute(new Void[]{null, null});
	}

	/**
	 * Runs task code 6 to remove the whole case, then shows a toast and posts CaseChangedEvent(4).
	 */
	private void deleteEntireCase(int deleteType, CaseHearing caseHearing) {
		ManageCasesTask.createForSelectedCase(6, caseHearing.getCaseId(), caseHearing,
				new ManageCasesTask.CasesLoadedListener() {
					@Override
					public void onCasesLoaded(int dataType, List<CaseHearing> entities) {
						Toast.makeText(BaseTableActivity.this, getString(R.string.entire_case_is_deleted), Toast.LENGTH_SHORT).show();
						EventBus.getDefault().post(new CaseChangedEvent(4));
					}
				}).execute(new Void[]{null, null});
	}

	/**
	 * Queries entries for caseId with task code 4. A null or empty result starts a code-6 delete
	 * with no hearing and no listener, so no toast or event follows; if entries remain, only a log
	 * line is written.
	 */
	private void deleteCaseIfNoEntriesLeft(long caseId) {
		Log.d(TAG, "deleteEntireCaseIfNoEntryLeftInDB: checking if there are any more case entries left for this case with case id: " + caseId);
		new ManageCasesTask(4, 0L, caseId, null, new ManageCasesTask.CasesLoadedListener() {
			@Override
			public void onCasesLoaded(int dataType, List<CaseHearing> caseHearings) {
				if (caseHearings == null || caseHearings.size() == 0) {
					ManageCasesTask.createForSelectedCase(6, caseId, null, null).execute(new Void[]{null, null});
					Log.d(TAG, "onResponse: NO more entries are present for case with case id: " + caseId + " DELETING ENTIRE CASE.");
				} else {
					Log.d(TAG, "onResponse: More entries are present for case with case id: " + caseId + " Can NOT delete entire case.");
				}
			}
		}).execute(new Void[]{null, null, null});
	}

	protected List<String> getColumnTitles()
	{
		return new ArrayList<>(Arrays.asList(columnTitles));
	}

	/**
	 * Dispatches on the option's action. The details and update actions open activities with the
	 * case id and the hearing under "case_entity", and update also passes it under
	 * CaseEditorFragment.DATA_KEY. The two delete actions first go through the code confirmation,
	 * and any other action does nothing.
	 */
	public void handleMenuAction(MenuOption option, int position, CaseHearing caseHearing)
	{
		switch (option.getAction())
		{
			case CASE_DETAILS:
			{
				AnalyticsLogger.logEvent(BaseTableActivity.this, AnalyticsEvent.VIEW_CASE_DETAILS_MENU_PRESSED);
				Intent intent = new Intent(BaseTableActivity.this, CaseDetailsActivity.class);
				intent.putExtra("case_id", caseHearing.getCaseId());
				intent.putExtra("case_entity", caseHearing);
				startActivity(intent);
				break;
			}
			case DELETE_CASE_ENTRY:
				AnalyticsLogger.logEvent(BaseTableActivity.this, AnalyticsEvent.DELETE_CASE_ENTRY_MENU_PRESSED);
				showDeleteConfirmation(5, caseHearing);
				break;
			case DELETE_ENTIRE_CASE:
				AnalyticsLogger.logEvent(BaseTableActivity.this, AnalyticsEvent.DELETE_CASE_ENTIRE_MENU_PRESSED);
				showDeleteConfirmation(6, caseHearing);
				break;
			case UPDATE_CASE:
				AnalyticsLogger.logEvent(BaseTableActivity.this, AnalyticsEvent.UPDATE_CASE_DETAILS_MENU_PRESSED);
				Intent intent = new Intent(BaseTableActivity.this, EditCaseActivity.class);
				intent.putExtra("case_id", caseHearing.getCaseId());
				intent.putExtra("case_entity", caseHearing);
				intent.putExtra(CaseEditorFragment.DATA_KEY, caseHearing);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Task code 11 reports back to this activity, so the result arrives in onSearchResult.
	 */
	protected void loadEntriesForCase(long caseId)
	{
		ManageCasesTask.createForCaseSummary(11, caseId,
				this).execute(new Void[]{null, null});
	}

	@Override
	public void onRestoreOption(int csvRestoreOption)
	{
		Log.d(TAG, "hello 123");
	}

	/**
	 * Builds a whole new adapter instead of updating the old one; the counts and notes are
	 * ignored. createAdapter has already stored the new adapter in the field, so
	 * notifyDataSetChanged reaches the adapter now in the table.
	 */
	@Override
	public void onSearchResult(int count, int notesCount, List<CaseHearing> cases, List<CaseNote> notes)
	{
		entries = cases;
		tableView.setAdapter(createAdapter());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRestoreError(int statusCode)
	{
		Log.e(TAG, "hello");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Loads the option set for code 300; every long press reloads it before the menu is built.
		actions = OptionListDialog.actionsForCode(300);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onPause() {
		super.onPause();
		dismissDialog("DELETE_CASE_ENTRIES_DIALOG");
	}

	/**
	 * Builds an adapter from the current entries and wires four listeners. The listeners refresh
	 * through BaseTableActivity.this.adapter, so they act on whichever adapter was built last and
	 * not only on the one they were attached to.
	 */
	public CaseDetailsTableAdapter createAdapter()
	{
		CaseDetailsTableAdapter adapter = new CaseDetailsTableAdapter(this);

		adapter.setFirstHeader(previousDateLabel);
		adapter.setHeaders(getColumnTitles());
		adapter.setFirstBodies(entries);
		adapter.setBodies(entries);
		adapter.setSections(entries);

		adapter.setFirstBodyClickListener(new SectionedAdapter.ItemClickListener<CaseHearing, TableColumnBodyView>()
		{
			@Override
			public void onItemClick(final CaseHearing item, TableColumnBodyView bodyView, final int position, int subPosition)
			{
				// Until the preference is set, every tap shows the hint and returns without
				// loading notes.
				if (!PreferenceStore.getBoolean(BaseTableActivity.this, HOW_TO_VIEW_NOTE_POPUP_SHOWN)) {
					showHowToViewNotePopup(bodyView);
					return;
				}

				// Loads the notes of this case with task code 3; openNotes runs in the callback
				// even when the notes list is null.
				NoteTask.createForNotes(3, item.getCaseId(),
						Collections.singletonList(item.getCaseId()), new NoteTask.NoteListener() {
							@Override
							public void onResult(long caseId, List<CaseNote> notes) {
								if (notes != null) {
									int notesCount = notes.size();
								}
								openNotes(item.getCaseId());
							}
						}).execute(new Void[]{null, null});
			}
		});

		adapter.setFirstBodyLongClickListener(new SectionedAdapter.ItemLongClickListener<CaseHearing,
				TableColumnBodyView>()
		{
			@Override
			public void onItemLongClick(final CaseHearing item, TableColumnBodyView bodyView,
					final int position, int subPosition)
			{
				// Has an effect only when the enable_testing string resource reads "true",
				// ignoring case, and then shows the premium dialog.
				boolean shouldEnableTesting = getResources().getString(R.string.enable_testing).equalsIgnoreCase("true");
				if (shouldEnableTesting) {
					PremiumDialogLauncher.launch(BaseTableActivity.this, PremiumFeature.NOTES_AND_REMINDERS);
				}
			}
		});
		adapter.setBodyClickListener(new SectionedAdapter.ItemClickListener<CaseHearing, TableColumnBodyView>()
		{
			@Override
			public void onItemClick(CaseHearing item, TableColumnBodyView bodyView, int position, int subPosition)
			{
				AnalyticsLogger.logEvent(BaseTableActivity.this, AnalyticsEvent.VIEW_CASE_DETAILS_LIST_ITEM_PRESSED);
				Intent intent = new Intent(BaseTableActivity.this, CaseDetailsActivity.class);
				intent.putExtra("case_id", item.getCaseId());
				intent.putExtra("case_entity", item);
				startActivity(intent);

				// Records the tapped row in the field and in the adapter's static unsetValue, then
				// redraws so the row reflects the selection.
				selectedPosition = position;
				CaseDetailsTableAdapter.unsetValue = selectedPosition;
				BaseTableActivity.this.adapter.notifyDataSetChanged();
			}
		});

		adapter.setBodyLongClickListener(new SectionedAdapter.ItemLongClickListener<CaseHearing,
				TableColumnBodyView>() {
			@Override
			public void onItemLongClick(final CaseHearing item, TableColumnBodyView bodyView,
					int position, int subPosition) {
				// Marks the long-pressed row the same way before the menu opens.
				selectedPosition = position;
				CaseDetailsTableAdapter.unsetValue = selectedPosition;
				BaseTableActivity.this.adapter.notifyDataSetChanged();

				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				// The menu's transaction goes on the back stack, so pressing back pops the dialog.
				fragmentTransaction.addToBackStack(null);

				actions = OptionListDialog.actionsForCode(300);
				// Titled with the party name; its options are rebuilt from actions each time.
				actionDialog = OptionListDialog.newInstance(item.getPartyName(), buildDialogActions());
				actionDialog.setListener(new OptionListDialog.OptionSelectListener() {
					@Override
					public void onOptionSelected(MenuOption menuOption, int pos) {
						// The menu is dismissed before the chosen action runs on the long-pressed
						// hearing.
						actionDialog.dismiss();
						Bundle bundle = new Bundle();
						handleMenuAction(menuOption, pos, item);
					}
				});
				actionDialog.show(fragmentTransaction, "dialog");
			}
		});

		this.adapter = adapter;
		return adapter;

	}

	/**
	 * Makes one MenuOption per action in array order, each labelled through CaseActionLabels. A
	 * null or empty actions array logs an error and returns an empty list.
	 */
	public ArrayList<MenuOption> buildDialogActions()
	{
		ArrayList<MenuOption> actionMenuItems = new ArrayList<>();

		if (actions != null && actions.length != 0)
		{
			for (OptionListDialog.OptionAction action : actions)
			{
				actionMenuItems.add(new MenuOption(CaseActionLabels.getCaseActionLabel(action, this), action));
			}
		}
		else
		{
			Log.e("Null Argument List", "Argument list can't be null or zero argument.\npass an array of  ListWithHeaderDialog.Action[] that will be used as Available Options");

		}
		return actionMenuItems;
	}

}
