package app.casedetails;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.court.record.CaseInfo;
import app.enums.AccountStatus;

/**
 * Prints a listed group of cases the way CasePrinter prints a cause list, headed by the list's
 * title and subtitle instead of a date. The list's title already names its account status.
 */
public class CaseDetailsPrintHelper2 extends CasePrinter {

    private final String title;
    private final String subtitle;

    public CaseDetailsPrintHelper2(CaseInfo caseInfo, WeakReference<Context> context, String printFormat,
                                   AccountStatus accountStatus, String title, String subtitle) {
        super(System.currentTimeMillis(), caseInfo.getHearings(), context, printFormat);
        this.title = title == null ? "" : title;
        this.subtitle = subtitle == null ? "" : subtitle;
    }

    /**
     * Returns the written file's path, or null when it could not be written.
     */
    public String generate(CaseInfo caseInfo, String printFormat) {
        return generate(System.currentTimeMillis(), caseInfo.getHearings());
    }

    @Override
    protected String fillAppInfo(String html) {
        return super.fillAppInfo(html.replace("$REG_DATE", (title + " " + subtitle).trim()));
    }
}
