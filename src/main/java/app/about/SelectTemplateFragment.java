/*
 * Lets the user pick one of a case's contacts from a horizontal row of chips and send that contact
 * one of three editable message templates. onCreate reads the case arguments and picks firstCase.
 * onViewCreated binds the views and loads the three templates from PreferenceStore, falling back
 * to string resources. It then observes the view model's contacts and asks it to load them for
 * caseId. Tapping a chip stores selectedContact and selectedPosition, reveals the template panel
 * and redraws the chips; tapping a template opens SendMessageDialog with placeholders filled from
 * firstCase, and saving an edit writes the text back to its preference.
 */
package app.about;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.custom.CustomInputDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.casedetails.AppUtils;
import app.casedetails.DateDescendingComparator;
import app.casedetails.DateFormats;
import app.dravidor.CaseGroupViewModel;
import app.court.model.CaseHearing;
import app.court.model.Contact;
import app.dialog.SendMessageDialog;
import prefs.PreferenceStore;

public class SelectTemplateFragment extends Fragment
{

    private CaseGroupViewModel viewModel;
    private CaseHearing caseEntity;
    private List<CaseHearing> caseEntityList;
    /**
     * Source of every placeholder value in fillPlaceholders; it stays null when the argument list
     * is missing or empty, and then templates are sent with their tokens unreplaced.
     */
    private CaseHearing firstCase;

    private View rootView;
    private RecyclerView templateList;

    private ConstraintLayout templateContainer;
    private TextView templateView1, templateView2, templateView3;
    private ImageView editButton1, editButton2, editButton3;
    private long caseId;
    private Context context;

    /**
     * Shared with TemplateAdapter as its item list; observeContacts refills this same list object
     * in place, so the adapter sees new contacts without being handed a new list.
     */
    private List<Contact> contacts = new ArrayList<>();
    private Contact selectedContact;

    /**
     * Adapter position of the highlighted chip, -1 while none is chosen; bindChip compares each
     * position against it to choose colours.
     */
    private int selectedPosition = -1;

    private TemplateAdapter templateAdapter;

    /**
     * Current texts of the three templates as shown and as sent; they keep their ${...} tokens,
     * which are replaced only inside sendMessage.
     */
    private String template1, template2, template3;

    /**
     * Read once when the fragment is constructed and reused for template defaults and the
     * ${ADVOCATE_NAME} token.
     */
    private final String advocateName = AppUtils.getAdvocateName();

