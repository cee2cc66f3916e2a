/*
 * Stores time records keyed by current user, target user and card type; upsert overwrites the
 * newest row matching that triple instead of adding another, and inserts only when none matches.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.room.entity.CardType
import app.room.entity.UserSimpleTimeRecord

@Dao
interface UserTimeRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecord(record: UserSimpleTimeRecord)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateRecord(record: UserSimpleTimeRecord)

    /**
     * ORDER BY id DESC LIMIT 1 returns the highest-id row when several match, and null when none
     * do.
     */
    @Query("SELECT * FROM user_simple_time_record WHERE current_uid == :currentUid AND target_uid == :targetUid AND type == :type ORDER BY id DESC LIMIT 1")
    suspend fun findLatestRecord(currentUid: String, targetUid: String, type: CardType): UserSimpleTimeRecord?

    suspend fun upsert(record: UserSimpleTimeRecord) {
        val existing = findLatestRecord(record.currentUid, record.targetUid, record.type)
        if (existing != null) {
            // 用已存在记录的 ID 复制传入的数据对象，再执行 update
            val toUpdate = record.copy(id = existing.id)
            updateRecord(toUpdate)
        } else {
            // No row matches the triple, so the record is inserted with its own id.
            insertRecord(record)
        }
    }
}
