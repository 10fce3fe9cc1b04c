/*
 * Stores and reads HistoryLikeSaveVideo records in the `video` table of a Room database. Each
 * record's VideoModel and nested UserInfo are flattened into one 22-column row. Writes go through
 * Room's insertion and deletion-or-update adapters, and each write runs inside its own blocking
 * transaction. Reads are suspending queries passed to CoroutinesRoom.execute. The bind methods and
 * the three readers share one column pairing and one Converters instance for the inserted time, so
 * renaming or reordering a column means changing the SQL text, every bind index and every reader
 * together.
 */
package app.video2;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import converter.Converters;
import app.model2.HistoryLikeSaveVideo;
import app.model.VideoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `video` table. Every adapter and shared statement is created once in the
 * constructor against the same database and reused for the object's lifetime. The class-wide
 * unchecked suppression covers the raw adapter field types, which hold generic anonymous
 * subclasses.
 */
@SuppressWarnings("unchecked")
public final class VideoDaoImpl implements VideoDao {
    
    /**
     * Database that every statement and query runs against; it also owns the transactions that the
     * write methods begin and end.
     */
    public final RoomDatabase database;

    /**
     * Holds the INSERT OR IGNORE statement and its binding; insertVideo passes records to it one
     * at a time.
     */
    public final EntityInsertionAdapter insertAdapter;

    /**
     * Binds only the row id, so deleting needs nothing but a record whose int id matches the
     * stored `id`.
     */
    public final EntityDeletionOrUpdateAdapter deleteAdapter;

    /**
     * Rewrites all 22 columns of the row whose `id` matches the record; updateVideo drives it
     * through handle.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Sets only the row-level `liked` column of one row; its first parameter is the flag value and
     * its second is the row id.
     */
    public final SharedSQLiteStatement updateLikedStatement;

    /**
     * Sets only the row-level `collected` column of one row; its parameter order is flag, then row
     * id.
     */
    public final SharedSQLiteStatement updateCollectedStatement;

    /**
     * Sets both row-level flags of one row in a single statement, with parameter order liked,
     * collected, then id.
     */
    public final SharedSQLiteStatement updateLikedAndCollectedStatement;

    /**
     * Converts between Date and the Long kept in `inserted_time`. The insert and update binds
     * share it with all three readers, so writing and reading use the same encoding.
     */
    public final Converters dateConverter = new Converters();

