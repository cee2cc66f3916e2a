/*
 * Reads gift_file rows either as a live Flow or as a one-shot list, and saves a GiftFile by
 * choosing update or insert from its id.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.room.entity.GiftFile
import kotlinx.coroutines.flow.Flow

@Dao
interface GiftDao {
   @Query("SELECT * FROM gift_file")
   fun observeGifts(): Flow<List<GiftFile>>

   @Query("SELECT * FROM gift_file")
   suspend fun loadGifts(): List<GiftFile>

   @Insert(onConflict = OnConflictStrategy.REPLACE)
   suspend fun insertGift(gift: GiftFile)

   @Update(onConflict = OnConflictStrategy.REPLACE)
   suspend fun updateGift(gift: GiftFile)

   suspend fun upsert(gift: GiftFile) {
      // An id of 0 or below is taken as not yet stored, so that gift is inserted.
      if (gift.id > 0) {
         updateGift(gift)
      } else {
         insertGift(gift)
      }
   }
}
