package app.db.dao

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.gift.db.GiftTypeConverters
import app.room.entity.CardType
import app.room.entity.UserSimpleTimeRecord
import java.util.concurrent.Callable

/**
 * Room's implementation of [UserTimeRecordDao] for AppDataBase's user_simple_time_record table;
 * the card type is stored through [GiftTypeConverters].
 */
class UserTimeRecordDaoImpl(private val db: RoomDatabase) : UserTimeRecordDao {
    private val converters = GiftTypeConverters()

    private val insertAdapter = object : EntityInsertionAdapter<UserSimpleTimeRecord>(db) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `user_simple_time_record` (`id`,`current_uid`,`target_uid`,`type`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: UserSimpleTimeRecord) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindString(2, entity.currentUid)
            statement.bindString(3, entity.targetUid)
            statement.bindString(4, converters.typeToString(entity.type))
            statement.bindLong(5, entity.timestamp)
        }
    }

    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<UserSimpleTimeRecord>(db) {
        override fun createQuery() =
            "UPDATE OR REPLACE `user_simple_time_record` SET `id` = ?,`current_uid` = ?,`target_uid` = ?,`type` = ?,`timestamp` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: UserSimpleTimeRecord) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindString(2, entity.currentUid)
            statement.bindString(3, entity.targetUid)
            statement.bindString(4, converters.typeToString(entity.type))
            statement.bindLong(5, entity.timestamp)
            statement.bindLong(6, entity.id.toLong())
        }
    }

    override suspend fun insertRecord(record: UserSimpleTimeRecord) {
        CoroutinesRoom.execute(db, true, Callable {
            db.beginTransaction()
            try {
                insertAdapter.insert(record)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        })
    }

    override suspend fun updateRecord(record: UserSimpleTimeRecord) {
        CoroutinesRoom.execute(db, true, Callable {
            db.beginTransaction()
            try {
                updateAdapter.handle(record)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        })
    }

    override suspend fun findLatestRecord(currentUid: String, targetUid: String, type: CardType): UserSimpleTimeRecord? {
        val statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM user_simple_time_record WHERE current_uid == ? AND target_uid == ? AND type == ? ORDER BY id DESC LIMIT 1", 3
        )
        statement.bindString(1, currentUid)
        statement.bindString(2, targetUid)
        statement.bindString(3, converters.typeToString(type))
        return CoroutinesRoom.execute(db, false, null, Callable {
            val cursor = query(db, statement, false, null)
            try {
                if (!cursor.moveToFirst()) return@Callable null
                UserSimpleTimeRecord(
                    id = cursor.getInt(getColumnIndexOrThrow(cursor, "id")),
                    currentUid = cursor.getString(getColumnIndexOrThrow(cursor, "current_uid")),
                    targetUid = cursor.getString(getColumnIndexOrThrow(cursor, "target_uid")),
                    type = converters.stringToType(cursor.getString(getColumnIndexOrThrow(cursor, "type"))),
                    timestamp = cursor.getLong(getColumnIndexOrThrow(cursor, "timestamp")),
                )
            } finally {
                cursor.close()
                statement.release()
            }
        })
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
