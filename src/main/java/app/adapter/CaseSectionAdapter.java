/*
 * Shows a fixed list of case sections as checkboxes and records the ticked ones in a set owned by
 * the caller, adding or removing a section as its box changes. Five of the six CaseSection values
 * are listed, in an order that differs from the enum. A click also stores the clicked adapter
 * position for getSelectedPosition and rebinds every row.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.casedetails.FontHelper;

public class CaseSectionAdapter extends CheckBoxAdapterBase{

    private List<CaseSection> sections;
    /**
     * The caller's set, mutated in place, so the caller sees the current choice without any
     * read-back call.
     */
    private Set<CaseSection> selectedSections;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public CaseSectionAdapter(Set<CaseSection> selectedSections) {
        this.selectedSections = selectedSections;
        // CASE_BASIC_DETAILS is never added, so it cannot be ticked or unticked here; if the
        // caller's set already holds it, it stays.
        this.sections = new ArrayList<>();

        this.sections.add(CaseSection.CASE_CONTACTS);
        this.sections.add(CaseSection.FEE_STATEMENT);
        this.sections.add(CaseSection.NOTE_FOR_CASE);
        this.sections.add(CaseSection.LAWYER_OR_LAW_FIRM_DETAILS);
        this.sections.add(CaseSection.APP_INFO);
    }

    @Override
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SectionViewHolder checkBoxHolder = (SectionViewHolder) holder;
        checkBoxHolder.checkBox.setText(sections.get(position).getLabel());

        // The listener is replaced before setChecked because a recycled holder still carries the
        // previous row's listener, which setChecked would otherwise fire and so change the wrong
        // section. The new listener mirrors the set's current membership, so this setChecked call
        // leaves the set unchanged.
        checkBoxHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Set<CaseSection> selectedSections = CaseSectionAdapter.this.selectedSections;
                if (b) {
                    selectedSections.add(sections.get(position));
                } else {
                    selectedSections.remove(sections.get(position));
                }
            }
        });

        checkBoxHolder.checkBox.setChecked(selectedSections.contains(sections.get(position)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_compat_checkbox_list_item, parent, false);
        return new SectionViewHolder(customView);
    }

    /**
     * Each value carries the label shown next to its checkbox.
     */
    public enum CaseSection {
        CASE_BASIC_DETAILS("Case Details"),
        CASE_CONTACTS("Client Contacts"),
        NOTE_FOR_CASE("Note For Case"),
        FEE_STATEMENT("Fee Statement"),
        LAWYER_OR_LAW_FIRM_DETAILS("Lawyer Or Law Firm's Details"),
        APP_INFO("Apps Information");

        String label;

        CaseSection(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        AppCompatCheckBox checkBox;

        public SectionViewHolder(View itemView) {
            super(itemView);

            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.acb_title);

            FontHelper.setCheckBoxFont(itemView.getContext(), checkBox,
                    "ObjektivMk1_Trial_Rg.ttf");

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition may return RecyclerView.NO_POSITION while the adapter is
                    // updating, and that value is stored as is; notifyDataSetChanged then rebinds
                    // every row.
                    selectedPosition = getAdapterPosition();
                    CaseSectionAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
