/*
 * Converts java.sql.Time values to and from JSON strings in a 12-hour "hh:mm:ss a" form, and maps
 * JSON null to null. FACTORY creates an adapter only for the exact raw type java.sql.Time. Each
 * adapter keeps one SimpleDateFormat, which read and write use while holding a lock on the
 * adapter.
 */
package adapters.sql;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

final class SqlTimeTypeAdapter extends TypeAdapter<java.sql.Time> {

    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == Time.class
                    ? (TypeAdapter<T>) new SqlTimeTypeAdapter()
                    : null;
        }
    };

    /**
     * hh is a zero-padded 12-hour field and a is the AM/PM marker, so 13:05:09 is written as
     * "01:05:09 PM". A parsed string holds only a time of day, so the date part falls on the epoch
     * day in the default time zone.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeTypeAdapter() {
    }

    @Override
    public Time read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        String s = in.nextString();
        try {
            // DateFormat is not thread-safe
            synchronized (this) {
                java.util.Date date = format.parse(s);
                // The new Time keeps the exact milliseconds that parse produced.
                return new Time(date.getTime());
            }
        } catch (ParseException e) {
            // The message carries the rejected text and the path of the value just consumed, which
            // points to the failing JSON field.
            throw new JsonSyntaxException(
                    "Failed parsing '" + s + "' as SQL Time; at path " + in.getPreviousPath(), e);
        }
    }

    @Override
    public void write(JsonWriter out, Time value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        String timeFormatAsString;
        synchronized (this) {
            timeFormatAsString = format.format(value);
        }
        out.value(timeFormatAsString);
    }

}
