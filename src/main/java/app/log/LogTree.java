/*
 * Turns logger calls into EventEntity records and hands them to a LogWriter for storage. log drops
 * priorities of 2 and below, then buildEntity splits the tag at its first '#' into business and
 * tag and stamps time, pid, thread name and message. Off the main thread it also records a class
 * and method from a fixed stack frame and attaches the session string. That session string is
 * built once in the constructor from the start time, the custom info and the app's version name
 * and code.
 */
package app.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.soltevel.logger.room.entity.EventEntity;

import app.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogTree extends Logger.Tree {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public final Context context;
    public final String pid;
    public final String startTime;
    /**
     * Stays null if initSessionInfo fails, so events then carry no session.
     */
    public String sessionInfo;
    public final LogWriter writer;

    public LogTree(String customInfo, LogWriter writer, Context context) {
        pid = String.valueOf(android.os.Process.myPid());
        this.writer = writer;
        this.context = context;
        startTime = DATE_FORMAT.format(System.currentTimeMillis());
        // Must run after startTime and context are assigned, because initSessionInfo reads both.
        initSessionInfo(customInfo);
    }

    @Override
    public void log(int priority, String tag, String message, Throwable throwable) {
        // With the android.util.Log numbering used by LogWriter's level table, VERBOSE is 2, so
        // verbose calls are dropped and DEBUG (3) and higher are kept.
        if (priority <= 2) {
            return;
        }

        // A null result for an unusable tag is passed on, and LogWriter.log ignores null.
        EventEntity event = buildEntity(priority, tag, message);

        writer.log(event);
    }

    // The tag has the form "business#tag"; tags without '#' are not stored.
    @Nullable
    public final EventEntity buildEntity(int priority, String tag, String message) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        // Only the first '#' splits, e.g. "chat#room#send" gives business "chat" and tag
        // "room#send"; a leading '#' gives an empty business.
        int split = tag.indexOf("#");
        if (split == -1) {
            return null;
        }
        String b = tag.substring(0, split);
        String t = tag.substring(split + 1);
        EventEntity event = new EventEntity();
        event.setTimestamp(System.currentTimeMillis());
        event.setLevel(priority);
        event.setBusiness(b);
        event.setTag(t);
        event.setPid(pid);
        event.setMessage(message);
        Thread currentThread = Thread.currentThread();
        event.setThread(currentThread.getName());

        Thread mainThread = Looper.getMainLooper().getThread();
        // Main-thread events return early, so they never get class, method or session set.
        if (currentThread == mainThread) {
            return event;
        }

        StackTraceElement[] stackTrace = currentThread.getStackTrace();

        // The fixed index 9 picks the frame, so adding or removing calls between the logging
        // caller and here changes which frame is recorded; with 9 or fewer frames these fields
        // stay unset.
        if (stackTrace.length > 9) {
            StackTraceElement element = stackTrace[9];
            String nameOfClass = element.getClassName();
            String nameOfMethod = element.getMethodName();

            event.setNameOfClass(nameOfClass);
            event.setNameOfMethod(nameOfMethod);
            event.setSession(sessionInfo);
        }
        return event;
    }

    public void initSessionInfo(String customInfo) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // The result reads "<start time> <customInfo> <versionName>.<versionCode>", e.g.
            // version name 1.2 and code 34 end it with " 1.2.34"; empty customInfo adds nothing.
            stringBuilder.append(startTime);

            if (!TextUtils.isEmpty(customInfo)) {
                stringBuilder.append(" ").append(customInfo);
            }

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_ACTIVITIES
            );
            if (packageInfo != null) {
                stringBuilder.append(" ")
                        .append(packageInfo.versionName)
                        .append(".")
                        .append(packageInfo.versionCode);
            }
            sessionInfo = stringBuilder.toString();
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {

        }
    }
}
