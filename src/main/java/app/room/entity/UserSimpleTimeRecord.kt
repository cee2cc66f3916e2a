/*
 * A Room row pairing the current and target uids with a CardType and a timestamp; the default id 0
 * lets Room assign the key.
 */
package app.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_simple_time_record")
data class UserSimpleTimeRecord(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    @ColumnInfo(name = "current_uid")
    val currentUid: String,

    @ColumnInfo(name = "target_uid")
    val targetUid: String,

    @ColumnInfo(name = "type")
    val type: CardType,

    @ColumnInfo(name = "timestamp")
    val timestamp: Long
)