    /**
     * Stores the database and builds every adapter and shared statement. Room calls each
     * createQuery only when it prepares that statement, so no SQL is compiled here.
     */
    public VideoDaoImpl(RoomDatabase database) {
        this.database = database;
        // Inserter for whole records. Positions 1 to 22 in bind must follow the column list in
        // createQuery one for one, because binding is purely by index.
        this.insertAdapter = new EntityInsertionAdapter<HistoryLikeSaveVideo>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE turns an insert that hits a constraint conflict, such as an `id`
                // already present, into a silent no-op. An existing row is never overwritten here;
                // changing a stored row goes through the update adapter.
                return "INSERT OR IGNORE INTO `video` (`id`,`liked`,`collected`,`inserted_time`,`videoId`,`isLiked`,`isCollected`,`videoRes`,`cover`,`likeCount`,`saveCount`,`uid`,`nickName`,`head`,`sign`,`isFocused`,`subCount`,`focusCount`,`fansCount`,`workCount`,`dynamicCount`,`allLikeCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Writes the outer record first (positions 1 to 4), then the VideoModel (5 to 11),
            // then the UserInfo (12 to 22). The order must match the column list in createQuery.
            @Override
            public void bind(SupportSQLiteStatement statement, HistoryLikeSaveVideo entity) {
                // The record's own int id fills `id`. It is separate from the VideoModel's string
                // id, which goes to `videoId` at position 5.
                statement.bindLong(1, (long) entity.getVideoId());
                // Booleans are stored as 1 or 0. The readers turn any nonzero value back into
                // true, so a stored 2 would also read as true.
                int tmp = entity.isLiked() ? 1 : 0;
                statement.bindLong(2, (long) tmp);
                int tmp_1 = entity.isCollected() ? 1 : 0;
                statement.bindLong(3, (long) tmp_1);
                // If the converter yields null, the column gets SQL NULL instead of a number. Such
                // a row never matches getTodayVideos, and in getVideosPage it sorts after every
                // dated row because SQLite ranks NULL lowest.
                final Long tmp_2 = dateConverter.dateToTimestamp(entity.getInsertedTime());
                if (tmp_2 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, (long) tmp_2);
                }
                // The record must carry a non-null video: getVideo() is dereferenced with no
                // check, so a null video makes bind throw NullPointerException before any row is
                // written.
                final VideoModel tmp_3 = entity.getVideo();
                // Every nullable String gets this explicit branch because bindString does not
                // accept null. Only bindNull stores an SQL NULL.
                if (tmp_3.getVideoId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, tmp_3.getVideoId());
                }
                // The video's own liked and collected flags go into `isLiked` and `isCollected`,
                // apart from the row's `liked` and `collected`. The readers map those same columns
                // back, so the two sides must change together.
                int tmp_4 = tmp_3.isLiked() ? 1 : 0;
                statement.bindLong(6, (long) tmp_4);
                int tmp_5 = tmp_3.isCollected() ? 1 : 0;
                statement.bindLong(7, (long) tmp_5);
                // The video URL is stored in `videoRes` and the cover URL in `cover`. The readers
                // use the same pairing.
                if (tmp_3.getVideoUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, tmp_3.getVideoUrl());
                }
                if (tmp_3.getCoverUrl() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, tmp_3.getCoverUrl());
                }
                // Counts are ints widened to long. Any int value comes back unchanged through
                // getInt in the readers.
                statement.bindLong(10, (long) tmp_3.getLikeCount());
                statement.bindLong(11, (long) tmp_3.getSaveCount());
                // The nested user info fills positions 12 to 22 under column names that differ
                // from its getters: level goes to `head`, avatar URL to `sign`, VIP flag to
                // `isFocused`, points to `subCount`, following to `focusCount`, followers to
                // `fansCount`, badges to `workCount`, coins to `dynamicCount` and rating to
                // `allLikeCount`. Each reader uses exactly this pairing.
                final VideoModel.UserInfo tmp_6 = tmp_3.getUserInfo();
                // uid is a primitive bound whenever user info exists, so a row written with user
                // info always has a non-null `uid`. That is why the readers' all-columns-null test
                // rebuilds a null UserInfo only for rows written without one.
                if (tmp_6 != null) {
                    statement.bindLong(12, (long) tmp_6.getUid());
                    if (tmp_6.getNickname() == null) {
                        statement.bindNull(13);
                    } else {
                        statement.bindString(13, tmp_6.getNickname());
                    }
                    statement.bindLong(14, (long) tmp_6.getLevel());
                    if (tmp_6.getAvatarUrl() == null) {
                        statement.bindNull(15);
                    } else {
                        statement.bindString(15, tmp_6.getAvatarUrl());
                    }
                    int tmp_7 = tmp_6.isVip() ? 1 : 0;
                    statement.bindLong(16, (long) tmp_7);
                    statement.bindLong(17, (long) tmp_6.getPoints());
                    statement.bindLong(18, (long) tmp_6.getFollowing());
                    statement.bindLong(19, (long) tmp_6.getFollowers());
                    statement.bindLong(20, (long) tmp_6.getBadges());
                    statement.bindLong(21, (long) tmp_6.getCoins());
                    statement.bindLong(22, (long) tmp_6.getRating());
                } else {
                    // With no user info, all eleven user columns are stored as NULL. That is the
                    // one state the readers map back to a null UserInfo.
                    statement.bindNull(12);
                    statement.bindNull(13);
                    statement.bindNull(14);
                    statement.bindNull(15);
                    statement.bindNull(16);
                    statement.bindNull(17);
                    statement.bindNull(18);
                    statement.bindNull(19);
                    statement.bindNull(20);
                    statement.bindNull(21);
                    statement.bindNull(22);
                }
            }
        };
        // Deleter keyed on the record's int id alone. The other fields of the passed record play
        // no part, so a record with the right id but outdated contents still removes the row.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<HistoryLikeSaveVideo>(database) {
            @Override
            public String createQuery() {
                // An id that matches no row deletes nothing and raises no error.
                return "DELETE FROM `video` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HistoryLikeSaveVideo entity) {
                // The int id is widened to long, the same way the insert and update binds store
                // `id`.
                statement.bindLong(1, (long) entity.getVideoId());
            }
        };
        // Updater for whole records. It binds the same 22 values as the inserter, plus the id once
        // more for the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<HistoryLikeSaveVideo>(database) {
            @Override
            public String createQuery() {
                // The record's id is both the new `id` value and the WHERE key, so this statement
                // never moves a row to a different id. A record whose id matches no row changes
                // nothing. OR ABORT makes a constraint failure throw, which rolls back
                // updateVideo's transaction.
                return "UPDATE OR ABORT `video` SET `id` = ?,`liked` = ?,`collected` = ?,`inserted_time` = ?,`videoId` = ?,`isLiked` = ?,`isCollected` = ?,`videoRes` = ?,`cover` = ?,`likeCount` = ?,`saveCount` = ?,`uid` = ?,`nickName` = ?,`head` = ?,`sign` = ?,`isFocused` = ?,`subCount` = ?,`focusCount` = ?,`fansCount` = ?,`workCount` = ?,`dynamicCount` = ?,`allLikeCount` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HistoryLikeSaveVideo entity) {
                // Positions 1 to 22 repeat the insert binding exactly. A column added or reordered
                // in one adapter must be changed in the other and in the readers.
                statement.bindLong(1, (long) entity.getVideoId());
                int tmp = entity.isLiked() ? 1 : 0;
                statement.bindLong(2, (long) tmp);
                int tmp_1 = entity.isCollected() ? 1 : 0;
                statement.bindLong(3, (long) tmp_1);
                final Long tmp_2 = dateConverter.dateToTimestamp(entity.getInsertedTime());
                if (tmp_2 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, (long) tmp_2);
                }
                // The same non-null-video precondition as the insert bind applies: getVideo() is
                // dereferenced without a check.
                final VideoModel tmp_3 = entity.getVideo();
                if (tmp_3.getVideoId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, tmp_3.getVideoId());
                }
                int tmp_4 = tmp_3.isLiked() ? 1 : 0;
                statement.bindLong(6, (long) tmp_4);
                int tmp_5 = tmp_3.isCollected() ? 1 : 0;
                statement.bindLong(7, (long) tmp_5);
                if (tmp_3.getVideoUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, tmp_3.getVideoUrl());
                }
                if (tmp_3.getCoverUrl() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, tmp_3.getCoverUrl());
                }
                statement.bindLong(10, (long) tmp_3.getLikeCount());
                statement.bindLong(11, (long) tmp_3.getSaveCount());
                // Uses the same user-column pairing as the insert bind, including all-NULL columns
                // when the user info is null. An update that drops the user info therefore makes
                // later reads return a null UserInfo.
                final VideoModel.UserInfo tmp_6 = tmp_3.getUserInfo();
                if (tmp_6 != null) {
                    statement.bindLong(12, (long) tmp_6.getUid());
                    if (tmp_6.getNickname() == null) {
                        statement.bindNull(13);
                    } else {
                        statement.bindString(13, tmp_6.getNickname());
                    }
                    statement.bindLong(14, (long) tmp_6.getLevel());
                    if (tmp_6.getAvatarUrl() == null) {
                        statement.bindNull(15);
                    } else {
                        statement.bindString(15, tmp_6.getAvatarUrl());
                    }
                    int tmp_7 = tmp_6.isVip() ? 1 : 0;
                    statement.bindLong(16, (long) tmp_7);
                    statement.bindLong(17, (long) tmp_6.getPoints());
                    statement.bindLong(18, (long) tmp_6.getFollowing());
                    statement.bindLong(19, (long) tmp_6.getFollowers());
                    statement.bindLong(20, (long) tmp_6.getBadges());
                    statement.bindLong(21, (long) tmp_6.getCoins());
                    statement.bindLong(22, (long) tmp_6.getRating());
                } else {
                    statement.bindNull(12);
                    statement.bindNull(13);
                    statement.bindNull(14);
                    statement.bindNull(15);
                    statement.bindNull(16);
                    statement.bindNull(17);
                    statement.bindNull(18);
                    statement.bindNull(19);
                    statement.bindNull(20);
                    statement.bindNull(21);
                    statement.bindNull(22);
                }
                // Position 23 is the WHERE key, the same id as position 1. It selects the row
                // being overwritten.
                statement.bindLong(23, (long) entity.getVideoId());
            }
        };
        // Changes only the row-level `liked` column. The video's own `isLiked` column and every
        // other column keep their stored values.
        this.updateLikedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE video SET liked = ? WHERE id = ?";
            }
        };
        // Changes only the row-level `collected` column and leaves the video's `isCollected`
        // untouched.
        this.updateCollectedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE video SET collected = ? WHERE id = ?";
            }
        };
        // Updates both row flags at once, so a row cannot be seen with one flag changed and the
        // other not.
        this.updateLikedAndCollectedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE video SET liked = ?, collected = ? WHERE id = ?";
            }
        };
    }

    /**
     * Returns the shared immutable empty list from Collections. Adding to it throws
     * UnsupportedOperationException, so callers must copy it before filling it.
     */
    public static List emptyVideoList() {
        return Collections.emptyList();
    }

    /**
     * Overwrites the stored row that has the record's id. It runs synchronously on the calling
     * thread inside its own transaction.
     */
    @Override
    public void updateVideo(HistoryLikeSaveVideo videos) {
        // Room throws IllegalStateException here if this blocking write is called while a
        // suspending Room transaction is active. That keeps blocking and coroutine transactions
        // from mixing on one database.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle returns the number of rows changed, and that number is discarded. A caller
            // cannot tell from this method whether any row matched.
            updateAdapter.handle(videos);
            // Marked successful only after handle returns. If handle throws, this line is skipped
            // and endTransaction rolls the update back.
            database.setTransactionSuccessful();
        } finally {
            // Ends the transaction on both the success and failure paths, so the database is never
            // left with an open transaction.
            database.endTransaction();
        }
    }

    /**
     * Deletes the row with the entity's id inside its own transaction.
     */
    @Override
    public void deleteVideo(HistoryLikeSaveVideo videos) {
        // Same blocking-call guard as updateVideo; calling from inside a suspending transaction
        // throws before anything is deleted.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Zero affected rows is not treated as an error, and the count that handle returns is
            // dropped.
            deleteAdapter.handle(videos);
            // Without this call, endTransaction would roll the delete back even though it ran
            // without error.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts through the OR IGNORE adapter in its own transaction. A record whose id already
     * exists leaves the stored row as it was and reports nothing.
     */
    @Override
    public void insertVideo(HistoryLikeSaveVideo videos) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // insert discards the new row id. Under OR IGNORE, a skipped insert therefore looks
            // exactly like a successful one to the caller.
            insertAdapter.insert(videos);
            // Commits only when insert returned normally. An exception from bind, such as a null
            // video, skips this line, and endTransaction rolls back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Suspending read of the whole table. The Continuation parameter and Object return type are
     * the Java shape of a Kotlin suspend function, and the list reaches the caller when
     * CoroutinesRoom.execute resumes that continuation.
     */
    @Override
    public Object getAllVideos(Continuation continuation) {
        // The query has no ORDER BY, so rows come in whatever order SQLite produces. For
        // newest-first order, getVideosPage sorts on `inserted_time`.
        final String _sql = "SELECT * FROM video";
        // Pooled query with zero arguments. It goes back to Room's pool through release in the
        // finally block, after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Signal that CoroutinesRoom.execute ties to the coroutine, so cancelling the caller can
        // cancel the pending query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means the read is not wrapped in a transaction. execute runs the Callable on
        // Room's query executor rather than the caller's thread, and resumes the continuation with
        // its return value or exception.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<? extends HistoryLikeSaveVideo>>() {
            @Override
            public List<? extends HistoryLikeSaveVideo> call() throws Exception {
                // The third argument, false, asks DBUtil not to copy the cursor. The live cursor
                // is returned, which is why it must be closed in the finally block.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indices are resolved by name once per query, not once per row. A
                    // missing column makes getColumnIndexOrThrow throw, so a renamed column fails
                    // here instead of being silently misread.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
                    final int _cursorIndexOfCollected = CursorUtil.getColumnIndexOrThrow(_cursor, "collected");
                    final int _cursorIndexOfInsertedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_time");
                    final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
                    final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
                    final int _cursorIndexOfIsCollected = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollected");
                    final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoRes");
                    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
                    final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
                    final int _cursorIndexOfSaveCount = CursorUtil.getColumnIndexOrThrow(_cursor, "saveCount");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
                    // The user columns are read under the same unusual names the binds use, for
                    // example `head` for level and `sign` for avatar URL. These names must stay in
                    // step with the bind positions.
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "head");
                    final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
                    final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFocused");
                    final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "subCount");
                    final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "focusCount");
                    final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "fansCount");
                    final int _cursorIndexOfBadges = CursorUtil.getColumnIndexOrThrow(_cursor, "workCount");
                    final int _cursorIndexOfCoins = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicCount");
                    final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "allLikeCount");
                    // Sized from the cursor's row count so the list does not need to grow. An
                    // empty table yields an empty mutable list, never null.
                    final List<HistoryLikeSaveVideo> _result = new ArrayList<HistoryLikeSaveVideo>(_cursor.getCount());
                    // Each pass builds one record from the current row; the loop stops when
                    // moveToNext finds no further row.
                    while(_cursor.moveToNext()) {
                        final HistoryLikeSaveVideo _item;
                        final int _tmpVideoId;
                        // `id` becomes the record's int id, the same value the delete and update
                        // adapters later use as their key.
                        _tmpVideoId = _cursor.getInt(_cursorIndexOfId);
                        final boolean _tmpLiked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLiked);
                        // Nonzero means true. Any integer other than 0 in `liked` reads back as
                        // liked.
                        _tmpLiked = _tmp != 0;
                        final boolean _tmpIsCollected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfCollected);
                        _tmpIsCollected = _tmp_1 != 0;
                        final Long _tmp_2;
                        // A NULL `inserted_time` is passed on as a null Long rather than read with
                        // getLong. getLong would return 0 for NULL and turn a missing time into
                        // the epoch.
                        if (_cursor.isNull(_cursorIndexOfInsertedTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfInsertedTime);
                        }
                        final Date _tmpInsertedTime;
                        // The converter receives null for a missing time. What Date it returns in
                        // that case is up to Converters.
                        _tmpInsertedTime = dateConverter.fromTimestamp(_tmp_2);
                        final VideoModel _tmpVideo;
                        final String _tmpVideoId_1;
                        // `videoId` is TEXT and may be NULL. Its value is passed straight to the
                        // VideoModel constructor below.
                        if (_cursor.isNull(_cursorIndexOfVideoId)) {
                            _tmpVideoId_1 = null;
                        } else {
                            _tmpVideoId_1 = _cursor.getString(_cursorIndexOfVideoId);
                        }
                        final VideoModel.UserInfo _tmpUserInfo;
                        // The embedded user info is null only when all of its columns are null
                        if (!(_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfLevel) && _cursor.isNull(_cursorIndexOfAvatarUrl) && _cursor.isNull(_cursorIndexOfIsVip) && _cursor.isNull(_cursorIndexOfPoints) && _cursor.isNull(_cursorIndexOfFollowing) && _cursor.isNull(_cursorIndexOfFollowers) && _cursor.isNull(_cursorIndexOfBadges) && _cursor.isNull(_cursorIndexOfCoins) && _cursor.isNull(_cursorIndexOfRating))) {
                            final int _tmpUid;
                            // Reached when at least one user column is non-null. Any numeric user
                            // column that is NULL in such a row reads as 0 through getInt. uid
                            // goes in through the constructor and the other fields through
                            // setters.
                            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                            _tmpUserInfo = new VideoModel.UserInfo(_tmpUid);
                            final String _tmpNickname;
                            if (_cursor.isNull(_cursorIndexOfNickname)) {
                                _tmpNickname = null;
                            } else {
                                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                            }
                            _tmpUserInfo.setNickname(_tmpNickname);
                            final int _tmpLevel;
                            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                            _tmpUserInfo.setLevel(_tmpLevel);
                            final String _tmpAvatarUrl;
                            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
                                _tmpAvatarUrl = null;
                            } else {
                                _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                            }
                            _tmpUserInfo.setAvatarUrl(_tmpAvatarUrl);
                            final boolean _tmpVip;
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfIsVip);
                            // The VIP flag comes from `isFocused`, with any nonzero value read as
                            // true.
                            _tmpVip = _tmp_3 != 0;
                            _tmpUserInfo.setVip(_tmpVip);
                            final int _tmpPoints;
                            _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
                            _tmpUserInfo.setPoints(_tmpPoints);
                            final int _tmpFollowing;
                            _tmpFollowing = _cursor.getInt(_cursorIndexOfFollowing);
                            _tmpUserInfo.setFollowing(_tmpFollowing);
                            final int _tmpFollowers;
                            _tmpFollowers = _cursor.getInt(_cursorIndexOfFollowers);
                            _tmpUserInfo.setFollowers(_tmpFollowers);
                            final int _tmpBadges;
                            _tmpBadges = _cursor.getInt(_cursorIndexOfBadges);
                            _tmpUserInfo.setBadges(_tmpBadges);
                            final int _tmpCoins;
                            _tmpCoins = _cursor.getInt(_cursorIndexOfCoins);
                            _tmpUserInfo.setCoins(_tmpCoins);
                            final int _tmpRating;
                            _tmpRating = _cursor.getInt(_cursorIndexOfRating);
                            // Rating is read from `allLikeCount`, the last of the eleven user
                            // columns. This matches bind position 22.
                            _tmpUserInfo.setRating(_tmpRating);
                        } else {
                            _tmpUserInfo = null;
                        }
                        // The video is built from `videoId` and then filled from the column
                        // pairing used by the insert binds: `videoRes` becomes the video URL and
                        // `cover` the cover URL.
                        _tmpVideo = new VideoModel(_tmpVideoId_1);
                        final boolean _tmpIsLiked;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsLiked);
                        _tmpIsLiked = _tmp_4 != 0;
                        _tmpVideo.setLiked(_tmpIsLiked);
                        final boolean _tmpIsCollected_1;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsCollected);
                        _tmpIsCollected_1 = _tmp_5 != 0;
                        _tmpVideo.setCollected(_tmpIsCollected_1);
                        final String _tmpVideoUrl;
                        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
                            _tmpVideoUrl = null;
                        } else {
                            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                        }
                        _tmpVideo.setVideoUrl(_tmpVideoUrl);
                        final String _tmpCoverUrl;
                        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                            _tmpCoverUrl = null;
                        } else {
                            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                        }
                        _tmpVideo.setCoverUrl(_tmpCoverUrl);
                        final int _tmpLikeCount;
                        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                        _tmpVideo.setLikeCount(_tmpLikeCount);
                        final int _tmpSaveCount;
                        _tmpSaveCount = _cursor.getInt(_cursorIndexOfSaveCount);
                        _tmpVideo.setSaveCount(_tmpSaveCount);
                        // Attached after the video's own fields. The value is null when all eleven
                        // user columns were NULL.
                        _tmpVideo.setUserInfo(_tmpUserInfo);
                        // Constructor order is id, row liked, row collected, inserted time, video.
                        // The row flags come from `liked` and `collected`, not from the video's
                        // `isLiked` and `isCollected`, so the two pairs can differ.
                        _item = new HistoryLikeSaveVideo(_tmpVideoId, _tmpLiked, _tmpIsCollected, _tmpInsertedTime, _tmpVideo);
                        _result.add(_item);
                    }
                    // The list is returned only after every row is mapped. An exception during
                    // mapping discards the partial list and reaches the caller through the
                    // continuation.
                    return _result;
                } finally {
                    // The cursor is closed before the pooled statement is released. Both steps run
                    // even when mapping throws, so neither resource leaks.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Newest-first page of records by inserted time. In the SQL, LIMIT comes before OFFSET, which
     * is the reverse of this method's parameter order.
     */
    @Override
    public Object getVideosPage(int offset,int limit,Continuation continuation) {
        // Example: offset 20 and limit 10 skip the 20 newest rows and return the next 10, i.e. the
        // 21st to 30th newest. A negative limit means no upper bound in SQLite. Rows with equal
        // `inserted_time` have no defined order among themselves, so ties may shift between pages.
        final String _sql = "SELECT * FROM video ORDER BY inserted_time DESC LIMIT ? OFFSET ?";
        // Two argument slots: slot 1 belongs to LIMIT and slot 2 to OFFSET.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // limit goes into slot 1 because LIMIT appears first in the SQL text. Swapping the two
        // binds would, for offset 20 and limit 10, return 20 rows starting after the 10th instead.
        _statement.bindLong(_argIndex, (long) limit);
        _argIndex = 2;
        // An offset at or past the number of rows gives an empty cursor and therefore an empty
        // list.
        _statement.bindLong(_argIndex, (long) offset);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The row mapping in this Callable matches getAllVideos column for column. Only the query
        // and its two bound arguments differ.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<? extends HistoryLikeSaveVideo>>() {
            @Override
            public List<? extends HistoryLikeSaveVideo> call() throws Exception {
                // The cursor already holds just the requested page, because SQLite applies ORDER
                // BY, LIMIT and OFFSET before any row is read here.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
                    final int _cursorIndexOfCollected = CursorUtil.getColumnIndexOrThrow(_cursor, "collected");
                    final int _cursorIndexOfInsertedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_time");
                    final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
                    final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
                    final int _cursorIndexOfIsCollected = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollected");
                    final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoRes");
                    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
                    final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
                    final int _cursorIndexOfSaveCount = CursorUtil.getColumnIndexOrThrow(_cursor, "saveCount");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "head");
                    final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
                    final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFocused");
                    final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "subCount");
                    final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "focusCount");
                    final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "fansCount");
                    final int _cursorIndexOfBadges = CursorUtil.getColumnIndexOrThrow(_cursor, "workCount");
                    final int _cursorIndexOfCoins = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicCount");
                    final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "allLikeCount");
                    // Pre-sized to the page's row count, which is at most limit when limit is
                    // non-negative.
                    final List<HistoryLikeSaveVideo> _result = new ArrayList<HistoryLikeSaveVideo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final HistoryLikeSaveVideo _item;
                        final int _tmpVideoId;
                        _tmpVideoId = _cursor.getInt(_cursorIndexOfId);
                        final boolean _tmpLiked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLiked);
                        _tmpLiked = _tmp != 0;
                        final boolean _tmpIsCollected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfCollected);
                        _tmpIsCollected = _tmp_1 != 0;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfInsertedTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfInsertedTime);
                        }
                        final Date _tmpInsertedTime;
                        // Times are converted back through the same converter the binds used, so
                        // the Dates keep the order SQLite sorted them in.
                        _tmpInsertedTime = dateConverter.fromTimestamp(_tmp_2);
                        final VideoModel _tmpVideo;
                        final String _tmpVideoId_1;
                        if (_cursor.isNull(_cursorIndexOfVideoId)) {
                            _tmpVideoId_1 = null;
                        } else {
                            _tmpVideoId_1 = _cursor.getString(_cursorIndexOfVideoId);
                        }
                        final VideoModel.UserInfo _tmpUserInfo;
                        // Same all-NULL test as in getAllVideos. Here it keeps records in a page
                        // with and without user info apart correctly.
                        if (!(_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfLevel) && _cursor.isNull(_cursorIndexOfAvatarUrl) && _cursor.isNull(_cursorIndexOfIsVip) && _cursor.isNull(_cursorIndexOfPoints) && _cursor.isNull(_cursorIndexOfFollowing) && _cursor.isNull(_cursorIndexOfFollowers) && _cursor.isNull(_cursorIndexOfBadges) && _cursor.isNull(_cursorIndexOfCoins) && _cursor.isNull(_cursorIndexOfRating))) {
                            final int _tmpUid;
                            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                            _tmpUserInfo = new VideoModel.UserInfo(_tmpUid);
                            final String _tmpNickname;
                            if (_cursor.isNull(_cursorIndexOfNickname)) {
                                _tmpNickname = null;
                            } else {
                                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                            }
                            _tmpUserInfo.setNickname(_tmpNickname);
                            final int _tmpLevel;
                            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                            _tmpUserInfo.setLevel(_tmpLevel);
                            final String _tmpAvatarUrl;
                            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
                                _tmpAvatarUrl = null;
                            } else {
                                _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                            }
                            _tmpUserInfo.setAvatarUrl(_tmpAvatarUrl);
                            final boolean _tmpVip;
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfIsVip);
                            _tmpVip = _tmp_3 != 0;
                            _tmpUserInfo.setVip(_tmpVip);
                            final int _tmpPoints;
                            _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
                            _tmpUserInfo.setPoints(_tmpPoints);
                            final int _tmpFollowing;
                            _tmpFollowing = _cursor.getInt(_cursorIndexOfFollowing);
                            _tmpUserInfo.setFollowing(_tmpFollowing);
                            final int _tmpFollowers;
                            _tmpFollowers = _cursor.getInt(_cursorIndexOfFollowers);
                            _tmpUserInfo.setFollowers(_tmpFollowers);
                            final int _tmpBadges;
                            _tmpBadges = _cursor.getInt(_cursorIndexOfBadges);
                            _tmpUserInfo.setBadges(_tmpBadges);
                            final int _tmpCoins;
                            _tmpCoins = _cursor.getInt(_cursorIndexOfCoins);
                            _tmpUserInfo.setCoins(_tmpCoins);
                            final int _tmpRating;
                            _tmpRating = _cursor.getInt(_cursorIndexOfRating);
                            _tmpUserInfo.setRating(_tmpRating);
                        } else {
                            _tmpUserInfo = null;
                        }
                        // Built from `videoId` before its flags and URLs are set through setters,
                        // matching the other readers.
                        _tmpVideo = new VideoModel(_tmpVideoId_1);
                        final boolean _tmpIsLiked;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsLiked);
                        _tmpIsLiked = _tmp_4 != 0;
                        _tmpVideo.setLiked(_tmpIsLiked);
                        final boolean _tmpIsCollected_1;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsCollected);
                        _tmpIsCollected_1 = _tmp_5 != 0;
                        _tmpVideo.setCollected(_tmpIsCollected_1);
                        final String _tmpVideoUrl;
                        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
                            _tmpVideoUrl = null;
                        } else {
                            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                        }
                        _tmpVideo.setVideoUrl(_tmpVideoUrl);
                        final String _tmpCoverUrl;
                        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                            _tmpCoverUrl = null;
                        } else {
                            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                        }
                        _tmpVideo.setCoverUrl(_tmpCoverUrl);
                        final int _tmpLikeCount;
                        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                        _tmpVideo.setLikeCount(_tmpLikeCount);
                        final int _tmpSaveCount;
                        _tmpSaveCount = _cursor.getInt(_cursorIndexOfSaveCount);
                        _tmpVideo.setSaveCount(_tmpSaveCount);
                        _tmpVideo.setUserInfo(_tmpUserInfo);
                        // Records are added in cursor order, so the list keeps the newest-first
                        // order produced by the SQL.
                        _item = new HistoryLikeSaveVideo(_tmpVideoId, _tmpLiked, _tmpIsCollected, _tmpInsertedTime, _tmpVideo);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Looks up one record by its int row id and resolves to null when no row matches, rather than
     * throwing.
     */
    @Override
    public Object getVideoById(int videoId,Continuation continuation) {
        final String _sql = "SELECT * FROM video WHERE id = ?";
        // One argument slot, filled with the id below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int id is widened to long, matching how every bind stores `id`.
        _statement.bindLong(_argIndex, (long) videoId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The Callable's type is a single record rather than a list. Its null result is what
        // callers receive when nothing matches.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<HistoryLikeSaveVideo>() {
            @Override
            public HistoryLikeSaveVideo call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
                    final int _cursorIndexOfCollected = CursorUtil.getColumnIndexOrThrow(_cursor, "collected");
                    final int _cursorIndexOfInsertedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_time");
                    final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
                    final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
                    final int _cursorIndexOfIsCollected = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollected");
                    final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoRes");
                    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
                    final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
                    final int _cursorIndexOfSaveCount = CursorUtil.getColumnIndexOrThrow(_cursor, "saveCount");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "head");
                    final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
                    final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFocused");
                    final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "subCount");
                    final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "focusCount");
                    final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "fansCount");
                    final int _cursorIndexOfBadges = CursorUtil.getColumnIndexOrThrow(_cursor, "workCount");
                    final int _cursorIndexOfCoins = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicCount");
                    final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "allLikeCount");
                    final HistoryLikeSaveVideo _result;
                    // moveToFirst reads only the first row of the cursor. If several rows ever
                    // shared the id, only the first one SQLite returned would be mapped, and any
                    // others would be ignored.
                    if(_cursor.moveToFirst()) {
                        final int _tmpVideoId;
                        _tmpVideoId = _cursor.getInt(_cursorIndexOfId);
                        final boolean _tmpLiked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLiked);
                        _tmpLiked = _tmp != 0;
                        final boolean _tmpIsCollected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfCollected);
                        _tmpIsCollected = _tmp_1 != 0;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfInsertedTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfInsertedTime);
                        }
                        final Date _tmpInsertedTime;
                        _tmpInsertedTime = dateConverter.fromTimestamp(_tmp_2);
                        final VideoModel _tmpVideo;
                        final String _tmpVideoId_1;
                        if (_cursor.isNull(_cursorIndexOfVideoId)) {
                            _tmpVideoId_1 = null;
                        } else {
                            _tmpVideoId_1 = _cursor.getString(_cursorIndexOfVideoId);
                        }
                        final VideoModel.UserInfo _tmpUserInfo;
                        // Same all-NULL test as the list readers. A record inserted without user
                        // info comes back with a null UserInfo here too.
                        if (!(_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfLevel) && _cursor.isNull(_cursorIndexOfAvatarUrl) && _cursor.isNull(_cursorIndexOfIsVip) && _cursor.isNull(_cursorIndexOfPoints) && _cursor.isNull(_cursorIndexOfFollowing) && _cursor.isNull(_cursorIndexOfFollowers) && _cursor.isNull(_cursorIndexOfBadges) && _cursor.isNull(_cursorIndexOfCoins) && _cursor.isNull(_cursorIndexOfRating))) {
                            final int _tmpUid;
                            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                            _tmpUserInfo = new VideoModel.UserInfo(_tmpUid);
                            final String _tmpNickname;
                            if (_cursor.isNull(_cursorIndexOfNickname)) {
                                _tmpNickname = null;
                            } else {
                                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                            }
                            _tmpUserInfo.setNickname(_tmpNickname);
                            final int _tmpLevel;
                            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                            _tmpUserInfo.setLevel(_tmpLevel);
                            final String _tmpAvatarUrl;
                            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
                                _tmpAvatarUrl = null;
                            } else {
                                _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                            }
                            _tmpUserInfo.setAvatarUrl(_tmpAvatarUrl);
                            final boolean _tmpVip;
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfIsVip);
                            _tmpVip = _tmp_3 != 0;
                            _tmpUserInfo.setVip(_tmpVip);
                            final int _tmpPoints;
                            _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
                            _tmpUserInfo.setPoints(_tmpPoints);
                            final int _tmpFollowing;
                            _tmpFollowing = _cursor.getInt(_cursorIndexOfFollowing);
                            _tmpUserInfo.setFollowing(_tmpFollowing);
                            final int _tmpFollowers;
                            _tmpFollowers = _cursor.getInt(_cursorIndexOfFollowers);
                            _tmpUserInfo.setFollowers(_tmpFollowers);
                            final int _tmpBadges;
                            _tmpBadges = _cursor.getInt(_cursorIndexOfBadges);
                            _tmpUserInfo.setBadges(_tmpBadges);
                            final int _tmpCoins;
                            _tmpCoins = _cursor.getInt(_cursorIndexOfCoins);
                            _tmpUserInfo.setCoins(_tmpCoins);
                            final int _tmpRating;
                            _tmpRating = _cursor.getInt(_cursorIndexOfRating);
                            _tmpUserInfo.setRating(_tmpRating);
                        } else {
                            _tmpUserInfo = null;
                        }
                        // The video's string id comes from `videoId`. It is independent of the int
                        // `id` used as this method's lookup key.
                        _tmpVideo = new VideoModel(_tmpVideoId_1);
                        final boolean _tmpIsLiked;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsLiked);
                        _tmpIsLiked = _tmp_4 != 0;
                        _tmpVideo.setLiked(_tmpIsLiked);
                        final boolean _tmpIsCollected_1;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsCollected);
                        _tmpIsCollected_1 = _tmp_5 != 0;
                        _tmpVideo.setCollected(_tmpIsCollected_1);
                        final String _tmpVideoUrl;
                        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
                            _tmpVideoUrl = null;
                        } else {
                            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                        }
                        _tmpVideo.setVideoUrl(_tmpVideoUrl);
                        final String _tmpCoverUrl;
                        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                            _tmpCoverUrl = null;
                        } else {
                            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                        }
                        _tmpVideo.setCoverUrl(_tmpCoverUrl);
                        final int _tmpLikeCount;
                        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                        _tmpVideo.setLikeCount(_tmpLikeCount);
                        final int _tmpSaveCount;
                        _tmpSaveCount = _cursor.getInt(_cursorIndexOfSaveCount);
                        _tmpVideo.setSaveCount(_tmpSaveCount);
                        _tmpVideo.setUserInfo(_tmpUserInfo);
                        // Same constructor argument order as the list readers: row id, row flags,
                        // inserted time, then video.
                        _result = new HistoryLikeSaveVideo(_tmpVideoId, _tmpLiked, _tmpIsCollected, _tmpInsertedTime, _tmpVideo);
                    } else {
                        // No match: the suspending call resumes with null, so callers must handle
                        // a null record.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns the rows whose inserted time falls on the device's current local calendar day. It is
     * evaluated once per call, so a later call after midnight sees the new day.
     */
    @Override
    public Object getTodayVideos(Continuation continuation) {
        // Treats `inserted_time` as milliseconds. Dividing by 1000 gives seconds for 'unixepoch',
        // and 'localtime' shifts both sides into the device time zone before DATE trims them to a
        // day. Integer division drops the remainder, so 90500 ms becomes 90 seconds. A NULL time
        // gives a NULL DATE, which never equals today, so such rows are excluded.
        final String _sql = "SELECT * FROM video WHERE DATE(inserted_time / 1000, 'unixepoch', 'localtime') = DATE('now', 'localtime')";
        // No bound arguments. SQLite evaluates 'now' itself when the query runs, not when this
        // statement is acquired.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Read outside a transaction through the same coroutine path as the other readers.
        // Cancelling the caller can cancel it.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<? extends HistoryLikeSaveVideo>>() {
            @Override
            public List<? extends HistoryLikeSaveVideo> call() throws Exception {
                // The result has no ORDER BY, so today's rows come in SQLite's own order rather
                // than by time.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
                    final int _cursorIndexOfCollected = CursorUtil.getColumnIndexOrThrow(_cursor, "collected");
                    final int _cursorIndexOfInsertedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_time");
                    final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
                    final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
                    final int _cursorIndexOfIsCollected = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollected");
                    final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoRes");
                    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
                    final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
                    final int _cursorIndexOfSaveCount = CursorUtil.getColumnIndexOrThrow(_cursor, "saveCount");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "head");
                    final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
                    final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFocused");
                    final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "subCount");
                    final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "focusCount");
                    final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "fansCount");
                    final int _cursorIndexOfBadges = CursorUtil.getColumnIndexOrThrow(_cursor, "workCount");
                    final int _cursorIndexOfCoins = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicCount");
                    final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "allLikeCount");
                    // An empty list, not null, means nothing was inserted today.
                    final List<HistoryLikeSaveVideo> _result = new ArrayList<HistoryLikeSaveVideo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final HistoryLikeSaveVideo _item;
                        final int _tmpVideoId;
                        _tmpVideoId = _cursor.getInt(_cursorIndexOfId);
                        final boolean _tmpLiked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLiked);
                        _tmpLiked = _tmp != 0;
                        final boolean _tmpIsCollected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfCollected);
                        _tmpIsCollected = _tmp_1 != 0;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfInsertedTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfInsertedTime);
                        }
                        final Date _tmpInsertedTime;
                        // The Date is rebuilt from the same stored Long the SQL filter examined,
                        // so each returned record's time lies on the current local day.
                        _tmpInsertedTime = dateConverter.fromTimestamp(_tmp_2);
                        final VideoModel _tmpVideo;
                        final String _tmpVideoId_1;
                        if (_cursor.isNull(_cursorIndexOfVideoId)) {
                            _tmpVideoId_1 = null;
                        } else {
                            _tmpVideoId_1 = _cursor.getString(_cursorIndexOfVideoId);
                        }
                        final VideoModel.UserInfo _tmpUserInfo;
                        // Same all-NULL test as the other readers. User info present when the row
                        // was written comes back non-null.
                        if (!(_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfLevel) && _cursor.isNull(_cursorIndexOfAvatarUrl) && _cursor.isNull(_cursorIndexOfIsVip) && _cursor.isNull(_cursorIndexOfPoints) && _cursor.isNull(_cursorIndexOfFollowing) && _cursor.isNull(_cursorIndexOfFollowers) && _cursor.isNull(_cursorIndexOfBadges) && _cursor.isNull(_cursorIndexOfCoins) && _cursor.isNull(_cursorIndexOfRating))) {
                            final int _tmpUid;
                            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                            _tmpUserInfo = new VideoModel.UserInfo(_tmpUid);
                            final String _tmpNickname;
                            if (_cursor.isNull(_cursorIndexOfNickname)) {
                                _tmpNickname = null;
                            } else {
                                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                            }
                            _tmpUserInfo.setNickname(_tmpNickname);
                            final int _tmpLevel;
                            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                            _tmpUserInfo.setLevel(_tmpLevel);
                            final String _tmpAvatarUrl;
                            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
                                _tmpAvatarUrl = null;
                            } else {
                                _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                            }
                            _tmpUserInfo.setAvatarUrl(_tmpAvatarUrl);
                            final boolean _tmpVip;
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfIsVip);
                            _tmpVip = _tmp_3 != 0;
                            _tmpUserInfo.setVip(_tmpVip);
                            final int _tmpPoints;
                            _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
                            _tmpUserInfo.setPoints(_tmpPoints);
                            final int _tmpFollowing;
                            _tmpFollowing = _cursor.getInt(_cursorIndexOfFollowing);
                            _tmpUserInfo.setFollowing(_tmpFollowing);
                            final int _tmpFollowers;
                            _tmpFollowers = _cursor.getInt(_cursorIndexOfFollowers);
                            _tmpUserInfo.setFollowers(_tmpFollowers);
                            final int _tmpBadges;
                            _tmpBadges = _cursor.getInt(_cursorIndexOfBadges);
                            _tmpUserInfo.setBadges(_tmpBadges);
                            final int _tmpCoins;
                            _tmpCoins = _cursor.getInt(_cursorIndexOfCoins);
                            _tmpUserInfo.setCoins(_tmpCoins);
                            final int _tmpRating;
                            _tmpRating = _cursor.getInt(_cursorIndexOfRating);
                            _tmpUserInfo.setRating(_tmpRating);
                        } else {
                            _tmpUserInfo = null;
                        }
                        // The video is rebuilt exactly as in the other readers: `videoId` first,
                        // then its flags, URLs, counts and user info.
                        _tmpVideo = new VideoModel(_tmpVideoId_1);
                        final boolean _tmpIsLiked;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsLiked);
                        _tmpIsLiked = _tmp_4 != 0;
                        _tmpVideo.setLiked(_tmpIsLiked);
                        final boolean _tmpIsCollected_1;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsCollected);
                        _tmpIsCollected_1 = _tmp_5 != 0;
                        _tmpVideo.setCollected(_tmpIsCollected_1);
                        final String _tmpVideoUrl;
                        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
                            _tmpVideoUrl = null;
                        } else {
                            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                        }
                        _tmpVideo.setVideoUrl(_tmpVideoUrl);
                        final String _tmpCoverUrl;
                        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                            _tmpCoverUrl = null;
                        } else {
                            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                        }
                        _tmpVideo.setCoverUrl(_tmpCoverUrl);
                        final int _tmpLikeCount;
                        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                        _tmpVideo.setLikeCount(_tmpLikeCount);
                        final int _tmpSaveCount;
                        _tmpSaveCount = _cursor.getInt(_cursorIndexOfSaveCount);
                        _tmpVideo.setSaveCount(_tmpSaveCount);
                        _tmpVideo.setUserInfo(_tmpUserInfo);
                        // The record takes its row flags from `liked` and `collected`, matching
                        // the column the shared update statements change.
                        _item = new HistoryLikeSaveVideo(_tmpVideoId, _tmpLiked, _tmpIsCollected, _tmpInsertedTime, _tmpVideo);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the pooled statement happen even if mapping
                    // throws. This keeps Room's query pool from losing this entry.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
