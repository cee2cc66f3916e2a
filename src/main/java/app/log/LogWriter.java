/*
 * Stores EventEntity records in a LogDatabase on its own HandlerThread, so callers only post work
 * and never wait on database I/O. Every insert and the cleanup run on that one thread, which keeps
 * them in order. Twenty seconds after construction a single cleanup deletes entries older than one
 * month and, when debug is off, low-level entries older than three days. Database failures are
 * caught and dropped.
 */
package app.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.soltevel.logger.room.entity.EventEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.log.db.LogDatabase;

public class LogWriter {
    public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    /**
     * Indexed by priority, e.g. LEVEL_NAMES[5] is "WARN".
     */
    public static final String[] LEVEL_NAMES = new String[]{"0", "1", "VERBOSE", "DEBUG", "INFO", "WARN", "ERROR", "ASSERT"};
    public final boolean debugEnabled;
    public final Handler handler;
    public final Gson gson;
    public final LogDatabase database;

    public LogWriter(boolean debugEnabled, Context context) {
        this.debugEnabled = debugEnabled;
        gson = new Gson();

        //初始化异步线程
        HandlerThread logThread = new HandlerThread("thread_log");
        logThread.start();
        handler = new Handler(logThread.getLooper());

        //日志db
        database = new LogDatabase(context);

        //删除超出时间的日志
        scheduleCleanup();
    }

    private void cleanupOldLogs() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        try {

            database.deleteBefore(calendar.getTimeInMillis());

            if (!debugEnabled) {
                Calendar calendar2 = Calendar.getInstance();
                calendar2.add(Calendar.DAY_OF_MONTH, -3);
                // Release builds prune entries up to level bound 3 (DEBUG in LEVEL_NAMES) after
                // three days, while higher levels keep the one-month limit.
                database.deleteBeforeUpToLevel(calendar2.getTimeInMillis(), 3);
            }

        } catch (Exception exception) {
        }
    }


    private void saveEntity(EventEntity event) {
        try {
            database.insert(event);
        } catch (Throwable ignore) {

        }
    }

    public final void scheduleCleanup() {
        // Runs once, 20000 ms after construction, on the log thread; it is not rescheduled.
        handler.postDelayed(this::cleanupOldLogs,20000);
    }

    public void log(@Nullable EventEntity event) {
        if (event == null) {
            return;
        }
        // The event is captured by the lambda and inserted later on the log thread, in post order.
        handler.post(() -> saveEntity(event));
    }
}
