/*
 * Room data access for the event table: one insert and two age-based deletes.
 */
package eventlog.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.soltevel.logger.room.entity.EventEntity;

@Dao
public interface EventDao {

    @Insert
    void insert(EventEntity entity);

    /**
     * Strict < on timestamp, inclusive <= on level.
     */
    @Query("DELETE FROM event WHERE timestamp < :timestamp AND level <= :level")
    void deleteByTimestampAndLevel(long timestamp, int level);

    @Query("DELETE FROM event WHERE timestamp < :timestamp")
    void deleteByTimestamp(long timestamp);
}
