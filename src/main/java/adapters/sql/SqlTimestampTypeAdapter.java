/*
 * Serializes java.sql.Timestamp by delegating to the adapter Gson supplies for java.util.Date, so
 * timestamps have the same text form as ordinary dates. Reading wraps the delegate's result in a
 * Timestamp at the same millisecond. Writing passes the Timestamp straight to the delegate, since
 * a Timestamp is a java.util.Date.
 */
package adapters.sql;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import java.sql.Timestamp;
import java.util.Date;

class SqlTimestampTypeAdapter extends TypeAdapter<java.sql.Timestamp> {

    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Only the exact Timestamp class is handled; any other type gets null, so Gson asks
            // other factories.
            if (typeToken.getRawType() != Timestamp.class) {
                return null;
            }

            // The adapter comes from Gson.getAdapter for java.util.Date, so timestamps share that adapter's
            // text form.
            final TypeAdapter<Date> dateTypeAdapter = gson.getAdapter(Date.class);
            return (TypeAdapter<T>) new SqlTimestampTypeAdapter(dateTypeAdapter);
        }
    };

    private final TypeAdapter<Date> dateTypeAdapter;

    private SqlTimestampTypeAdapter(TypeAdapter<Date> dateTypeAdapter) {
        this.dateTypeAdapter = dateTypeAdapter;
    }

    @Override
    public Timestamp read(JsonReader in) throws IOException {
        Date date = dateTypeAdapter.read(in);
        // A null from the delegate, such as a JSON null, stays null. Otherwise the Timestamp is
        // built from getTime, so precision finer than milliseconds is not restored.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter out, Timestamp value) throws IOException {
        // Null handling and the output format are left to the delegate.
        dateTypeAdapter.write(out, value);
    }
}
