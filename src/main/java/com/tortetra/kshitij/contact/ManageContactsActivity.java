/*
 * Hosts the contacts list fragment together with a search box, a collapsing title and an add
 * button. actionMode from the launching intent decides how contact clicks behave. With 0 the user
 * can delete contacts after a confirmation, and with 1 the clicked contact is returned to the
 * caller and the activity finishes. Search text flows from the box into the fragment's filter and
 * is saved across recreation. Adds and deletes run through ManageCaseContactsTask, whose callbacks
 * update the fragment found under the CONTACTS_FRAG tag.
 */
package com.tortetra.kshitij.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.custom.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.dialog.AddContactDialog;
import app.events.ContactCrudEvent;
import org.greenrobot.eventbus.EventBus;
import app.court.model.Contact;
import app.casedata.ManageCaseContactsTask;
import app.casedetails.FontHelper;

public class ManageContactsActivity extends AppCompatActivity implements
		ManageContactsFragment.ContactItemClickListener {

	private ImageView  searchIcon;
	private ImageView  clearIcon;
	private AutoCompleteTextView  searchBox;
	/**
	 * Last text sent to the fragment's filter; it is saved in onSaveInstanceState and reapplied by
	 * onContactsChanged.
	 */
	private CharSequence searchKeyword = "";

	private Toolbar toolbar;

	private ImageView backButton;

	/**
	 * 0 (also the value when the extra is missing) selects manage mode and 1 selects pick mode;
	 * any other value makes contact clicks do nothing.
	 */
	private int actionMode ;
	private TextView pickTitle;
	private TextView searchContactsLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_contacts);
		setUpToolbar();
		// Only a non-null saved keyword replaces the empty default.
		if(savedInstanceState != null && savedInstanceState.getCharSequence("SEARCH_KEYWORD") != null) {
			searchKeyword = savedInstanceState.getCharSequence("SEARCH_KEYWORD");
		}
		if(getIntent() != null)
			actionMode = getIntent().getIntExtra("action_mode", 0);
		bindSearchViews();
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it under the same tag, and adding it again would create a duplicate.
		if(savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.fragment_container,  ManageContactsFragment.newInstance(actionMode) , "CONTACTS_FRAG");
			ft.commit();
		}

		FloatingActionButton fab = (FloatingActionButton)findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openAddContactDialog(null);

				AnalyticsLogger.logEvent(ManageContactsActivity.this, AnalyticsEvent.MANAGE_CONTACT_ADD_CONTACT_FAB_PRESSED);
			}
		});

		AppBarLayout mAppBarLayout = (AppBarLayout)findViewById(R.id.app_bar);

		// Shrinks the title while the app bar collapses and restores its position once fully expanded.
		mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			// Start position is read once, on the first callback after layout, and restored whenever the app bar is fully expanded.
			float pickTitleStartX = Float.NaN;
			boolean isScrolling = false;
			int scrollRange = -1;
			int scaleLimit = 50;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				if (Float.isNaN(pickTitleStartX)) {
					pickTitleStartX = pickTitle.getX();
				}
				// Read once, on the first callback after layout has given the app bar its size.
				if (scrollRange == -1) {
					scrollRange = appBarLayout.getTotalScrollRange();
					Log.d(ManageContactsActivity.class.getSimpleName(), "scrollRange XXX=" + appBarLayout.getTotalScrollRange());
				}

				Log.d(ManageContactsActivity.class.getSimpleName(), "scrollRange=" + appBarLayout.getTotalScrollRange());
				// Integer arithmetic: with scrollRange 200 and offset -150, 15000/200 gives 75, so
				// the percentage moves in whole steps from 0 when expanded to 100 when collapsed.
				float scrollPercentage = (Math.abs(verticalOffset)*100)/scrollRange;
				Log.d(ManageContactsActivity.class.getSimpleName(), "V Offset=" + verticalOffset);
				Log.d(ManageContactsActivity.class.getSimpleName(), "scrollPercentt=" + scrollPercentage);


				// Maps 0–100 percent to a 0–0.3 shrink; 75 gives 0.225 and a scale of 0.775, so
				// the fully collapsed title is drawn at 70 percent of its size.
				float scaleCalc = scrollPercentage/100*0.3f;
				Log.d(ManageContactsActivity.class.getSimpleName(), "scaleCal=" + scaleCalc);
				float scale = 1.0f - scaleCalc;
				pickTitle.setScaleX(scale);
				pickTitle.setScaleY(scale);
				// Keeps X at the start position on every callback, so no shift builds up while scrolling.
				// Offset 0 also puts it back.
				pickTitle.setX(pickTitleStartX);
				if(verticalOffset == 0) {
					pickTitle.setX(pickTitleStartX);
				}
			}
		});
		// A restored ADD_CONTACT_DIALOG is not built by openAddContactDialog, so its listener and
		// pick mode are set here.
		attachAddContactListener();

		searchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text typed while the fragment is absent is neither stored nor filtered.
				if(findContactsFragment()!= null) {
					searchKeyword = s;
					findContactsFragment().filterContacts(s);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		AnalyticsLogger.logEvent(this, AnalyticsEvent.MANAGE_CONTACT_SCREEN_OPENED);
	}

	/**
	 * Save dismisses the dialog and adds the contact from its payload, cancel only dismisses, and
	 * other view IDs are ignored. dismissAllowingStateLoss avoids an exception when the click
	 * arrives after the activity's state has been saved.
	 */
	AddContactDialog.DialogActionListener dialogListener = new AddContactDialog.DialogActionListener() {
		@Override
		public void onDialogAction(DialogFragment dialog, View actionView, boolean pickMode, Bundle dialogPayload) {
			switch (actionView.getId()) {
				case R.id.btn_save_update:
					dialog.dismissAllowingStateLoss();
					addContactFromBundle(pickMode, dialogPayload);
					break;
				case R.id.btn_cancel_update:
					dialog.dismissAllowingStateLoss();
					break;
			}
		}
	};

	private void addContactFromBundle(boolean pickMode, Bundle dialogPayload){
		if(dialogPayload != null) {
			// Missing keys fall back to the Unknown string, so only explicitly empty values reach
			// the invalid-input toast.
			String name = dialogPayload.getString("contact_name", getString(R.string.Unknown));
			String number = dialogPayload.getString("contact_number", getString(R.string.Unknown));

			if(name != null && number != null && !name.equals("") && !number.equals("")) {
				List<Contact> list = new ArrayList<>();
				Contact contact = new Contact();
				contact.setContactName(name);
				contact.setContactNumber(number);
				list.add(contact);
				// Runs with 8, -1L and the one-element list. A positive result code appends the
				// returned list to the fragment; otherwise only an error is logged.
				ManageCaseContactsTask task = new ManageCaseContactsTask(8, -1L, list, new ManageCaseContactsTask.CaseContactsListener() {
					@Override
					public void onContactsLoaded(int actionCode, List<Contact> listParam) {
						if(actionCode > 0) {
							if(findContactsFragment() != null) {
								findContactsFragment().addContacts(listParam);
							}
						} else {
							Log.e(ManageContactsActivity.class.getSimpleName(), ManageContactsActivity.this.getString(R.string.could_not_add_contact));
						}
					}
				});

				task.execute(null, null, null);
			} else {
				Toast.makeText(this, getResources().getString(R.string.either_contact_name_or_number_is_invalid), Toast.LENGTH_SHORT).show();
			}
		}
	}
	private void attachAddContactListener() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Null when no add dialog survived recreation, in which case nothing is attached.
		AddContactDialog dialogFrag = (AddContactDialog)getSupportFragmentManager().findFragmentByTag("ADD_CONTACT_DIALOG");
		if(dialogFrag != null) {
			dialogFrag.setPickMode(actionMode != 0);
			dialogFrag.setDialogActionListener(dialogListener);
		}
	}

	/**
	 * Does nothing if the fragment is not attached.
	 */
	private void reloadContacts() {
		if(findContactsFragment() != null)
			findContactsFragment().refreshContacts();
	}

	private void removeContact(Contact contact) {
		// The result code doubles as the deleted count for the plural message, so 1 gives the
		// singular form. A positive code also posts a ContactCrudEvent on the default EventBus and
		// reloads the fragment; zero or less does nothing.
		ManageCaseContactsTask task = ManageCaseContactsTask.createForContactDelete(9, contact, new ManageCaseContactsTask.CaseContactsListener() {
			@Override
			public void onContactsLoaded(int actionCode, List<Contact> list) {
				if(actionCode > 0) {
					String msg = ManageContactsActivity.this.getResources().getQuantityString(R.plurals.x_number_of_contacts_deleted,actionCode,actionCode);
					Toast.makeText(ManageContactsActivity.this,msg, Toast.LENGTH_SHORT).show();

					EventBus.getDefault().post(new ContactCrudEvent(4));

					if(findContactsFragment() != null) {
						findContactsFragment().reloadContacts();
					}
				}
			}
		});

		task.execute(null,null);
	}

	private ManageContactsFragment findContactsFragment() {
		return (ManageContactsFragment)getSupportFragmentManager().findFragmentByTag("CONTACTS_FRAG");
	}

	/**
	 * Takes the window token from the given view, so the view must be attached to a window.
	 */
	public static void hideKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}


	private void bindSearchViews() {
		searchBox = (AutoCompleteTextView) findViewById(R.id.actv_search_box);

		pickTitle = (TextView) findViewById(R.id.tv_pick_a_contact);
		searchIcon = (ImageView) findViewById(R.id.iv_search);
		searchContactsLabel = (TextView) findViewById(R.id.tv_search_contacts);
		clearIcon = (ImageView) findViewById(R.id.iv_cross);

		FontHelper.setTextViewFont(this,searchBox, "ObjektivMk1_Trial_Rg.ttf");

		// Pick mode keeps the title from the layout; only manage mode replaces it with the
		// contacts title.
		if( actionMode == 0) {
			pickTitle.setText(getString(R.string.app_contacts));
		}
		clearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires the text watcher, which resets the saved keyword and the
				// filter before the full list is reloaded.
				searchBox.setText(R.string.empty_string);
				clearIcon.setVisibility(View.GONE);
				searchBox.clearFocus();
				hideKeyboard(ManageContactsActivity.this, searchBox);
				reloadContacts();
			}
		});

		// Gaining focus swaps the search icon and label for the clear icon, and losing focus swaps
		// them back.
		searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				searchIcon.setVisibility(hasFocus? View.GONE:View.VISIBLE);
				searchContactsLabel.setVisibility(hasFocus? View.GONE:View.VISIBLE);
				clearIcon.setVisibility(hasFocus? View.VISIBLE:View.GONE);
			}
		});

	}

	private void setUpToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		backButton = (ImageView) toolbar.findViewById(R.id.iv_back);

		if (getSupportActionBar() !=null) {
			// An empty title leaves the toolbar to its own child views, such as the back icon
			// wired below.
			getSupportActionBar().setTitle(getResources().getString(R.string.empty_string));
		}

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putCharSequence("SEARCH_KEYWORD", searchKeyword);
	}

	/**
	 * Called after a delete is confirmed; clearing the text resets the filter through the text
	 * watcher, while the reload comes from removeContact's callback.
	 */
	private void clearSearch() {
		searchBox.setText(R.string.empty_string);
		searchBox.clearFocus();
		hideKeyboard(this, searchBox);
	}

	/**
	 * Opened by the FAB with a null payload, so the dialog gets no arguments; pick mode is always
	 * false here, while a restored dialog follows actionMode.
	 */
	private void openAddContactDialog(Bundle dialogPayload) {
		AddContactDialog frag = new AddContactDialog();
		frag.setArguments(dialogPayload);
		frag.setDialogActionListener(dialogListener);
		frag.setPickMode(false);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		frag.show(ft, "ADD_CONTACT_DIALOG");
	}

	private void confirmDelete(final int position, final Contact contact) {
		// The option-4 handler logs analytics, starts the delete and clears the search; option 3
		// only runs the base handler.
		CustomDialog alertDialog = CustomDialog.newInstance(1, getString(R.string.are_you_sure),getString(R.string.are_you_sure_you_want_to_delete),null,getString(R.string.cancel),getString(R.string.delete),null );
		alertDialog.setListener(new CustomDialog.DismissListener() {
			@Override
			public void onHorizontalOption4Click(DialogFragment dlg, int index) {
				super.onHorizontalOption4Click(dlg,index);

				AnalyticsLogger.logEvent(ManageContactsActivity.this, AnalyticsEvent.DELETE_CONTACT_BTN_PRESSED);

				removeContact(contact);
				clearSearch();
			}

			@Override
			public void onHorizontalOption3Click(DialogFragment dlg, int index) {
				super.onHorizontalOption3Click(dlg,index);
			}
		});

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		alertDialog.show(ft, "confirmation_dialog");
	}

	@Override
	public void onContactsChanged() {
		// Reapplies the current keyword whenever the fragment reports a change, so a reload keeps
		// an active search.
		if(findContactsFragment()!= null) {
			findContactsFragment().filterContacts(searchKeyword);
		}
	}


	@Override
	public void onContactClicked(View v, int position, Contact contact) {
		if(actionMode == 0) {
			if (v.getId() == R.id.iv_delete) {
				confirmDelete(position, contact);
			}
		} else if(1 == actionMode) {
			// A null contact sends RESULT_CANCELED with an empty intent; otherwise the contact
			// goes back under contact_dto with RESULT_OK.
			Intent resultIntent = new Intent();
			int resultCode = Activity.RESULT_CANCELED;
			if(contact != null) {
				resultIntent.putExtra("contact_dto", contact);
				resultCode = Activity.RESULT_OK;
			}
			setResult(resultCode, resultIntent);
			finish();
		}
	}

}
