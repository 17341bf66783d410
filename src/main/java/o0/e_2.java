/*
 * Extends the program adapter with statement execution, forwarding each execute and simple-query
 * call to the same SQLiteStatement that the parent uses for binding.
 */
package o0;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

class e_2 extends d_2 implements SupportSQLiteStatement {

    /**
     * Same object as the parent's field, kept with its SQLiteStatement type so the execution
     * methods can be called without casting.
     */
    private final SQLiteStatement h;

    e_2(SQLiteStatement statement) {
        super(statement);
        this.h = statement;
    }

    @Override
    public void execute() {
        h.execute();
    }

    @Override
    public int executeUpdateDelete() {
        return h.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return h.executeInsert();
    }

    @Override
    public long simpleQueryForLong() {
        return h.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return h.simpleQueryForString();
    }

}
