package adapters.sql;

import app.json.e_2;
import app.json.r_2;
import app.json.w_2;
import app.json.x_2;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

final class SqlTimeTypeAdapter extends w_2<java.sql.Time> {

    static final x_2 FACTORY = new x_2() {
        @Override
        public <T> w_2<T> b(e_2 gson, q6.a_2<T> typeToken) {
            // Matches java.sql.Time exactly; any other type gets null.
            return typeToken.c() == Time.class
                    ? (w_2<T>) new SqlTimeTypeAdapter()
                    : null;
        }
    };

    /**
     * 12-hour clock with an AM/PM marker and no date, so 14:05:09 is written as "02:05:09 PM". The
     * marker text follows the default locale, and milliseconds are dropped on write.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeTypeAdapter() {
    }

    @Override
    public Time b(r6.a_2 in) {
        if (in.w0() == r6.b_2.NULL) {
            in.s0();
            return null;
        }

        String s = in.u0();
        try {
            // DateFormat is not thread-safe
            synchronized (this) {
                // The pattern has no date fields, so the parsed value falls on the epoch day in
                // the default time zone.
                java.util.Date date = format.parse(s);
                return new Time(date.getTime());
            }
        } catch (ParseException e) {
            throw new r_2(
                    "Failed parsing '" + s + "' as SQL Time; at path " + in.W(), e);
        }
    }

    @Override
    public void d(r6.c_2 out, Time value) {
        if (value == null) {
            out.l0();
            return;
        }
        String timeFormatAsString;
        synchronized (this) {
            timeFormatAsString = format.format(value);
        }
        out.z0(timeFormatAsString);
    }

}
