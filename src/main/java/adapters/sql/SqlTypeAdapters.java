package adapters.sql;

import app.json.x_2;
import m6.d_2;

import java.sql.Date;
import java.sql.Timestamp;

public final class SqlTypeAdapters {

    public static final boolean sqlTypesAvailable;

    static {
        // This block must stay above the fields below. Static initializers run in text order, and
        // those fields read sqlTypesAvailable.
        boolean sqlTypesSupported;
        // Checks whether the java.sql types are available at runtime
        try {
            // Only java.sql.Date is probed; Time and Timestamp are assumed to be present with it.
            Class.forName("java.sql.Date");
            sqlTypesSupported = true;
        } catch (ClassNotFoundException e) {
            sqlTypesSupported = false;
        }
        sqlTypesAvailable = sqlTypesSupported;
    }

    /**
     * Every field below is null when the probe fails, so callers must check for null first.
     */
    public static d_2<? extends java.util.Date> dateType = sqlTypesAvailable
            ? new d_2<Date>(Date.class){
    }
            : null;

    public static d_2<? extends java.util.Date> timestampType = sqlTypesAvailable
            ? new d_2<Timestamp>(Timestamp.class) {
    }
            : null;

    public static x_2 dateAdapterFactory = sqlTypesAvailable
            ? SqlDateTypeAdapter.FACTORY
            : null;

    public static x_2 timeAdapterFactory = sqlTypesAvailable
            ? SqlTimeTypeAdapter.FACTORY
            : null;

    public static final x_2 timestampAdapterFactory = sqlTypesAvailable
            ? SqlTimestampTypeAdapter.FACTORY
            : null;

}
