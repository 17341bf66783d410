/*
 * Builds a printable HTML report of one case from asset templates, writes it to a file and returns
 * the file's absolute path, or null. generate picks a builder from the format string given at
 * construction. For HTML, buildHtml first fills the main template with app text and header fields
 * taken from the first hearing after sorting. It then splices in fragments for hearings, contacts,
 * fee installments, notes and the lawyer details kept in preferences, each made by repeating an
 * item template and replacing its $-tokens. The hearing, installment and note lists are sorted in
 * place, and the installment builder adds to totalAmount, which buildHtml then writes into the
 * page.
 */
package app.casedetails;

import android.content.Context;
import android.util.Log;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import app.adapter.CaseSectionAdapter.CaseSection;
import app.court.model.CaseHearing;
import app.court.model.CaseNote;
import app.court.model.Contact;
import app.court.model.Payment;
import app.court.record.CaseInfo;
import app.files.FileStorage;
import prefs.PreferenceStore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class CaseDetailsPrintHelper extends CasePrinter {

    /**
     * Format key chosen at construction; generate switches on it and saveToFile derives the file
     * extension from it.
     */
    private String printFormat;

    /**
     * Context from LmdApplication rather than the weak reference given to the superclass; every
     * string resource and preference lookup here goes through it.
     */
    private Context context2;

    private CaseInfo caseInfo;

    /**
     * Running sum of installment amounts. feeInstallmentSection adds to it and buildHtml reads it
     * right after; it starts at 0 and nothing here resets it.
     */
    private int totalAmount = 0;

    /**
     * Replacement for null hearing fields, so their tokens vanish from the output instead of
     * staying as literal text.
     */
    private String emptyText2 = "";


    /**
     * The superclass gets 0L, null, the weak context and the format; the case is kept here and
     * read by every section builder.
     */
    public CaseDetailsPrintHelper(final CaseInfo caseInfo, final WeakReference<Context> context, final String printFormat) {
        super(0L, null, context, printFormat);
        this.caseInfo = caseInfo;
        this.context2 = LmdApplication.getContext();
        this.printFormat = printFormat;
    }

    /**
     * Timestamp-based file name from FileStorage, used as the base name before the format's
     * extension is appended.
     */
    private static String formatDate(long timeStamp) {
        return FileStorage.createPrintFileName(timeStamp);
    }

    /**
     * Makes sure the print folder exists and returns that folder's path.
     */
    private static String outputDirectory(long timeStamp) {
        String dir = FileStorage.ensurePrintFileFolder();
        String fileName = FileStorage.createPrintFileName(timeStamp);
        return dir;
    }

    /**
     * Fills the header tokens from one hearing. The list is sorted with AmountComparator and
     * reversed in place, and the element then at index 0 supplies the party, court, case number
     * and particular, plus its formatted registration date as $NEXT_DATE. With no hearings every
     * token becomes the empty text; a null input comes back unchanged.
     */
    private String replaceCaseTokens(final String printFileString) {
        if (printFileString != null) {

            String nextDateStr = "";
            CaseHearing firstHearing = null;
            List<CaseHearing> hearingList = caseInfo.getHearings();
            if (hearingList != null) {
                Collections.sort(hearingList, new ListSorter.AmountComparator());
                Collections.reverse(hearingList);
                if (hearingList.size() > 0) {
                    firstHearing = hearingList.get(0);
                    nextDateStr = DateFormats.formatDate(firstHearing.getRegDate());
                }
            }
            return printFileString.replace("$NAME_OF_PARTY", (firstHearing == null || firstHearing.getPartyName() == null) ? emptyText2 : firstHearing.getPartyName())
                    .replace("$NAME_OF_COURT", (firstHearing == null || firstHearing.getCourtName() == null) ? emptyText2 : firstHearing.getCourtName())
                    .replace("$CASE_NO", (firstHearing == null || firstHearing.getCaseNo() == null) ? emptyText2 : firstHearing.getCaseNo())
                    .replace("$NEXT_DATE", nextDateStr)
                    .replace("$PARTICULAR", (firstHearing == null || firstHearing.getParticular() == null) ? emptyText2 : firstHearing.getParticular());
        }
        return printFileString;
    }

    private String buildCsv() {
        return null;
    }

    private String buildJson() {
        return null;
    }

    /**
     * Renders one row per hearing, in the same sorted and reversed order as the header, and joins
     * the rows with no wrapper template. Each row starts as a fresh copy of the item template, and
     * its tokens are replaced with that hearing's values.
     */
    private String hearingRows() {
        String caseHearingMainTemplate = AppUtils.readAssetOrRaw("html/case_details/case_hearing_list_item.html", 3, 0);
        StringBuilder hearingPrintItemRows = new StringBuilder("");
        List<CaseHearing> caseHearings = caseInfo.getHearings();
        if (caseHearings != null) {
            Collections.sort(caseHearings, new ListSorter.AmountComparator());
            Collections.reverse(caseHearings);
            int itemIndex = caseHearings.size();
            for (CaseHearing item : caseHearings) {
                String itemStr = String.valueOf(caseHearingMainTemplate);
                // Decrement first, then print itemIndex + 1, so rows are numbered downward: with
                // three hearings they read 3, 2, 1.
                itemIndex = itemIndex - 1;
                hearingPrintItemRows.append(itemStr.replace("${HEARING_COUNT}", "" + (itemIndex + 1))
                        .replace("$PREVIOUS_DATE", DateFormats.formatDate(item.getPrevDate()))
                        .replace("$COURT_NAME", (item.getCourtName() == null) ? emptyText2 : item.getCourtName())
                        .replace("$CASE_NO", (item.getCaseNo() == null) ? emptyText2 : item.getCaseNo())
                        .replace("$PARTY_NAME", (item.getPartyName() == null) ? emptyText2 : item.getPartyName())
                        .replace("$PARTICULAR", (item.getParticular() == null) ? emptyText2 : item.getParticular())
                        .replace("$YEAR", (item.getYear() == null) ? emptyText2 : item.getYear())
                        .replace("$STAGE", (item.getStage() == null) ? emptyText2 : item.getStage())
                        .replace("$NEXT_DATE", DateFormats.formatDate(item.getNextDate())).replace("${CASE_REG_DATE}", DateFormats.formatDate(item.getRegDate())));
            }
        }
        return hearingPrintItemRows.toString();
    }

    /**
     * Numbers the contacts from 1 in their stored order, without sorting, and places the rows
     * inside the contacts section template.
     */
    private String contactsSection() {
        String clientMainTemplate = AppUtils.readAssetOrRaw("html/case_details/client_contacts_section.html", 3, 0);
        String itemTemplate = AppUtils.readAssetOrRaw("html/case_details/client_contact_list_item.html", 3, 0);
        StringBuilder sb = new StringBuilder("");
        List<Contact> contacts = caseInfo.getContacts();
        if (contacts != null) {
            int itemIndex = 0;
            while (itemIndex < contacts.size()) {
                String itemStr = String.valueOf(itemTemplate);
                Contact item = contacts.get(itemIndex);
                itemIndex = itemIndex + 1;
                // $CONTACT_NO_COUNT must be replaced before $CONTACT_NO. The shorter token is a
                // prefix of the longer one and would otherwise eat its start, leaving "_COUNT" in
                // the text.
                sb.append(itemStr.replace("$CONTACT_NO_COUNT", "" + itemIndex)
                        .replace("$CONTACT_NAME", item.getContactName())
                        .replace("$CONTACT_NO", item.getContactNumber()));
            }
        }
        return clientMainTemplate.replace("$CLIENT_CONTACT_ITEM_ROWS_STRING", sb.toString());
    }

    /**
     * Sorts installments with ListSorter.paymentDateComparator and renders one row each, with the
     * amount followed by " /-" (500 becomes "500 /-"). Each amount is also added to totalAmount.
     */
    private String feeInstallmentSection() {
        String feeMainTemplate = AppUtils.readAssetOrRaw("html/case_details/case_fee_installment_section.html", 3, 0);
        String itemTemplate = AppUtils.readAssetOrRaw("html/case_details/case_fee_installment_list_item.html", 3, 0);
        StringBuilder sb = new StringBuilder("");
        List<Payment> payments = caseInfo.getFeeInstallments();
        if (payments != null) {
            Collections.sort(payments, ListSorter.paymentDateComparator());
            for (Payment item : payments) {
                String itemStr = String.valueOf(itemTemplate);
                sb.append(itemStr.replace("$MESSAGE", item.getDetail()).replace("$PAID_ON_DATE", DateFormats.formatDate(item.getPaidOnDate())).replace("$AMOUNT", item.getAmount() + " /-"));
                // For installments of 500 and 1500, totalAmount grows by 2000, which buildHtml
                // then writes as "2000 /-".
                totalAmount = totalAmount + item.getAmount();
            }
        }
        return feeMainTemplate.replace("$CASE_FEE_INSTALLMENT_ITEM_ROWS_STRING", sb.toString());
    }

    /**
     * Sorts notes with ListSorter.noteCreatedAtComparator and numbers them from 1 via $SR_NO, each
     * row showing the note and its formatted last-modified date.
     */
    private String notesSection() {
        String noteMainTemplate = AppUtils.readAssetOrRaw("html/case_details/notes_for_case_main_section.html", 3, 0);
        String noteItemTemplate = AppUtils.readAssetOrRaw("html/case_details/case_note_list_item.html", 3, 0);
        StringBuilder sb = new StringBuilder("");
        List<CaseNote> notes = caseInfo.getNotes();
        if (notes != null) {
            Collections.sort(notes, ListSorter.noteCreatedAtComparator());
            int itemIndex = 1;
            for (CaseNote item : notes) {
                String itemStr = String.valueOf(noteItemTemplate);
                sb.append(itemStr.replace("$SR_NO", "" + itemIndex).replace("$NOTE", item.getNote()).replace("$LAST_UPDATED_ON", DateFormats.formatDate(item.getLastModifiedOn())));
                itemIndex = itemIndex + 1;
            }
        }
        return noteMainTemplate.replace("$ALL_NOTES_ITEM_ROWS_STRING", sb.toString());
    }

    /**
     * Reads the lawyer's name, email and contact number from PreferenceStore under those
     * display-text keys and places them in the lawyer template.
     */
    private String lawyerDetailsSection() {
        String lawyerDetailsTemplate = AppUtils.readAssetOrRaw("html/lawyers_info_details/lawyers_details_main_section.html", 3, 0);
        String response = lawyerDetailsTemplate.replace("${LAWYER_NAME}", PreferenceStore.getString(context2, "Full Name"))
                .replace("${LAWYER_EMAIL}", PreferenceStore.getString(context2, "Email")).replace("${LAWYER_CONTACT_NO}", PreferenceStore.getString(context2, "Contact No."));
        return response;
    }

    /**
     * Writes the content to the print folder under a name built from the current time plus the
     * format's extension, and returns the absolute path. Returns null for null content, when
     * opening the file throws, or when the writer reports an error.
     */
    private String saveToFile(final String content) {
        String resultPath = null;
        if (content != null) {
            long timeStamp = System.currentTimeMillis();
            String resolvedOutputDir = outputDirectory(timeStamp);
            String fileName = formatDate(timeStamp) + extensionFor(printFormat);
            File file = new File(new File(resolvedOutputDir), fileName);
            PrintWriter writer = null;
            try {
                writer = new PrintWriter(new FileWriter(file));
                // The path is recorded before writing. PrintWriter swallows I/O errors, so
                // checkError after close is what detects a failed write and clears the path.
                resultPath = file.getAbsolutePath();
                writer.print(content);
                writer.flush();
                writer.close();
                if (writer.checkError())
                    resultPath = null;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including after exceptions; flushing and closing an already
                // closed PrintWriter again has no effect.
                if (writer != null) {
                    try {
                        writer.flush();
                        writer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return resultPath;
    }

    @Override
    protected String fillAppInfo(String source) {
        return source.replace("$APP_NAME", context2.getResources().getString(R.string.app_name_for_print_file))
                .replace("$COPYRIGHT_TEXT", context2.getResources().getString(R.string.copyright_text_for_print_file))
                .replace("$WEBSITE_URL", context2.getResources().getString(R.string.website_url_for_print_file))
                .replace("$SUPPORT_EMAIL", context2.getResources().getString(R.string.support_email_for_print_file))
                .replace("$PLAYSTORE_URL", context2.getResources().getString(R.string.playstore_url_for_print_file));

    }

    /**
     * Fills the main template in a fixed order and saves it, returning the saved path. App info
     * and header tokens are replaced before any section goes in, so the $CASE_NO, $NEXT_DATE and
     * $PARTICULAR tokens inside hearing rows keep their per-row values. A null list, or one
     * without a given section, blanks that placeholder; hearing rows are always inserted.
     */
    protected String buildHtml(final List<CaseSection> visibleSections) {
        String mainHtml = AppUtils.readAssetOrRaw("html/case_details/case_details_main_html.html", 3, 0);
        String filledAppInfoHtml = fillAppInfo(mainHtml);
        String replacedCaseInfoHtml = replaceCaseTokens(filledAppInfoHtml);

        //replace Client Contacts placeholder
        if (visibleSections == null || !visibleSections.contains(CaseSection.CASE_CONTACTS)) {
            replacedCaseInfoHtml = replacedCaseInfoHtml.replace("${CLIENT_CONTACT_SECTION}", "");
        } else {
            replacedCaseInfoHtml = replacedCaseInfoHtml.replace("${CLIENT_CONTACT_SECTION}", contactsSection());
        }
        replacedCaseInfoHtml = replacedCaseInfoHtml.replace("$CASE_HEARING_ITEM_ROWS_STRING", hearingRows());
        //replace Fee Installment placeholder
        if (visibleSections == null || !visibleSections.contains(CaseSection.FEE_STATEMENT)) {
            replacedCaseInfoHtml = replacedCaseInfoHtml.replace("${FEE_INSTALLMENT_MAIN_SECTION}", "");
        } else {
            replacedCaseInfoHtml = replacedCaseInfoHtml.replace("${FEE_INSTALLMENT_MAIN_SECTION}", feeInstallmentSection());
            // Must follow feeInstallmentSection, which is what fills totalAmount; ${TOTAL_AMOUNT}
            // is replaced only when the fee section is shown.
            replacedCaseInfoHtml = replacedCaseInfoHtml.replace("${TOTAL_AMOUNT}", totalAmount + " /-");
        }
        //replace Notes placeholder
        if (visibleSections == null || !visibleSections.contains(CaseSection.NOTE_FOR_CASE)) {
            replacedCaseInfoHtml = replacedCaseInfoHtml.replace("${NOTE_FOR_CASE_MAIN_SECTION}", "");
        } else {
            replacedCaseInfoHtml = replacedCaseInfoHtml.replace("${NOTE_FOR_CASE_MAIN_SECTION}", notesSection());
        }
        //replace Lawyer Firm details placeholder
        if (visibleSections == null || !visibleSections.contains(CaseSection.LAWYER_OR_LAW_FIRM_DETAILS)) {
            replacedCaseInfoHtml = replacedCaseInfoHtml.replace("${LAWYER_DETAILS_MAIN_SECTION}", "");
        } else {
            replacedCaseInfoHtml = replacedCaseInfoHtml.replace("${LAWYER_DETAILS_MAIN_SECTION}", lawyerDetailsSection());
        }
        if (visibleSections == null || !visibleSections.contains(CaseSection.APP_INFO)) {
            // Header and footer placeholders are both blanked when app info is not shown.
            replacedCaseInfoHtml = replacedCaseInfoHtml.replace("${APP_INFO_HEADER_SECTION}", "").replace("${APP_INFO_FOOTER_SECTION}", "");
        } else {
            // These fragments arrive after fillAppInfo has run, so appInfoHeader and appInfoFooter
            // replace their own app-info tokens.
            replacedCaseInfoHtml = replacedCaseInfoHtml.replace("${APP_INFO_HEADER_SECTION}", appInfoHeader()).replace("${APP_INFO_FOOTER_SECTION}", appInfoFooter());
        }
        String htmlFileName = saveToFile(replacedCaseInfoHtml);
        return htmlFileName;
    }

    protected String appInfoFooter() {
        String appInfoFooterHtml = AppUtils.readAssetOrRaw("html/case_details/app_info_footer.html", 3, 0);
        return appInfoFooterHtml.replace("$APP_NAME", context2.getResources().getString(R.string.app_name_for_print_file))
                .replace("$COPYRIGHT_TEXT", context2.getResources().getString(R.string.copyright_text_for_print_file))
                .replace("$WEBSITE_URL", context2.getResources().getString(R.string.website_url_for_print_file))
                .replace("$SUPPORT_EMAIL", context2.getResources().getString(R.string.support_email_for_print_file))
                .replace("$PLAYSTORE_URL", context2.getResources().getString(R.string.playstore_url_for_print_file));
    }

    protected String appInfoHeader() {
        String appInfoHeaderHtml = AppUtils.readAssetOrRaw("html/case_details/app_info_header_section.html", 3, 0);
        return appInfoHeaderHtml.replace("$APP_NAME", context2.getResources().getString(R.string.app_name_for_print_file))
                .replace("$COPYRIGHT_TEXT", context2.getResources().getString(R.string.copyright_text_for_print_file))
                .replace("$WEBSITE_URL", context2.getResources().getString(R.string.website_url_for_print_file))
                .replace("$SUPPORT_EMAIL", context2.getResources().getString(R.string.support_email_for_print_file))
                .replace("$PLAYSTORE_URL", context2.getResources().getString(R.string.playstore_url_for_print_file));
    }

    /**
     * Returns whatever the chosen builder returns; only the HTML branch writes a file. An unknown
     * format leaves the result null. Any exception is logged and also gives null, including the
     * one a null printFormat raises in the string switch.
     */
    public String generate(final CaseInfo caseInfo, final List<CaseSection> visibleSections) {
        String printFileName = null;
        try {
            switch (printFormat) {
                case "print_format_csv":
                    printFileName = buildCsv();
                    break;
                case "print_format_json":
                    printFileName = buildJson();
                    break;
                case "print_format_html":
                    printFileName = buildHtml(visibleSections);
                    break;
            }
        } catch (Exception e) {
            Log.e("CaseDetailsPrintHelper", "Exception occured while priting print file" + e.getMessage());
            e.printStackTrace();
        }
        return printFileName;
    }

}
