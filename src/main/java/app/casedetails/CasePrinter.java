/*
 * Writes a list of case hearings to a print file and returns the file's absolute path, or null if
 * it fails. The constructor fixes the timestamp, the context and the format. generate picks a
 * builder from the format. For the HTML format, buildHtml reads the header, row and footer
 * templates, fills app details into the header and footer and one row per hearing, and hands all
 * three to writeFile. writeFile saves them in the print folder under a name built from the stored
 * timestamp and the format's extension.
 */
package app.casedetails;

import android.content.Context;
import android.util.Log;

import com.tortetra.kshitij.R;

import app.court.model.CaseHearing;
import app.files.FileStorage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CasePrinter{

    /**
     * Read by fillAppInfo for $REG_DATE and by writeFile for the output file name, whatever
     * timestamp is passed to generate.
     */
    private long timestamp;
    private List<CaseHearing> cases;
    /**
     * Resolved once from the weak reference in the constructor, and used by fillAppInfo to read
     * string resources.
     */
    private Context context;
    /**
     * Chooses both the builder in generate and the file extension in extensionFor, so the two
     * switches must use the same keys.
     */
    private String format;
    /**
     * Put in place of null row fields because String.replace throws on a null replacement.
     */
    private String emptyText = "";

    public CasePrinter(long timestamp, List<CaseHearing> cases, WeakReference<Context> context, String format){

        this.timestamp = timestamp;
        this.cases = cases;
        this.context = context.get();
        this.format = format;
    }

    private String buildCsv(long timestamp, List<CaseHearing>cases){
        return null;
    }

    private String buildJson(long timestamp, List<CaseHearing>cases){
        return null;
    }

    /**
     * The hearings passed in here, not the constructor's list, become the rows. If a header or
     * footer template comes back null, fillAppInfo throws on it and generate's catch turns that
     * into a null result.
     */
    protected String buildHtml(long timeStamp, List<CaseHearing> cases){

        String headerHtml =  AppUtils.readAssetOrRaw("html/all_cases_header.html", 3, 0);
        List<String> bodyHtml = buildCaseRows(cases);
        String footerHtml = AppUtils.readAssetOrRaw("html/all_cases_footer.html", 3, 0);

        return writeFile(fillAppInfo(headerHtml),bodyHtml,fillAppInfo(footerHtml));
    }

    private static String formatDate(long timestamp){
        return FileStorage.createPrintFileName(timestamp);
    }

    /**
     * String.replace swaps every occurrence, so a placeholder that appears several times in a
     * template is filled each time.
     */
    protected String fillAppInfo(String html){

        return html.replace("$APP_NAME",context.getResources().getString(R.string.app_name_for_print_file))
                .replace("$COPYRIGHT_TEXT",context.getResources().getString(R.string.copyright_text_for_print_file))
                .replace("$WEBSITE_URL",context.getResources().getString(R.string.website_url_for_print_file))
                .replace("$SUPPORT_EMAIL",context.getResources().getString(R.string.support_email_for_print_file))
                .replace("$PLAYSTORE_URL",context.getResources().getString(R.string.playstore_url_for_print_file))
                .replace("$REG_DATE",DateFormats.formatDate(timestamp));
    }

    /**
     * If the row template can't be read, this returns an empty list, and the file gets only the
     * header and footer.
     */
    private List<String> buildCaseRows(List<CaseHearing> cases){

        String rowTemplate=  AppUtils.readAssetOrRaw("html/case_row.html", 3, 0);
        List<String> rows = new ArrayList<>();

        if(rowTemplate != null){

            // Serial numbers follow list order from 1, so the third hearing gets $SR_NO 3.
            final int[] counter = {1};

            for(CaseHearing bean : cases){

                // $YEAR is turned into text by concatenation, and the previous and next dates go
                // through DateFormats.formatDate.
                rows.add(rowTemplate.replace("$SR_NO",""+  (counter[0]))
                        .replace("$PREVIOUS_DATE",DateFormats.formatDate(bean.getPrevDate()))
                        .replace("$COURT_NAME", bean.getCourtName() == null ? emptyText : bean.getCourtName())
                        .replace("$CASE_NO",bean.getCaseNo() == null ? emptyText : bean.getCaseNo())
                        .replace("$PARTY_NAME",bean.getPartyName() == null ? emptyText : bean.getPartyName())
                        .replace("$PARTICULAR",bean.getParticular() == null ? emptyText : bean.getParticular())
                        .replace("$YEAR",bean.getYear() == null ? emptyText : bean.getYear() + "")
                        .replace("$STAGE",bean.getStage() == null ? emptyText : bean.getStage())
                        .replace("$NEXT_DATE",DateFormats.formatDate(bean.getNextDate())));

                counter[0] = counter[0] + 1;
            }
        }

        return rows;
    }

    /**
     * Gives only the folder path from ensurePrintFileFolder; writeFile adds the file name itself.
     */
    private static String outputDirectory(long timeStamp){
        String dirPath = FileStorage.ensurePrintFileFolder();
        FileStorage.createPrintFileName(timeStamp);
        return dirPath;
    }

    /**
     * Returns null if any part is null. Otherwise it writes the header, then each row on its own
     * line, then the footer.
     */
    private String writeFile(String headerHtml, List<String> body, String footerHtml){

        if(headerHtml == null || body == null || footerHtml == null)
                return null;

        PrintWriter writer = null;
        String absolutePath = null;

        File printDirectory = new File(outputDirectory(timestamp));
        // The name is FileStorage.createPrintFileName(timestamp) followed by the extension, for
        // example ".html" for the HTML format.
        File outputFile = new File(printDirectory, formatDate(this.timestamp) + extensionFor(format));

        try {

            FileWriter fw = new FileWriter(outputFile);
            writer = new PrintWriter(fw);

            // The path is recorded only after the FileWriter opens, so if the file can't be opened
            // the result stays null.
            absolutePath = outputFile.getAbsolutePath();

            // PrintWriter keeps write errors internal and does not throw, so they are checked after
            // close and a failed write returns null.
            writer.print(headerHtml);

            for(String row : body)
                writer.println(row);

            writer.print(footerHtml);
            writer.flush();
            writer.close();
            // After close, checkError reports any write error that PrintWriter held back, and the
            // path is cleared.
            if (writer.checkError())
                absolutePath = null;


        }catch ( IOException e){
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }

        finally {
            // This also closes the writer when an exception is thrown after it opened. Closing a
            // PrintWriter that is already closed has no effect.
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return absolutePath;
    }

    /**
     * Any other format string, including "print_format_html", falls through to ".html". A null
     * format throws from the switch.
     */
    protected String extensionFor(String format) {

        switch (format) {

            case "print_format_json":
                return ".json";

            case "print_format_csv":
                return ".csv";

            default:
                return ".html";
        }
    }

    /**
     * A format with no matching case leaves the result null. Any exception from a builder is
     * logged and also gives null.
     */
    public String generate(long timeStamp, List<CaseHearing> cases){

        String filENamePath = null;

        try {

            switch (format) {
                case "print_format_csv":
                    filENamePath = buildCsv(timeStamp, cases);
                    break;
                case "print_format_json":
                    filENamePath = buildJson(timeStamp, cases);
                    break;
                case "print_format_html":
                    filENamePath = buildHtml(timeStamp, cases);
                    break;

            }

        }catch (Exception e){
            Log.e("PrintHelper","Exception occured while priting print file" + e.getMessage());
            e.printStackTrace();
        }

        return filENamePath;
    }
}
