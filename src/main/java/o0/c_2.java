/*
 * Factory that builds each SupportSQLiteOpenHelper as a FrameworkSQLiteOpenHelper, passing on the
 * configuration's context, database name, callback and no-backup-directory flag unchanged.
 */
package o0;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

public final class c_2 implements SupportSQLiteOpenHelper.Factory {
    @Override // SupportSQLiteOpenHelper.Factory
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelper(configuration.context, configuration.name, configuration.callback, configuration.useNoBackupDirectory);
    }
}
