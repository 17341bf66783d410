/*
 * Turns a list of case fee payments into a printable statement file and returns the file's
 * absolute path. getPrintContent picks a builder from the print format given at construction; for
 * HTML, buildHtml loads the main asset template, fills app info, inserts month-grouped rows from
 * buildFeeRows, fills the summary placeholders and writes the result through writeToFile.
 * buildFeeRows sorts the shared entries list in place, and the summary step relies on that order.
 * The date range comes from setFromDate and setToDate, which need to run before printing.
 */
package app.casedetails;

import android.content.Context;
import android.util.Log;

import app.court.model.Payment;
import app.files.FileStorage;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class FeeDetailsPrintHelper extends CasePrinter
{
    /**
     * These keys are matched exactly in getPrintContent's switch; any other format value produces
     * no content.
     */
    private static final String PREF_PRINT_FORMAT_HTML = "print_format_html";
    private static final String PREF_PRINT_FORMAT_JSON = "print_format_json";
    private static final String PREF_PRINT_FORMAT_CSV = "print_format_csv";

    private String printFormat;
    private Context appContext;
    /**
     * This is the range shown in the summary; both values stay 0 unless the setters are called
     * before getPrintContent.
     */
    private long fromDate, toDate;

    /**
     * This is the caller's own list, and buildFeeRows sorts it in place, so the caller also sees
     * the new order.
     */
    private List<Payment> entries;

    private int totalAmount = 0;

    private String cachedHtml = "";


    public FeeDetailsPrintHelper(List<Payment> allCaseFees, WeakReference<Context> appContext, String printFormat)
    {
        // Passes 0 and null for the first two base arguments; resources used here come from the
        // application-wide context rather than the passed weak reference.
        super(0L, null, appContext, printFormat);
        this.entries = allCaseFees;
        this.appContext = LmdApplication.getContext();
        this.printFormat = printFormat;
    }

    private static String formatDate(long timestamp)
    {
        return FileStorage.createPrintFileName(timestamp);
    }

    private static String outputDirectory(long timestamp)
    {
        String printFileFolder = FileStorage.ensurePrintFileFolder();
        String fileName = FileStorage.createPrintFileName(timestamp);

        return printFileFolder;
    }

    // ----------------------------
    // CSV-specific methods
    // ----------------------------

    private String buildCsv()
    {
        return null;
    }

    // ----------------------------
    // JSON-specific methods
    // ----------------------------

    private String buildJson()
    {
        return null;
    }

    // ----------------------------
    // HTML-specific methods
    // ----------------------------

    private String buildFeeRows(){

        String rows = "";

        String feeHtmlTemplate = AppUtils.readAssetOrRaw("html/fee_details/fee_entry_list_item.html", 3, 0);
        String monthChangeHtmlTemplate = AppUtils.readAssetOrRaw("html/fee_details/fee_statement_month_change_list_item.html", 3, 0);

        StringBuilder sb = new StringBuilder(rows);
        final Calendar cal1 = Calendar.getInstance();
        final Calendar cal2 = Calendar.getInstance();
        Payment prevEntry = null;

        if(entries != null) {
            // Sorts before the loop because month headers are added only where two neighbouring
            // entries fall in different months.
            Collections.sort(entries, ListSorter.paymentDateComparator());
            for (Payment curEntry : entries) {
                if(prevEntry != null){
                    cal1.setTimeInMillis(prevEntry.getPaidOnDate());
                    cal2.setTimeInMillis(curEntry.getPaidOnDate());
                    // A header is added when the month or the year differs. Months 2 and 3 of one
                    // year differ by MONTH, and month 2 of two consecutive years differs only by
                    // YEAR, so both start a new section. The first entry never gets a header here;
                    // the summary's first-month placeholder covers it.
                    if(cal1.get(Calendar.MONTH) != cal2.get(Calendar.MONTH)
                            || cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)){
                        // Closes the previous month's rows before the month-change markup is
                        // appended.
                        sb.append("</table>");
                        sb.append(monthChangeHtmlTemplate.replace("$MONTH_AND_YEAR", DateFormats.formatMonthYear(cal2.getTimeInMillis())));
                    }
                }
                // Each payment fills one copy of the item template; an amount of 500 renders as
                // "500 /-".
                sb.append(String.valueOf(feeHtmlTemplate)
                        .replace("$MESSAGE", curEntry.getDetail())
                        .replace("$PAID_ON_DATE", DateFormats.formatDate(curEntry.getPaidOnDate()))
                        .replace("$CREATED_ON_DATE", DateFormats.formatDate(curEntry.getCreatedAt()))
                        .replace("$AMOUNT", curEntry.getAmount() + " /-"));

                totalAmount += curEntry.getAmount();
                prevEntry = curEntry;
            }
        }
        // Appended even for a null or empty list, so the row markup always ends with a closing
        // table tag.
        sb.append("</table>");

        return sb.toString();
    }

    /**
     * Writes contents to file and returns the file's absolute path
     */
    private String writeToFile(String contents)
    {
        PrintWriter out = null;
        String fileName = null;

        if (contents != null)
        {
            long currentTimeStamp = System.currentTimeMillis();
            File outFile = new File(new File(outputDirectory(currentTimeStamp)),
                    formatDate(currentTimeStamp) + extensionFor(printFormat));

            try
            {
                out = new PrintWriter(new FileWriter(outFile));
                // The path is set before writing, so a failed write is caught only through
                // checkError below.
                fileName = outFile.getAbsolutePath();
                out.print(contents);
                out.flush();
                out.close();
                if (out.checkError())
                    fileName = null;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // A second close does no harm on an already closed PrintWriter; this path matters
                // when an exception skipped the first close.
                if (out != null)
                {
                    try
                    {
                        out.flush();
                        out.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        return fileName;
    }

    @Override
    protected String fillAppInfo(String template)
    {
        template = template
                .replace("$APP_NAME", appContext.getResources().getString(R.string.app_name_for_print_file))
                .replace("$COPYRIGHT_TEXT", appContext.getResources().getString(R.string.copyright_text_for_print_file))
                .replace("$WEBSITE_URL", appContext.getResources().getString(R.string.website_url_for_print_file))
                .replace("$SUPPORT_EMAIL", appContext.getResources().getString(R.string.support_email_for_print_file))
                .replace("$PLAYSTORE_URL", appContext.getResources().getString(R.string.playstore_url_for_print_file));

        return template;
    }

    // ----------------------------
    // Builds the HTML statement and writes it to a file
    // ----------------------------
    protected String buildHtml()
    {
        String feeHtmlTemplate = AppUtils.readAssetOrRaw("html/fee_details/fee_details_main_html.html", 3, 0);

        feeHtmlTemplate = fillAppInfo (feeHtmlTemplate);

        // Rows must be built before fillSummaryPlaceholders runs, because buildFeeRows sorts
        // entries and the first-month placeholder reads entries.get(0).
        feeHtmlTemplate = feeHtmlTemplate.replace("$CASE_FEE_INSTALLMENT_ITEM_ROWS_STRING", buildFeeRows());

        feeHtmlTemplate = fillSummaryPlaceholders(feeHtmlTemplate);

        return writeToFile(feeHtmlTemplate);
    }

    /**
     * Dispatches on the format fixed at construction and returns the builder's result. An
     * unmatched format returns null. A null format makes the string switch throw, and that
     * exception, like any thrown by a builder, is caught, logged and also yields null.
     */
    public String getPrintContent(List<Payment> entries) {
        String printContent = null;
        try{
            switch (printFormat)
            {
                case PREF_PRINT_FORMAT_HTML:
                    printContent = buildHtml();
                    break;
                case PREF_PRINT_FORMAT_JSON:
                    printContent = buildJson();
                    break;

                case PREF_PRINT_FORMAT_CSV:
                    printContent = buildCsv();
                    break;
            }
        }catch (Exception ex){
            Log.e("FeeDetailsPrintHelper", "Exception occured while priting print file" + ex.getMessage());
            ex.printStackTrace();
        }
        return printContent;
    }

    /**
     * Sums amounts in a local variable, so payments of 500 and 250 give 750, formatted through the
     * total_amount string resource. The duration shows both range ends in the "d MMM yyyy" pattern
     * joined by line breaks around "to". $FROM_DATE and $TO_DATE use the default date format
     * instead.
     */
    protected String fillSummaryPlaceholders(String template)
    {
        String monthNYear1st = "";
        int totalAmount = 0;
        if(entries != null) {
            for (Payment curEntry: entries){
                totalAmount += curEntry.getAmount();
            }
        }

        if(entries != null && entries.size() > 0){
            // Takes the first entry in sorted order, formatted like the later month headers. A null
            // or empty list leaves this placeholder blank.
            monthNYear1st = DateFormats.formatMonthYear(entries.get(0).getPaidOnDate());
        }

        template = template
                .replace("$FEE_COLLECTION_DURATION", DateFormats.formatDateWithPattern(fromDate, "d MMM yyyy") + "<br> to <br>" + DateFormats.formatDateWithPattern(toDate, "d MMM yyyy"))
                .replace("$MONTH_AND_YEAR_1ST", monthNYear1st)
                .replace("$FROM_DATE", DateFormats.formatDate(fromDate))
                .replace("$TO_DATE", DateFormats.formatDate(toDate))
                .replace("$TOTAL_AMOUNT", appContext.getResources().getString(R.string.total_amount, totalAmount));

        return template;
    }

    public void setFromDate(long fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(long toDate) {
        this.toDate = toDate;
    }
}
