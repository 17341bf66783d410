/*
 * Publishes the java.sql date adapter factories and Gson DateType variants, or null in each field
 * when java.sql.Date cannot be loaded at runtime. The static block decides availability once, and
 * each field below is chosen from that flag during class initialization. Callers must check for
 * null before they register a factory or use a DateType.
 */
package adapters.sql;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType;

import java.sql.Date;
import java.sql.Timestamp;

public final class SqlTypeAdapters {

    public static final boolean sqlTypesAvailable;

    static {
        // A local variable is used so that the final static field is assigned exactly once, after
        // the try/catch, rather than in both branches.
        boolean sqlTypesSupported;
        // Checks whether the java.sql types are available at runtime
        try {
            Class.forName("java.sql.Date");
            sqlTypesSupported = true;
        } catch (ClassNotFoundException e) {
            sqlTypesSupported = false;
        }
        sqlTypesAvailable = sqlTypesSupported;
    }

    /**
     * deserialize turns a parsed java.util.Date into a java.sql.Date with the same milliseconds.
     */
    public static DateType<? extends java.util.Date> dateType = sqlTypesAvailable
            ? new DateType<Date>(Date.class){
        @Override
        protected Date deserialize(java.util.Date date) {
            return new Date(date.getTime());
        }
    }
            : null;

    /**
     * Same conversion as dateType, but into a Timestamp built from the parsed milliseconds.
     */
    public static DateType<? extends java.util.Date> timestampType = sqlTypesAvailable
            ? new DateType<Timestamp>(Timestamp.class) {
        @Override
        protected Timestamp deserialize(java.util.Date date) {
            return new Timestamp(date.getTime());
        }
    }
            : null;

    public static TypeAdapterFactory dateAdapterFactory = sqlTypesAvailable
            ? SqlDateTypeAdapter.FACTORY
            : null;

    public static TypeAdapterFactory timeAdapterFactory = sqlTypesAvailable
            ? SqlTimeTypeAdapter.FACTORY
            : null;

    public static final TypeAdapterFactory timestampAdapterFactory = sqlTypesAvailable
            ? SqlTimestampTypeAdapter.FACTORY
            : null;

}
