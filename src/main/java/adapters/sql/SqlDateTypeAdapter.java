/*
 * Converts java.sql.Date values to and from JSON strings in the "MMM d, yyyy" pattern, and maps
 * JSON null to a null Date in both directions. FACTORY gives Gson a new adapter only when the
 * requested raw type is exactly java.sql.Date, so subclasses and other date types go on to other
 * factories. Each adapter owns one SimpleDateFormat, and read and write both lock on the adapter
 * while they use it.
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

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

final class SqlDateTypeAdapter extends TypeAdapter<java.sql.Date> {

    /**
     * Returning null tells Gson that this factory does not handle the type. The unchecked cast
     * holds only because the raw type was matched just before it.
     */
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == Date.class
                    ? (TypeAdapter<T>) new SqlDateTypeAdapter()
                    : null;
        }
    };
    /**
     * MMM gives a month abbreviation in the default locale and d prints the day without padding,
     * so day 5 is written as "5", not "05". Parsing expects that same locale's month names.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateTypeAdapter() {
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // A non-null token is read as text, and it must match the pattern for parse to succeed.
        String s = in.nextString();
        try {
            java.util.Date date = null;
            // DateFormat is not thread-safe
            synchronized (this) {
                date = format.parse(s);
            }
            // Keeps the parsed instant's milliseconds; a parse failure becomes JsonSyntaxException carrying the
            // input text and in.getPreviousPath().
            return new Date(date.getTime());
        } catch (ParseException e) {
            throw new JsonSyntaxException(
                    "Failed parsing '" + s + "' as SQL Date; at path " + in.getPreviousPath(), e);
        }
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        String dateFormatAsString;
        // Formatting uses the same SimpleDateFormat instance as read, so it takes the same lock.
        synchronized (this) {
            dateFormatAsString = format.format(value);
        }
        out.value(dateFormatAsString);
    }
}
