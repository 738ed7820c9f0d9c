/*
 * Maps FileLocalPathMap entities to the FILE_LOCAL_PATH_MAP table through greenDAO's AbstractDao,
 * pairing a message id with a local file path under a Long key. createTable builds the table and a
 * unique index on MESSAGE_ID. The bindValues overloads write an entity into statements by
 * parameter position, and readKey and readEntity read rows back by cursor column; both use the
 * column order id, message id, local path that Properties also records. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.pelrofen.zdao.db.greendaogen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelrofen.zdao.im.entity.FileLocalPathMap;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FILE_LOCAL_PATH_MAP" (entity FileLocalPathMap), written by hand in the shape the
 * greenDAO generator gives, as the generator runs only as a Gradle plugin. MESSAGE_ID has a unique
 * index, so a second row for a message replaces the first through insertOrReplace.
 */
public class FileLocalPathMapDao extends AbstractDao<FileLocalPathMap, Long> {

    public static final String TABLENAME = "FILE_LOCAL_PATH_MAP";

    /**
     * Properties of entity FileLocalPathMap.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 match the column order of createTable and the cursor offsets used by
         * readEntity; "_id" is the key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property LocalPath = new Property(2, String.class, "localPath", false, "LOCAL_PATH");
    }

    public FileLocalPathMapDao(DaoConfig config) {
        super(config);
    }

    public FileLocalPathMapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One flag covers both the table and the index, so a second call with true leaves both in
        // place.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_LOCAL_PATH_MAP\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_ID\" TEXT," + // 1: messageId
                "\"LOCAL_PATH\" TEXT);"); // 2: localPath
        // SQLite treats NULLs as distinct in a unique index, so rows with a null message id do not
        // collide with each other.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_FILE_LOCAL_PATH_MAP_MESSAGE_ID ON \"FILE_LOCAL_PATH_MAP\"" +
                " (\"MESSAGE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_LOCAL_PATH_MAP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileLocalPathMap entity) {
        // Clearing first leaves every null field unbound, which SQLite reads as NULL, instead of
        // keeping a value bound for the previous entity on the reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, so AUTOINCREMENT chooses the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileLocalPathMap entity) {
        // Same bindings as the DatabaseStatement overload; the two must stay in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same code works when
        // they follow other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FileLocalPathMap readEntity(Cursor cursor, int offset) {
        return new FileLocalPathMap(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // messageId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // localPath
        );
    }

    @Override
    public void readEntity(Cursor cursor, FileLocalPathMap entity, int offset) {
        // Fills an existing entity in place, column by column, the same way the constructor form
        // above does.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(FileLocalPathMap entity, long rowId) {
        // Gives an entity inserted with a null id the key SQLite chose; for example, row id 42
        // becomes its id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FileLocalPathMap entity) {
        // A null entity yields a null key rather than failing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FileLocalPathMap entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO run update statements on these entities.
        return true;
    }
}
