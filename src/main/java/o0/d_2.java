/*
 * Adapter that exposes an Android SQLiteProgram through the SupportSQLiteProgram interface; each
 * bind, clear and close call goes unchanged to the wrapped program. Indexes follow SQLite's
 * 1-based parameter numbering.
 */
package o0;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

class d_2 implements SupportSQLiteProgram {

    /**
     * The wrapped program that every call delegates to.
     */
    private final SQLiteProgram g;


    d_2(SQLiteProgram statement) {
        this.g = statement;
    }

    @Override
    public void bindNull(int index) {
        g.bindNull(index);
    }

    @Override
    public void close() {
        g.close();
    }

    @Override
    public void bindString(int index, String value) {
        g.bindString(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        g.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        g.bindLong(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        g.bindBlob(index, value);
    }

    @Override
    public void clearBindings() {
        g.clearBindings();
    }

}
