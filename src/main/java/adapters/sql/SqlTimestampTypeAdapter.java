package adapters.sql;

import app.json.e_2;
import app.json.w_2;
import app.json.x_2;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Has no format of its own; both directions go through the java.util.Date adapter.
 */
class SqlTimestampTypeAdapter extends w_2<java.sql.Timestamp> {

    static final x_2 FACTORY = new x_2() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> w_2<T> b(e_2 gson, q6.a_2<T> typeToken) {
            if (typeToken.c() != Timestamp.class) {
                return null;
            }

            // The adapter comes from e_2.k for java.util.Date, so timestamps share that adapter's
            // text form.
            final w_2<Date> dateTypeAdapter = gson.k(Date.class);
            return (w_2<T>) new SqlTimestampTypeAdapter(dateTypeAdapter);
        }
    };

    private final w_2<Date> dateTypeAdapter;

    private SqlTimestampTypeAdapter(w_2<Date> dateTypeAdapter) {
        this.dateTypeAdapter = dateTypeAdapter;
    }

    @Override
    public Timestamp b(r6.a_2 in){
        Date date = dateTypeAdapter.b(in);
        // new Timestamp(long) keeps milliseconds only; finer nanos are never restored.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void d(r6.c_2 out, Timestamp value){
        // A Timestamp is a java.util.Date, so it passes straight through.
        dateTypeAdapter.d(out, value);
    }
}