    /**
     * Packs the case id, the case and its list into the arguments so onCreate can restore them
     * when the fragment is recreated. The list is cast to ArrayList, so callers must pass an
     * ArrayList or null.
     */
    public static SelectTemplateFragment newInstance(long caseId, CaseHearing caseEntity, List<CaseHearing> caseEntityList)
    {
        SelectTemplateFragment fragment = new SelectTemplateFragment();

        Bundle args = new Bundle();
        args.putLong("case_id", caseId);
        args.putParcelable("case_entity", caseEntity);
        args.putParcelableArrayList("case_entity_list", (ArrayList<CaseHearing>) caseEntityList);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces each ${...} token with a value from firstCase or advocateName, and returns the
     * template unchanged when it or firstCase is null. For example, "Next date ${NEXT_DATE} in
     * ${NAME_OF_COURT}" gets the formatted getRegDate value and the court name, with an empty
     * string for the court if getCourtName returns null.
     */
    private String fillPlaceholders(final String template)
    {

        String filled = template;
        if (filled != null && firstCase != null)
        {
            // String.replace throws NullPointerException when a replacement is null, so a missing
            // court name, case number or party name is filled as empty; the other getters and
            // advocateName must be non-null whenever firstCase is set.
            filled = filled
                    .replace("${NEXT_DATE}", DateFormats.formatDate(firstCase.getRegDate()))
                    .replace("${PREVIOUS_DATE}", DateFormats.formatDate(firstCase.getPrevDate()))
                    .replace("${NAME_OF_COURT}", firstCase.getCourtName() == null ? "" : firstCase.getCourtName())
                    .replace("${CASE_NO}", firstCase.getCaseNo() == null ? "" : firstCase.getCaseNo())
                    .replace("${NAME_OF_PARTY}", firstCase.getPartyName() == null ? "" : firstCase.getPartyName())
                    .replace("${YEAR}", firstCase.getYear())
                    .replace("${STAGE}", firstCase.getStage())
                    .replace("${ADVOCATE_NAME}", advocateName);
        }
        return filled;
    }

    /**
     * Pushes the three current template fields into their views; called after a chip is selected
     * and after each edit is saved.
     */
    private void showTemplates()
    {
        templateView1.setText(template1);
        templateView2.setText(template2);
        templateView3.setText(template3);
    }

    /**
     * Tied to the view lifecycle, so the observer is dropped along with the view. Each emission is
     * copied into contacts rather than replacing it, keeping the list the adapter holds, and the
     * whole adapter is refreshed because any part of the list may have changed.
     */
    private void observeContacts()
    {
        viewModel.getContacts().observe(getViewLifecycleOwner(), new Observer<List<Contact>>()
        {
            @Override
            public void onChanged(List<Contact> loadedContacts)
            {
                if (contacts == null)
                {
                    contacts = loadedContacts;
                }
                else
                {
                    contacts.clear();
                    contacts.addAll(loadedContacts);
                }
                if (templateAdapter != null)
                {
                    templateAdapter.setItems(contacts);
                    templateAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void bindViews()
    {
        templateView1 = rootView.findViewById(R.id.tv_template_1);
        templateView2 = rootView.findViewById(R.id.tv_template_2);
        templateView3 = rootView.findViewById(R.id.tv_template_3);
        editButton1 = rootView.findViewById(R.id.iv_edit_template1);
        editButton2 = rootView.findViewById(R.id.iv_edit_template2);
        editButton3 = rootView.findViewById(R.id.iv_edit_template3);

        // Each template comes from its preference key and falls back to a string resource when the
        // stored value is null or blank.
        String templateText1 = PreferenceStore.getString(getContext(), "MESSAGE_TEMPLATE_1");
        if (templateText1 == null || templateText1.trim().isEmpty())
        {
            templateText1 = context.getString(R.string.message_template_1);
        }

        template1 = templateText1;
        templateView1.setText(templateText1);
        //get template using preference with default value as fallback
        String templateText2 = PreferenceStore.getString(getContext(), "MESSAGE_TEMPLATE_2");
        if (templateText2 == null || templateText2.trim().isEmpty())
        {
            // While no contact is selected, as on first display, the default is formatted with
            // "Client" and the registration date of caseEntity, which must be non-null here.
            templateText2 = context.getString(R.string.message_template_2,
                    selectedContact == null ? "Client" : selectedContact.getContactName(),
                    DateFormats.formatDate(caseEntity.getRegDate()),
                    advocateName);
        }
        template2 = templateText2;
        templateView2.setText(templateText2);
        //get template using preference with default value as fallback
        String templateText3 = PreferenceStore.getString(getContext(), "MESSAGE_TEMPLATE_3");
        if (templateText3 == null || templateText3.trim().isEmpty())
        {
            // Template 3's default uses the case's party name and the advocate name, so unlike
            // template 2 it does not depend on the chosen contact.
            templateText3 = context.getString(R.string.message_template_3,
                    caseEntity.getPartyName(),
                    AppUtils.getAdvocateName());
        }
        template3 = templateText3;

        templateView3.setText(templateText3);


        templateList = rootView.findViewById(R.id.rv_list);
        templateContainer = rootView.findViewById(R.id.cstl_message_templates);

        templateList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        // The template panel stays hidden until a contact is chosen, since every send needs a
        // recipient number.
        if (selectedContact == null)
        {
            templateContainer.setVisibility(View.GONE);
        }

        templateAdapter = new TemplateAdapter(context, contacts, new OnTemplateClickListener()
        {
            @Override
            public void onItemSelected(int position, Contact contact)
            {


                // The previous chip is refreshed first so it loses its highlight. Rebinding
                // happens after this handler returns, when selectedPosition already holds the new
                // value; so choosing chip 0 and then chip 2 redraws chip 0 plain and chip 2
                // highlighted.
                if (selectedPosition != -1)
                {
                    templateAdapter.notifyItemChanged(selectedPosition);
                }

                selectedContact = contact;
                selectedPosition = position;
                templateAdapter.setSelectedIndex(selectedPosition);
                templateAdapter.notifyItemChanged(selectedPosition);

                if (selectedContact != null)
                {
                    // Only the first selection fades the panel in, from fully transparent over 500
                    // ms; later selections find it already visible and only refresh the texts.
                    if (templateContainer.getVisibility() == View.GONE)
                    {
                        templateContainer.setAlpha(0f);
                        templateContainer.setVisibility(View.VISIBLE);
                        templateContainer.animate().alpha(1f).setDuration(500L);
                    }
                    showTemplates();
                }


            }
        });

        // Each template view sends its own current template field to the selected contact's
        // number, or shows a toast when no contact has been chosen.
        templateView1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (selectedContact == null)
                {
                    Toast.makeText(context, "Please select contact first.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    sendMessage(selectedContact.getContactNumber(), template1);

                }
            }
        });
        templateView2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (selectedContact == null)
                {
                    Toast.makeText(context, "Please select contact first.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    sendMessage(selectedContact.getContactNumber(), template2);
                }
            }
        });
        templateView3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (selectedContact == null)
                {
                    Toast.makeText(context, "Please select contact first.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    sendMessage(selectedContact.getContactNumber(), template3);

                }
            }
        });
        // Each edit icon opens the input dialog prefilled with that template's current text.
        editButton1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showEditDialog(200, getString(R.string.edit_template), getString(R.string.you_can_enter_your), null, getString(R.string.save), getString(R.string.cancel), template1, new Bundle(), new CustomInputDialog.DefaultDialogListener()
                {
                    @Override
                    public void onHorizontalPositiveClick(androidx.fragment.app.DialogFragment dialog, View buttonView, boolean isChecked, String inputText, Bundle customData)
                    {
                        super.onHorizontalPositiveClick(dialog, buttonView, isChecked, inputText, customData);

                        String templateText = inputText;
                        // A blank entry resets the template to its resource default. The result is
                        // saved under the same preference key that bindViews reads, then all three
                        // views are redisplayed.
                        if (templateText == null || templateText.trim().isEmpty())
                        {
                            templateText = context.getString(R.string.message_template_1);
                        }
                        PreferenceStore.putString(SelectTemplateFragment.this.getContext(), "MESSAGE_TEMPLATE_1", templateText);
                        template1 = templateText;
                        showTemplates();
                    }
                });
            }
        });
        editButton2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showEditDialog(200, getString(R.string.edit_template), getString(R.string.you_can_enter_your), null, getString(R.string.save), getString(R.string.cancel), template2, new Bundle(), new CustomInputDialog.DefaultDialogListener()
                {
                    @Override
                    public void onHorizontalPositiveClick(androidx.fragment.app.DialogFragment dialog, View buttonView, boolean isChecked, String inputText, Bundle customData)
                    {
                        super.onHorizontalPositiveClick(dialog, buttonView, isChecked, inputText, customData);

                        String templateText = inputText;
                        if (templateText == null || templateText.trim().equals(""))
                        {
                            // The reset text for template 2 is formatted with the currently
                            // selected contact's name, so this branch needs selectedContact to be
                            // set.
                            templateText = context.getString(R.string.message_template_2,
                                    selectedContact.getContactName(),
                                    DateFormats.formatDate(caseEntity.getRegDate()),
                                    advocateName);
                        }
                        PreferenceStore.putString(SelectTemplateFragment.this.getContext(), "MESSAGE_TEMPLATE_2", templateText);
                        template2 = templateText;
                        showTemplates();
                    }
                });
            }
        });
        editButton3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showEditDialog(200, getString(R.string.edit_template), getString(R.string.you_can_enter_your), null, getString(R.string.save), getString(R.string.cancel), template3, new Bundle(), new CustomInputDialog.DefaultDialogListener()
                {
                    @Override
                    public void onHorizontalPositiveClick(androidx.fragment.app.DialogFragment dialog, View buttonView, boolean isChecked, String inputText, Bundle customData)
                    {
                        super.onHorizontalPositiveClick(dialog, buttonView, isChecked, inputText, customData);

                        String templateText = inputText;
                        if (templateText == null || templateText.trim().equals(""))
                        {
                            templateText = context.getString(R.string.message_template_3,
                                    caseEntity.getPartyName(),
                                    advocateName);
                        }
                        PreferenceStore.putString(SelectTemplateFragment.this.getContext(), "MESSAGE_TEMPLATE_3", templateText);
                        template3 = templateText;
                        showTemplates();
                    }
                });
            }
        });

        // The adapter is attached only after all click listeners are in place.
        templateList.setAdapter(templateAdapter);

    }

    void sendMessage(String contactNo, String message)
    {
        // The dialog is shown only while the activity is present and not finishing, so it is never
        // added through the fragment manager of an activity that is going away.
        if (getActivity() != null && !getActivity().isFinishing())
        {
            // Placeholders are filled here, at send time, so the stored and displayed template
            // keeps its tokens for the next send.
            final SendMessageDialog sendMessageDialog = SendMessageDialog.newInstance(contactNo, fillPlaceholders(message), caseEntity, new SendMessageDialog.SendMessageListener()
            {
            });

            sendMessageDialog.show(getActivity().getSupportFragmentManager(), "add_photo_dialog_fragment");
        }
    }


    /**
     * Shows an input dialog using the given parameters; the hint message is not passed on.
     */
    protected void showEditDialog(final int id, final String title, final String message, String hintMessage, String positiveButtonLabel, String cancelButtonLabel, String defaultInputText, final Bundle args, CustomInputDialog.DefaultDialogListener listener)
    {

        CustomInputDialog dialogFragment = CustomInputDialog.newInstance(id, title, message, null, positiveButtonLabel, cancelButtonLabel, defaultInputText, args);
        dialogFragment.setListener(listener);

        // When the fragment is not attached to an activity, the dialog is built but never shown.
        if (getActivity() != null)
        {
            dialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "CUSTOM_DIALOG_TAG");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are read once; if they are absent, caseId stays 0 and caseEntity stays null.
        if (getArguments() != null)
        {
            caseId = getArguments().getLong("case_id");
            caseEntity = (CaseHearing) getArguments().getParcelable("case_entity");
            caseEntityList = getArguments().getParcelableArrayList("case_entity_list");
            // The list is sorted in place with DateDescendingComparator, and the element that
            // sorts first becomes firstCase for placeholder filling.
            if (caseEntityList != null && !caseEntityList.isEmpty())
            {
                Collections.sort(caseEntityList, new DateDescendingComparator());
                firstCase = caseEntityList.get(0);
            }


        }

        // The activity is kept as the context for resources, toasts and the adapter used later in
        // bindViews and its listeners.
        context = getActivity();

        // Scoped to this fragment, so the view model lives as long as the fragment and survives
        // its configuration changes.
        ViewModelProvider factory = new ViewModelProvider(this);
        viewModel = factory.get(CaseGroupViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.select_message_template_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindViews creates templateAdapter before the observer can deliver
        // contacts, and observation starts before loadContactsForCase so its result reaches the
        // observer.
        bindViews();
        observeContacts();
        viewModel.loadContactsForCase(caseId);
    }

    /**
     * Callback for a chip tap, carrying the adapter position and the contact at that position.
     */
    public interface OnTemplateClickListener
    {
        void onItemSelected(int position, Contact contact);
    }

    /**
     * Shows one chip per contact and forwards taps to the listener; it holds the same list object
     * as the fragment's contacts field.
     */
    class TemplateAdapter extends RecyclerView.Adapter<TemplateViewHolder>
    {
        private OnTemplateClickListener clickListener;
        private List<Contact> items;
        private int selectedIndex = -1;
        private final Context context;

        public TemplateAdapter(Context context, List<Contact> items, OnTemplateClickListener listener)
        {
            this.context = context;
            this.items = items;
            this.clickListener = listener;
        }

        public void setSelectedIndex(int index)
        {
            selectedIndex = index;
        }

        public void setItems(List<Contact> items)
        {
            this.items = items;
        }

        @Override
        public int getItemCount()
        {
            // A null list counts as empty, so nothing is bound.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(TemplateViewHolder holder, final int position)
        {
            String item = items.get(position).getContactName();
            holder.bindChip(position, item);
            // The click listener captures the position given at bind time. It stays current
            // because the contact list only changes through the observer, which calls
            // notifyDataSetChanged and rebinds every chip.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (clickListener != null)
                    {
                        clickListener.onItemSelected(position, items.get(position));
                    }
                }
            });
        }

        @Override
        public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Given the cast, the layout's root must be a Chip. Its checkable state is turned off,
            // so a selection shows only through the colours set in bindChip.
            Chip layout = (Chip) LayoutInflater.from(context).inflate(R.layout.a_chip, parent, false);
            layout.setCheckable(false);
            layout.setCheckedIconResource(R.drawable.ic_person_black_24dp);
            return new TemplateViewHolder(layout);
        }
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder
    {
        public TemplateViewHolder(View itemView)
        {
            super(itemView);
        }

        /**
         * Styles the chip as selected when position equals the fragment's selectedPosition: a dark
         * blue fill with white text and icon. Otherwise it gets a white fill with dark blue
         * stroke, text and icon.
         */
        public void bindChip(int position, String text)
        {
            if (itemView instanceof Chip)
            {
                Chip chip = (Chip) itemView;
                chip.setText(text);
                if (position == selectedPosition)
                {
                    chip.setChipBackgroundColorResource(R.color.blue_dark);
                    chip.setTextColor(ContextCompat.getColor(context, R.color.white));
                    chip.setChipIconTintResource(R.color.white);
                }
                else
                {
                    chip.setChipStrokeColorResource(R.color.blue_dark);
                    chip.setChipBackgroundColorResource(R.color.white);
                    chip.setTextColor(ContextCompat.getColor(context, R.color.blue_dark));
                    chip.setChipIconTintResource(R.color.blue_dark);
                }
            }
        }
    }


}
