package app.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "gift_file")
class GiftFile(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    @ColumnInfo(name = "giftId")
    val giftId: String,
    @ColumnInfo(name = "giftName")
    val giftName: String,
    @ColumnInfo(name = "url")
    val url: String,
    @ColumnInfo(name = "type")
    val type: String,
    @ColumnInfo(name = "localFile")
    val localFile: String,
)
