/*
 * Adapts an Android SQLiteStatement to the DbStatement interface by delegating both write calls to
 * it. executeInsert returns the new row id or -1, and executeUpdateDelete returns the number of
 * affected rows.
 */
package app.db;

import android.database.sqlite.SQLiteStatement;

import sqlite.DbStatement;

public final class SqliteStatementWrapper extends SqliteStatement implements DbStatement {
    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement sQLiteStatement) {
        super(sQLiteStatement);
        this.statement = sQLiteStatement;
    }

    @Override
    public final int executeUpdateDelete() {
        return this.statement.executeUpdateDelete();
    }

    @Override
    public final long executeInsert() {
        return this.statement.executeInsert();
    }
}
