/*
 * Renders one cell of a case hearing table for the sectioned adapter. Body cells show one field
 * chosen by column index, while first-column cells show the previous hearing date and can carry a
 * note indicator for flagged cases. Every bind clears the text, fills it and then colours the
 * cell: closed cases in red, the selected row in highlight colours, other rows in alternating
 * backgrounds. The selected row is held in a static field shared by every cell.
 */
package app.cases;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import app.casedetails.DateFormats;
import app.casedetails.FontHelper;
import app.court.model.CaseHearing;
import app.enums.AccountStatus;
import app.sectioned.SectionedAdapter;

public class TableColumnBodyView extends FrameLayout implements SectionedAdapter.FirstBodyBinder<CaseHearing>, SectionedAdapter.BodyBinder<CaseHearing>, SectionedAdapter.SectionBinder<CaseHearing> {

    private final TextView bodyView;
    /**
     * Integer.MIN_VALUE means no row is selected, since no row index equals it; setSelectedRow
     * writes it and both bind methods compare against it.
     */
    public static int selectedRow = Integer.MIN_VALUE;

    private RelativeLayout noteLayout;
    private Context context;
    private boolean hasNote = false;


    /**
     * Plain body cell; noteLayout stays null here, which bindFirstBody checks before using it.
     */
    public TableColumnBodyView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.table_column_body_text_view, this, true);

        bodyView = findViewById(R.id.tv_column_body);
    }


    /**
     * First-column cell whose note indicator starts visible or hidden according to hasNote, then
     * bindFirstBody sets it from the case's flagged state.
     */
    public TableColumnBodyView(Context context, boolean hasNote) {
        super(context);
        this.context = context;
        setBackgroundResource(R.color.transparent);

        this.hasNote = hasNote;
        LayoutInflater.from(context).inflate(R.layout.table_first_column_body_view, this, true);

        noteLayout = findViewById(R.id.rl_note_exists_layout);

        bodyView = findViewById(R.id.tv_column_body);

        if (hasNote) {
            noteLayout.setVisibility(VISIBLE);
        } else {
            noteLayout.setVisibility(GONE);
        }
    }

    private void bindText(CaseHearing caseHearing, int columnIndex) {

        FontHelper.setTextViewFont(context, bodyView, "ObjektivMk1_Trial_Rg.ttf");

        // Indices 0 to 6 each map to one field; any other index sets no text, so the cell stays
        // blank after bindBody cleared it.
        switch (columnIndex) {
            case 0:
                bodyView.setText(caseHearing.getCourtName());
                break;
            case 1:
                bodyView.setText(caseHearing.getCaseNo());
                break;
            case 2:
                bodyView.setText(caseHearing.getPartyName());
                break;
            case 3:
                bodyView.setText(caseHearing.getParticular());
                break;
            case 4:
                bodyView.setText(caseHearing.getYear());
                break;
            case 5:
                bodyView.setText(caseHearing.getStage());
                break;
            case 6:
                // Closed cases without a next date show their status, with the status name in bold
                if (caseHearing.getNextDate() == 0 && (caseHearing.getPosition() == AccountStatus.DISPOSED_OF.getCode() || caseHearing.getPosition() == AccountStatus.LEFT.getCode())) {
                    // Underscores in the status's string form become spaces, so a form like
                    // DISPOSED_OF reads as DISPOSED OF.
                    String part1 = AccountStatus.Companion.fromCode(caseHearing.getPosition()).toString().replace("_", " ");

                    String partString = context.getResources().getString(R.string.case_status);
                    String finalString = context.getResources().getString(R.string.case_status_s, part1);

                    SpannableString str = new SpannableString(finalString);
                    // The bold span covers the first part1.length() characters, so it matches the
                    // status only when case_status_s puts the status at the start.
                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, part1.length(), 0);
                    str.setSpan(new StyleSpan(Typeface.NORMAL), part1.length(), str.length(), 0);
                    bodyView.setText(str);
                } else if (caseHearing.getNextDate() > 0) {
                    bodyView.setText(DateFormats.formatDate(caseHearing.getNextDate()));
                }
                break;
        }
    }

    @Override
    public void bindBody(CaseHearing data, int i, int j) {
        // Cells are reused, so clearing first stops a column that sets no text from showing the
        // previous row's value.
        bodyView.setText("");

        bindText(data, j);

        // Closed cases stay red even on the selected row because this test comes first; otherwise
        // an unselected row 3 gives 3 % 2 = 1 and bg_table_color2, and row 4 gets bg_table_color1.
        if (data.getPosition() == AccountStatus.DISPOSED_OF.getCode() || data.getPosition() == AccountStatus.LEFT.getCode()) {
            bodyView.setTextColor(ContextCompat.getColor(LmdApplication.getContext(), R.color.warning_dialog_red_color));

            bodyView.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_red_light_2));
        } else {
            if (selectedRow != i) {
                if (i % 2 == 0) {
                    bodyView.setTextColor(ContextCompat.getColor(LmdApplication.getContext(),R.color.table_row_text_color_1));
                    bodyView.setBackgroundResource(R.drawable.bg_table_color1);
                } else {
                    bodyView.setTextColor(ContextCompat.getColor(LmdApplication.getContext(),R.color.table_row_text_color_1));
                    bodyView.setBackgroundResource(R.drawable.bg_table_color2);
                }
            } else {

                bodyView.setTextColor(ContextCompat.getColor(LmdApplication.getContext(),R.color.colorPrimary));
                bodyView.setBackgroundColor(ContextCompat.getColor(LmdApplication.getContext(), R.color.table_row_bg_color_selected));
            }
        }
    }

    @Override
    public void bindFirstBody(CaseHearing data, int position) {
        bodyView.setText("");

        // A previous date of zero or less leaves the first column blank.
        if (data.getPrevDate() > 0) {
            bodyView.setText(DateFormats.formatDate(data.getPrevDate()));
        }

        if (noteLayout != null) {
            noteLayout.setVisibility(data.getFlagged() ? VISIBLE : GONE);
        }

        if (data.getPosition() == AccountStatus.DISPOSED_OF.getCode() || data.getPosition() == AccountStatus.LEFT.getCode()) {
            bodyView.setTextColor(ContextCompat.getColor(LmdApplication.getContext(), R.color.warning_dialog_red_color));

            bodyView.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_red_light_2));
        } else {
            if (selectedRow != position) {
                if (position % 2 == 0) {
                    bodyView.setTextColor(ContextCompat.getColor(LmdApplication.getContext(),R.color.table_row_text_color_1));
                    bodyView.setBackgroundResource(R.drawable.bg_table_color1);
                } else {
                    bodyView.setTextColor(ContextCompat.getColor(LmdApplication.getContext(),R.color.table_row_text_color_1));
                    bodyView.setBackgroundResource(R.drawable.bg_table_color2);
                }
            } else {

                bodyView.setTextColor(ContextCompat.getColor(LmdApplication.getContext(),R.color.colorPrimary));
                bodyView.setBackgroundColor(ContextCompat.getColor(LmdApplication.getContext(), R.color.table_row_bg_color_selected));
            }
        }
    }

    @Override
    public void bindSection(CaseHearing data, int i, int j) {

    }

    /**
     * Records the row for every cell but recolours only this cell at once, in blue and white;
     * other cells take the selected-row colours on their next bind, and those differ from the ones
     * set here.
     */
    public void setSelectedRow(int rowNo) {
        TableColumnBodyView.selectedRow = rowNo;
        bodyView.setBackgroundColor(ContextCompat.getColor(LmdApplication.getContext(), R.color.app_blue_color));
        bodyView.setTextColor(ContextCompat.getColor(LmdApplication.getContext(), R.color.white));
    }
}
