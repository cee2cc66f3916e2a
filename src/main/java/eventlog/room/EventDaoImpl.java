/*
 * Implements EventDao on a RoomDatabase. The constructor builds one insertion adapter and two
 * shared delete statements. Each public method runs its statement in its own transaction, which
 * commits only if setTransactionSuccessful is reached before endTransaction. The insert maps each
 * EventEntity field to a positional parameter. The delete methods acquire a shared statement, bind
 * their arguments, execute it and release it in the finally block so it can be reused.
 */
package eventlog.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.soltevel.logger.room.entity.EventEntity;

import java.util.Collections;
import java.util.List;

public final class EventDaoImpl implements EventDao {

    public final RoomDatabase __db;
    /**
     * Built once per DAO in the constructor and reused by every call.
     */
    public final EntityInsertionAdapter<EventEntity> __insertionAdapterOfEventEntity;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByTimestampAndLevel;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByTimestamp;

    public EventDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The column order in createQuery fixes the bind indices below: id is 1, pid is 2, and so
        // on through session at 11.
        this.__insertionAdapterOfEventEntity = new EntityInsertionAdapter<EventEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL in place of an id of 0: an entity with id 0 inserts
                // NULL, while id 7 stays 7. OR ABORT makes a constraint violation fail this
                // statement with an exception.
                return "INSERT OR ABORT INTO `event` (`id`,`pid`,`timestamp`,`level`,`business`,`tag`,`message`,`thread`,`nameOfClass`,`nameOfMethod`,`session`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EventEntity value) {
                // id, timestamp and level are bound directly as long values. Each string column
                // below checks for null and binds SQL NULL instead of a string.
                stmt.bindLong(1, value.getId());
                if (value.getPid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPid());
                }
                stmt.bindLong(3, value.getTimestamp());
                stmt.bindLong(4, value.getLevel());
                if (value.getBusiness() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBusiness());
                }
                if (value.getTag() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTag());
                }
                if (value.getMessage() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getMessage());
                }
                if (value.getThread() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getThread());
                }
                if (value.getNameOfClass() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getNameOfClass());
                }
                if (value.getNameOfMethod() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getNameOfMethod());
                }
                if (value.getSession() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getSession());
                }
            }
        };
        this.__preparedStmtOfDeleteByTimestampAndLevel = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM event WHERE timestamp < ? AND level <= ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByTimestamp = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM event WHERE timestamp < ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(EventEntity entity) {
        // Applies Room's check against blocking DAO calls inside a suspending transaction before
        // opening its own transaction.
        this.__db.assertNotSuspendingTransaction();
        // endTransaction in the finally block commits if setTransactionSuccessful ran, and rolls
        // back if insert threw first.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfEventEntity.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteByTimestampAndLevel(long timestamp, int level) {
        this.__db.assertNotSuspendingTransaction();
        // The acquired statement must be handed back with release, which the finally block does
        // even when the delete fails.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByTimestampAndLevel.acquire();
        int _argIndex = 1;
        // Indices follow placeholder order, timestamp first and level second. For example, (1000,
        // 2) removes a row with timestamp 999 and level 2, but keeps rows with timestamp 1000 or
        // level 3.
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, level);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Runs after endTransaction, so the statement is returned whether the delete committed
            // or threw.
            this.__preparedStmtOfDeleteByTimestampAndLevel.release(_stmt);
        }
    }

    @Override
    public void deleteByTimestamp(long timestamp) {
        this.__db.assertNotSuspendingTransaction();
        // Same acquire, bind, transaction and release sequence as above, with only the timestamp
        // bound; every older row goes regardless of level.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByTimestamp.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, timestamp);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByTimestamp.release(_stmt);
        }
    }

    /**
     * Empty list: this DAO needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
