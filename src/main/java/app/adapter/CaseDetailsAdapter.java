/*
 * Binds a case's hearing history to a RecyclerView as one header row followed by one row per
 * CaseHearing. The header shows the hearing with the latest registration date. It also shows the
 * case status, styled by whether the case is closed, along with action icons and chips. Every tap
 * is forwarded to OnItemActionListener together with the tapped view, so the host can tell actions
 * apart. Hearing rows show one hearing each, with alternating header colours and a horizontal
 * scroll view whose shadow fades in as it scrolls. The first header bind may schedule a one-time
 * help overlay for the note icon; a stored preference flag suppresses it, and tapping the note
 * icon or note chip also sets that flag.
 */
package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import java.util.List;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.listeners.PopupCallback;
import app.casedetails.AppUtils;
import app.casedetails.DateFormats;
import app.casedetails.FontHelper;
import app.casedetails.PopupHelper;
import app.casedetails.RoundedShapeFactory;
import app.casedetails.SpanUtils;
import app.court.model.CaseHearing;
import app.court.model.CaseSummary;
import app.enums.AccountStatus;
import prefs.PreferenceStore;

public class CaseDetailsAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, so changes to the caller's list appear only after a notify call; null is
     * allowed and yields a header-only list.
     */
    private List<CaseHearing> items;
    private Context context;
    private OnItemActionListener listener;
    private CaseSummary caseStatus;
    /**
     * Adapter-wide rather than per holder, so the help overlay check is scheduled at most once per
     * adapter instance, on the first header bind.
     */
    private boolean helpShown = false;
    /**
     * Chooses the header note icon tint: true gives the primary colour, false the primary text
     * colour.
     */
    private boolean highlighted;

    public CaseDetailsAdapter(Context context, List<CaseHearing> items,
                              CaseSummary caseStatus, OnItemActionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.caseStatus = caseStatus;
    }

    /**
     * Only the header at position 0 reads this flag, so only that row is rebound.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // The header row always exists, so the count is one more than the hearings: null or empty
        // gives 1, and three hearings give 4.
        return items == null || items.size() == 0 ? 1 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks the header and 3 marks every hearing row; onCreateViewHolder relies on
        // these same values.
        return position == 0 ? 2 : 3;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Position 0 is the header; every other position maps to items index position - 1.
        if (position == 0) {
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            // Linear scan for the hearing with the greatest registration date. Only strictly
            // greater values replace the current pick, so on ties the earliest in the list wins,
            // and dates not above 0 are never picked. Example: dates 100, 300, 200 pick the second
            // hearing.
            CaseHearing caseHearingLast = null;
            long dt = 0;
            if (items != null) {
                for (CaseHearing caseHearing : items) {
                    if (caseHearing.getRegDate() > dt) {
                        dt = caseHearing.getRegDate();
                        caseHearingLast = caseHearing;
                    }
                }
            }

            // With no hearing picked, the header text views are left as they were.
            if (caseHearingLast != null) {
                headerHolder.regDate.setText(DateFormats.formatDate(caseHearingLast.getRegDate()));
                headerHolder.caseNo.setText(caseHearingLast.getCaseNo());
                headerHolder.courtName.setText(caseHearingLast.getCourtName());
                headerHolder.partyName.setText(caseHearingLast.getPartyName());
                headerHolder.particular.setText(caseHearingLast.getParticular());
                headerHolder.nextDate.setText(DateFormats.formatDate(caseHearingLast.getNextDate()));
            }

            int tintColor = highlighted ? R.color.colorPrimary : R.color.text_color_primary;
            headerHolder.noteIcon.setColorFilter(context.getResources().getColor(tintColor));

            // The note icon and the note chip both set the overlay flag, so once the user has
            // reached notes this way the help overlay is no longer offered.
            headerHolder.noteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreferenceStore.putBoolean(headerHolder.itemView.getContext(), "IS_WHAT_DOES_NOTE_ICON_MEANS_POPUP_SHOWN", true);
                    if (CaseDetailsAdapter.this.listener != null)
                        CaseDetailsAdapter.this.listener.onNoteClick(position, headerHolder.noteIcon);
                }
            });

            // Header callbacks pass the captured position, which is always 0 here, so the host
            // tells the print icon, chips and other controls apart only by the view argument.
            headerHolder.printIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CaseDetailsAdapter.this.listener != null)
                        CaseDetailsAdapter.this.listener.onItemAction(position, headerHolder.printIcon);
                }
            });

            headerHolder.noteChip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreferenceStore.putBoolean(headerHolder.itemView.getContext(), "IS_WHAT_DOES_NOTE_ICON_MEANS_POPUP_SHOWN", true);
                    if (CaseDetailsAdapter.this.listener != null)
                        CaseDetailsAdapter.this.listener.onItemAction(position, headerHolder.noteChip);
                }
            });

            // The analytics event is logged before the listener check, so it is recorded even when
            // no listener is set.
            headerHolder.editStatusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsLogger.logEvent(LmdApplication.getContext(),
                            AnalyticsEvent.EDIT_CASE_STATUS_ICON_PRESSED);
                    if (CaseDetailsAdapter.this.listener != null)
                        CaseDetailsAdapter.this.listener.onItemAction(position, headerHolder.editStatusIcon);
                }
            });

            headerHolder.printChip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CaseDetailsAdapter.this.listener != null)
                        CaseDetailsAdapter.this.listener.onItemAction(position, headerHolder.printChip);
                }
            });

            headerHolder.reminderChip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CaseDetailsAdapter.this.listener != null)
                        CaseDetailsAdapter.this.listener.onItemAction(position, headerHolder.reminderChip);
                }
            });

            headerHolder.sendMessageChip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CaseDetailsAdapter.this.listener != null)
                        CaseDetailsAdapter.this.listener.onItemAction(position, headerHolder.sendMessageChip);
                }
            });

            // The analytics event is logged on every tap, but the action reaches the listener only
            // when at least one hearing exists.
            headerHolder.updateNextDateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsLogger.logEvent(context,
                            AnalyticsEvent.UPDATE_NEXT_DATE_BUTTON_CASE_DETAILS_HEADER_LAYOUT_PRESSED);
                    if (CaseDetailsAdapter.this.listener != null &&
                            items != null &&
                            items.size() > 0) {
                        CaseDetailsAdapter.this.listener.onItemAction(position, headerHolder.updateNextDateLayout);
                    }
                }
            });

            // With no status set, the status views and the update-next-date control are left
            // untouched.
            if (caseStatus != null) {
                int colorPrimary = ContextCompat.getColor(headerHolder.itemView.getContext(), R.color.colorPrimary);
                int redLightColor = ContextCompat.getColor(headerHolder.itemView.getContext(), R.color.primary_red_light_2);

                int statusTextColor;
                int outlineDrawable;
                // A case that was left or disposed of counts as closed and shows red text and
                // outline, the closing explanation and the edit-status icon; any other status uses
                // the primary colour and hides the explanation and icon.
                if (caseStatus.getStatus() == AccountStatus.LEFT.getCode() ||
                        caseStatus.getStatus() == AccountStatus.DISPOSED_OF.getCode()) {
                    statusTextColor = ContextCompat.getColor(headerHolder.itemView.getContext(), R.color.warning_dialog_red_color);
                    outlineDrawable = R.drawable.primary_red_outline_round_rect_500dp;
                    headerHolder.caseStatusInfo.setVisibility(View.VISIBLE);
                    headerHolder.editStatusIcon.setVisibility(View.VISIBLE);
                    headerHolder.caseStatusInfo.setText(caseStatus.getClosingExplanation());
                } else {
                    statusTextColor = ContextCompat.getColor(headerHolder.itemView.getContext(), R.color.colorPrimary);
                    outlineDrawable = R.drawable.primary_color_outline_round_rect_500dp;
                    headerHolder.caseStatusInfo.setVisibility(View.GONE);
                    headerHolder.editStatusIcon.setVisibility(View.GONE);
                }

                // Underscores become spaces before capitalising, e.g. "disposed_of" becomes
                // "disposed of"; a null status text falls back to AccountStatus.ACTIVE's
                // toString().
                headerHolder.caseStatusText.setText(SpanUtils.capitalize(
                        caseStatus.getStatusText() != null ?
                                caseStatus.getStatusText().replace("_", " ") :
                                AccountStatus.ACTIVE.toString())
                );
                headerHolder.caseStatusText.setTextColor(statusTextColor);
                headerHolder.caseStatusText.setBackgroundResource(outlineDrawable);
                // Uses the same closed-case test as above, so closed cases hide the
                // update-next-date control and all others show it.
                headerHolder.updateNextDateLayout.setVisibility(caseStatus.getStatus() == AccountStatus.LEFT.getCode() ||
                        caseStatus.getStatus() == AccountStatus.DISPOSED_OF.getCode() ? View.GONE : View.VISIBLE);
            }

            // Set before posting, so later rebinds of the header do not queue more overlays.
            if (!helpShown) {
                helpShown = true;
                // Posting runs the check later on the UI thread, after this bind returns, and the
                // preference is read at that point rather than at bind time.
                headerHolder.noteIcon.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!PreferenceStore.getBoolean(context, "IS_WHAT_DOES_NOTE_ICON_MEANS_POPUP_SHOWN")) {
                            try {
                                PopupHelper.showHelpOverlay(context,
                                        headerHolder.noteIcon,
                                        context.getString(R.string.help_overlay_not_icon_info),
                                        context.getString(R.string.don_t_show_this_dialog_again),
                                        context.getString(R.string.got_it),
                                        Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, "RIGHT",
                                        15f,
                                        new PopupCallback() {
                                            @Override
                                            public void onPopupAction(View panelView, boolean checked, Bundle params) {
                                                // Only ticking the don't-show-again box stores the
                                                // flag; dismissing without it lets a later adapter
                                                // instance offer the overlay again.
                                                if (checked) {
                                                    PreferenceStore.putBoolean(context,
                                                            "IS_WHAT_DOES_NOTE_ICON_MEANS_POPUP_SHOWN",
                                                            true);
                                                }
                                            }
                                        });
                            } catch (Exception ex) {
                                // Overlay failures are logged and swallowed, so showing the help
                                // popup can never make the bind throw.
                                Log.e("FeeDatailsAdapter", "showPopupHowToViewCaseDetails: " + ex.getMessage());
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            }
        } else {
            // Index into items; e.g. adapter position 3 binds items.get(2).
            final int i = position - 1;
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Hearing rows show the previous date, year and stage in addition to the fields the
            // header shows.
            itemHolder.regDate.setText(DateFormats.formatDate(items.get(i).getRegDate()));
            itemHolder.prevDate.setText(DateFormats.formatDate(items.get(i).getPrevDate()));
            itemHolder.courtName.setText(items.get(i).getCourtName());
            itemHolder.caseNo.setText(items.get(i).getCaseNo());
            itemHolder.partyName.setText(items.get(i).getPartyName());
            itemHolder.particular.setText(items.get(i).getParticular());
            itemHolder.year.setText(items.get(i).getYear());
            itemHolder.stage.setText(items.get(i).getStage());
            itemHolder.nextDate.setText(DateFormats.formatDate(items.get(i).getNextDate()));

            // Alternates the row header colour by hearing index: even indices (0, 2, ...) get
            // purple, odd ones get blue, with the same colour passed for all three colour
            // arguments.
            if ((i) % 2 == 0) {
                itemHolder.headerPanel.setBackground(
                        RoundedShapeFactory.createRoundedDrawable(
                                ContextCompat.getColor(context, R.color.purple_color_code),
                                ContextCompat.getColor(context, R.color.purple_color_code),
                                ContextCompat.getColor(context, R.color.purple_color_code),
                                0,
                                0,
                                6,
                                6,
                                0,
                                0
                        )
                );
            } else {
                itemHolder.headerPanel.setBackground(
                        RoundedShapeFactory.createRoundedDrawable(
                                ContextCompat.getColor(context, R.color.blue_color_code),
                                ContextCompat.getColor(context, R.color.blue_color_code),
                                ContextCompat.getColor(context, R.color.blue_color_code),
                                0,
                                0,
                                6,
                                6,
                                0,
                                0
                        )
                );
            }

            // The shadow fades in over the first 50dp of horizontal scrolling.
            final int scrollThreshold = (int) AppUtils.dpToPx(50f);
            // Holders are recycled, so without this flag every rebind would register another
            // listener on the view tree observer. The listener reads this holder's scroll view
            // rather than a position, so one registration stays valid across rebinds.
            if (!itemHolder.scrollListenerAdded) {
                itemHolder.scrollListenerAdded = true;
                itemHolder.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        float scrollY = itemHolder.scrollView.getScrollY();
                        float scrollX = itemHolder.scrollView.getScrollX();

                        // Alpha is scrollX divided by the threshold, capped at 1. Example: a 100
                        // px threshold gives alpha 0 at scrollX 0, 0.4 at scrollX 40 and 1 at
                        // scrollX 150.
                        float alpha = scrollX / scrollThreshold > 1f ? 1 : scrollX / scrollThreshold;
                        itemHolder.shadowView.setAlpha(alpha);
                    }
                });
            }

            // The shadow copies whatever height the scroll view's layout params hold, including a
            // MATCH_PARENT or WRAP_CONTENT constant, and invalidate redraws it at the new size.
            final ViewGroup.LayoutParams params = itemHolder.scrollView.getLayoutParams();
            final ViewGroup.LayoutParams shadowParams = itemHolder.shadowView.getLayoutParams();
            shadowParams.height = params.height;

            itemHolder.shadowView.setLayoutParams(shadowParams);
            itemHolder.shadowView.invalidate();

            // Row actions pass the items index i rather than the adapter position, so the host can
            // use it directly on its hearing list.
            itemHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CaseDetailsAdapter.this.listener != null)
                        CaseDetailsAdapter.this.listener.onItemAction(i, itemHolder.editIcon);
                }
            });

            itemHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CaseDetailsAdapter.this.listener != null)
                        CaseDetailsAdapter.this.listener.onItemAction(i, itemHolder.deleteIcon);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 2 gets a hearing-row holder.
        if (viewType == 2) {
            View headerView = LayoutInflater.from(context)
                    .inflate(R.layout.case_details_entry_header, parent, false);

            return new HeaderViewHolder(headerView);
        } else {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.case_entry_item, parent, false);

            return new ItemViewHolder(itemView);
        }
    }

    /**
     * Looks up every header view once per inflated header and applies the chip font to the four
     * chips, so binds only set text, colours, visibility and listeners.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView regDate;
        TextView courtName;
        TextView caseNo;
        TextView partyName;
        TextView particular;
        TextView nextDate;
        ImageView noteIcon;
        ImageView printIcon;

        Chip noteChip;
        Chip sendMessageChip;
        Chip printChip;
        Chip reminderChip;
        TextView title;
        TextView caseStatusText;
        TextView caseStatusInfo;
        ImageView editStatusIcon;
        LinearLayout updateNextDateLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            regDate = (TextView) itemView.findViewById(R.id.tv_reg_date);
            courtName = (TextView) itemView.findViewById(R.id.tv_court_name);
            caseNo = (TextView) itemView.findViewById(R.id.tv_case_no);
            partyName = (TextView) itemView.findViewById(R.id.tv_name_of_party);
            particular = (TextView) itemView.findViewById(R.id.tv_particular);
            nextDate = (TextView) itemView.findViewById(R.id.tv_next_date);
            noteIcon = (ImageView) itemView.findViewById(R.id.iv_note);
            printIcon = (ImageView) itemView.findViewById(R.id.iv_print);


            noteChip = (Chip) itemView.findViewById(R.id.chip_note);
            sendMessageChip = (Chip) itemView.findViewById(R.id.chip_send_msg);
            printChip = (Chip) itemView.findViewById(R.id.chip_print);
            reminderChip = (Chip) itemView.findViewById(R.id.chip_set_reminder);

            title = (TextView) itemView.findViewById(R.id.tv_title);
            caseStatusText = (TextView) itemView.findViewById(R.id.tv_case_status);
            caseStatusInfo = (TextView) itemView.findViewById(R.id.tv_case_status_info);
            editStatusIcon = (ImageView) itemView.findViewById(R.id.iv_edit_case_status);
            updateNextDateLayout = (LinearLayout) itemView.findViewById(R.id.ll_update_next_date);

            String fontName = "ObjektivMk1_Trial_Rg.ttf";

            FontHelper.setChipFont(itemView.getContext(), noteChip, fontName);
            FontHelper.setChipFont(itemView.getContext(), sendMessageChip, fontName);
            FontHelper.setChipFont(itemView.getContext(), printChip, fontName);
            FontHelper.setChipFont(itemView.getContext(), reminderChip, fontName);
        }
    }

    /**
     * Looks up row views once per inflation; scrollListenerAdded lives here so the scroll listener
     * registration follows the holder through recycling.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView regDate;
        TextView prevDate;
        TextView courtName;
        TextView caseNo;
        TextView partyName;
        TextView particular;
        TextView year;
        TextView stage;
        TextView nextDate;
        ImageView editIcon;
        ImageView deleteIcon;
        View shadowView;
        RelativeLayout headerPanel;
        RelativeLayout bodyPanel;
        HorizontalScrollView scrollView;
        LinearLayout prevDateLayout;
        boolean scrollListenerAdded;

        public ItemViewHolder(View itemView) {
            super(itemView);
            scrollView = (HorizontalScrollView) itemView.findViewById(R.id.horizontal_scroll_view);
            bodyPanel = (RelativeLayout) itemView.findViewById(R.id.rl_panel_body);
            headerPanel = (RelativeLayout) itemView.findViewById(R.id.rl_panel_header);
            prevDateLayout = (LinearLayout) itemView.findViewById(R.id.ll_prev_date_layout);

            regDate = (TextView) itemView.findViewById(R.id.tv_reg_date);
            prevDate = (TextView) itemView.findViewById(R.id.tv_prev_date);
            courtName = (TextView) itemView.findViewById(R.id.tv_court_name);
            caseNo = (TextView) itemView.findViewById(R.id.tv_case_no);
            partyName = (TextView) itemView.findViewById(R.id.tv_name_of_party);
            particular = (TextView) itemView.findViewById(R.id.tv_particular);
            year = (TextView) itemView.findViewById(R.id.tv_year);
            stage = (TextView) itemView.findViewById(R.id.tv_stage);
            nextDate = (TextView) itemView.findViewById(R.id.tv_next_date);

            shadowView = itemView.findViewById(R.id.view_shadow);

            editIcon = (ImageView) itemView.findViewById(R.id.iv_edit);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * onItemAction receives 0 for header controls and the items index for row icons, plus the
     * tapped view; onNoteClick is called only from the header note icon.
     */
    public interface OnItemActionListener {
        void onItemAction(int position, View view);
        void onNoteClick(int position, View view);
    }

    /**
     * Replaces the status, then rebinds the header and position 1, which is the first hearing row
     * when one exists.
     */
    public void setCaseStatus(CaseSummary status) {
        this.caseStatus = status;
        notifyItemChanged(0);
        notifyItemChanged(1);
    }
}
