/*
 * Base for one schema migration step: each subclass fixes a start and end version and applies its
 * changes in migrate.
 */
package app.db.migration;

import sqlite.Database;

public abstract class Migration {

    public final int startVersion;
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(Database database);

}
