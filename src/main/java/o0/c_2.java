package o0;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class c_2 implements SupportSQLiteOpenHelper.Factory {
    @Override // SupportSQLiteOpenHelper.Factory
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        // Each call builds a new helper from the configuration; nothing is cached.
        return new b_2(configuration.a, configuration.b, configuration.c, configuration.d);
    }
}
