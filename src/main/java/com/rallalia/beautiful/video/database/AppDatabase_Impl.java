/*
 * Room database implementation backed by a single `video` table. getVideoDao lazily builds one
 * shared DAO. createOpenHelper wires a Room open helper whose delegate creates, drops, validates
 * and opens the schema at version 1, and records an identity string that Room checks when the
 * database opens. clearAllTables empties the table and compacts the file, and the remaining
 * overrides report that no auto-migrations exist and what type converters the DAO needs.
 */
package com.rallalia.beautiful.video.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.video2.VideoDao;
import app.video2.VideoDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that a DAO built under the lock in getVideoDao is seen fully constructed by
     * threads that read it without locking.
     */
    public volatile VideoDao cachedVideoDao;

    @Override // com.rallalia.beautiful.video.database.AppDatabase
    public VideoDao getVideoDao() {
        VideoDao videoDao;
        if (this.cachedVideoDao != null) {
            return this.cachedVideoDao;
        }
        synchronized (this) {
            // Checked again inside the lock because another thread may have built the DAO between
            // the first check and getting the monitor. Without this check, two instances could be
            // created.
            if (this.cachedVideoDao == null) {
                this.cachedVideoDao = new VideoDaoImpl(this);
            }
            videoDao = this.cachedVideoDao;
        }
        return videoDao;
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws on the main thread unless the database allows main-thread queries, since the
        // delete, checkpoint and vacuum below block on disk.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Runs inside a transaction, so the delete either completes or is rolled back as a
            // whole.
            writableDatabase.execSQL("DELETE FROM `video`");
            super.setTransactionSuccessful();
        } finally {
            // Sits in finally, so the transaction is closed even if the delete throws. The
            // checkpoint then moves write-ahead log content into the main file before VACUUM runs.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped when an outer
            // transaction is still open on this connection, for example when clearAllTables is
            // called from within another transaction.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // Only `video` is observed. The two empty maps mean there are no shadow tables and no
        // views to track.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "video");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Delegate version 1 is the schema version. The first string is the identity that
        // createAllTables writes and that is compared on open; the second is the legacy form Room
        // also accepts.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Columns id through saveCount are NOT NULL, while uid through allLikeCount allow
                // null. This must match the column map in onValidateSchema, or validation fails on
                // open.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `video` (`id` INTEGER NOT NULL, `liked` INTEGER NOT NULL, `collected` INTEGER NOT NULL, `inserted_time` INTEGER NOT NULL, `videoId` TEXT NOT NULL, `isLiked` INTEGER NOT NULL, `isCollected` INTEGER NOT NULL, `videoRes` TEXT NOT NULL, `cover` TEXT NOT NULL, `likeCount` INTEGER NOT NULL, `saveCount` INTEGER NOT NULL, `uid` INTEGER, `nickName` TEXT, `head` INTEGER, `sign` TEXT, `isFocused` INTEGER, `subCount` INTEGER, `focusCount` INTEGER, `fansCount` INTEGER, `workCount` INTEGER, `dynamicCount` INTEGER, `allLikeCount` INTEGER, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity string, which must equal the one passed to
                // RoomOpenHelper, or opening reports a schema mismatch.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ef52551d1e2d45e65b9b89dacf6231e')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Used for destructive migration: the table is dropped and then each registered
                // callback is notified in list order.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `video`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is set before the invalidation tracker is initialized, and both happen
                // before user callbacks run, so callbacks see a ready database.
                AppDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                AppDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Drops Room's FTS content-sync triggers before a migration runs, so they do not
                // fire on tables being migrated.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(22);
                // Column arguments are name, type, not-null, primary-key position, default value
                // and created-from. id is the only key column, at position 1, and every other
                // column uses 0.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("liked", new TableInfo.Column("liked", "INTEGER", true, 0, null, 1));
                hashMap.put("collected", new TableInfo.Column("collected", "INTEGER", true, 0, null, 1));
                hashMap.put("inserted_time", new TableInfo.Column("inserted_time", "INTEGER", true, 0, null, 1));
                hashMap.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 0, null, 1));
                hashMap.put("isLiked", new TableInfo.Column("isLiked", "INTEGER", true, 0, null, 1));
                hashMap.put("isCollected", new TableInfo.Column("isCollected", "INTEGER", true, 0, null, 1));
                hashMap.put("videoRes", new TableInfo.Column("videoRes", "TEXT", true, 0, null, 1));
                hashMap.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, 1));
                hashMap.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, 1));
                hashMap.put("saveCount", new TableInfo.Column("saveCount", "INTEGER", true, 0, null, 1));
                hashMap.put("uid", new TableInfo.Column("uid", "INTEGER", false, 0, null, 1));
                hashMap.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, 1));
                hashMap.put("head", new TableInfo.Column("head", "INTEGER", false, 0, null, 1));
                hashMap.put("sign", new TableInfo.Column("sign", "TEXT", false, 0, null, 1));
                hashMap.put("isFocused", new TableInfo.Column("isFocused", "INTEGER", false, 0, null, 1));
                hashMap.put("subCount", new TableInfo.Column("subCount", "INTEGER", false, 0, null, 1));
                hashMap.put("focusCount", new TableInfo.Column("focusCount", "INTEGER", false, 0, null, 1));
                hashMap.put("fansCount", new TableInfo.Column("fansCount", "INTEGER", false, 0, null, 1));
                hashMap.put("workCount", new TableInfo.Column("workCount", "INTEGER", false, 0, null, 1));
                hashMap.put("dynamicCount", new TableInfo.Column("dynamicCount", "INTEGER", false, 0, null, 1));
                hashMap.put("allLikeCount", new TableInfo.Column("allLikeCount", "INTEGER", false, 0, null, 1));
                // The expected table has no foreign keys and no indices. TableInfo.read builds the
                // same shape from the live database, so equals compares columns, keys and indices.
                TableInfo tableInfo = new TableInfo("video", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "video");
                if (tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // On a mismatch, the message shows both the expected and the found schema, so the
                // difference can be read from the resulting error.
                return new RoomOpenHelper.ValidationResult(false, "video(com.rallalia.beautiful.video.database.table.HistoryLikeSaveVideo).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
            }
        }, "2ef52551d1e2d45e65b9b89dacf6231e", "77f8fa21b4d59ccf160cc6d8bbc6a57e")).build());
    }

    @Override // androidx.room.RoomDatabase
    public List getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // Together with the empty set below, this declares no auto-migrations and no migration
        // specs for this schema.
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Maps the DAO class to the list returned by VideoDaoImpl.emptyVideoList, which Room uses
        // to check that the required type converters were supplied.
        hashMap.put(VideoDao.class, VideoDaoImpl.emptyVideoList());
        return hashMap;
    }
}
