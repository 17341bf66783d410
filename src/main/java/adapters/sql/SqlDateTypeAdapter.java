package adapters.sql;

import app.json.e_2;
import app.json.r_2;
import app.json.w_2;
import app.json.x_2;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Converts java.sql.Date to and from text in the pattern "MMM d, yyyy": abbreviated month,
 * unpadded day, four-digit year, using the default locale and time zone of SimpleDateFormat.
 */
final class SqlDateTypeAdapter extends w_2<java.sql.Date> {

    static final x_2 FACTORY = new x_2() {
        @Override
        public <T> w_2<T> b(e_2 gson, q6.a_2<T> typeToken) {
            // Matches java.sql.Date exactly; subclasses and all other types get null.
            return typeToken.c() == Date.class
                    ? (w_2<T>) new SqlDateTypeAdapter()
                    : null;
        }
    };
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateTypeAdapter() {
    }

    @Override
    public Date b(r6.a_2 in) {
        // A NULL token becomes a null Date without any parsing.
        if (in.w0() == r6.b_2.NULL) {
            in.s0();
            return null;
        }

        String s = in.u0();
        try {
            java.util.Date date = null;
            // DateFormat is not thread-safe
            synchronized (this) {
                date = format.parse(s);
            }
            // Keeps the parsed instant's milliseconds; a parse failure becomes r_2 carrying the
            // input text and in.W().
            return new Date(date.getTime());
        } catch (ParseException e) {
            throw new r_2(
                    "Failed parsing '" + s + "' as SQL Date; at path " + in.W(), e);
        }
    }

    @Override
    public void d(r6.c_2 out, Date value) {
        if (value == null) {
            out.l0();
            return;
        }

        String dateFormatAsString;
        synchronized (this) {
            dateFormatAsString = format.format(value);
        }
        out.z0(dateFormatAsString);
    }
}
