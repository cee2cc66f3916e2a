package app.db.dao

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.room.entity.GiftFile
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * Room's implementation of [GiftDao] for AppDataBase's gift_file table.
 */
class GiftFileDaoImpl(private val db: RoomDatabase) : GiftDao {
    private val insertAdapter = object : EntityInsertionAdapter<GiftFile>(db) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `gift_file` (`id`,`giftId`,`giftName`,`url`,`type`,`localFile`) VALUES (nullif(?, 0),?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: GiftFile) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindString(2, entity.giftId)
            statement.bindString(3, entity.giftName)
            statement.bindString(4, entity.url)
            statement.bindString(5, entity.type)
            statement.bindString(6, entity.localFile)
        }
    }

    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<GiftFile>(db) {
        override fun createQuery() =
            "UPDATE OR REPLACE `gift_file` SET `id` = ?,`giftId` = ?,`giftName` = ?,`url` = ?,`type` = ?,`localFile` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: GiftFile) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindString(2, entity.giftId)
            statement.bindString(3, entity.giftName)
            statement.bindString(4, entity.url)
            statement.bindString(5, entity.type)
            statement.bindString(6, entity.localFile)
            statement.bindLong(7, entity.id.toLong())
        }
    }

    override fun observeGifts(): Flow<List<GiftFile>> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM gift_file", 0)
        return CoroutinesRoom.createFlow(db, false, arrayOf("gift_file"), Callable {
            readGifts(statement, release = false)
        })
    }

    override suspend fun loadGifts(): List<GiftFile> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM gift_file", 0)
        return CoroutinesRoom.execute(db, false, null, Callable { readGifts(statement, release = true) })
    }

    override suspend fun insertGift(gift: GiftFile) {
        CoroutinesRoom.execute(db, true, Callable {
            db.beginTransaction()
            try {
                insertAdapter.insert(gift)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        })
    }

    override suspend fun updateGift(gift: GiftFile) {
        CoroutinesRoom.execute(db, true, Callable {
            db.beginTransaction()
            try {
                updateAdapter.handle(gift)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        })
    }

    private fun readGifts(statement: RoomSQLiteQuery, release: Boolean): List<GiftFile> {
        val cursor = query(db, statement, false, null)
        try {
            val id = getColumnIndexOrThrow(cursor, "id")
            val giftId = getColumnIndexOrThrow(cursor, "giftId")
            val giftName = getColumnIndexOrThrow(cursor, "giftName")
            val url = getColumnIndexOrThrow(cursor, "url")
            val type = getColumnIndexOrThrow(cursor, "type")
            val localFile = getColumnIndexOrThrow(cursor, "localFile")
            val result = ArrayList<GiftFile>(cursor.count)
            while (cursor.moveToNext()) {
                result += GiftFile(
                    cursor.getInt(id), cursor.getString(giftId), cursor.getString(giftName),
                    cursor.getString(url), cursor.getString(type), cursor.getString(localFile),
                )
            }
            return result
        } finally {
            cursor.close()
            if (release) statement.release()
        }
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
