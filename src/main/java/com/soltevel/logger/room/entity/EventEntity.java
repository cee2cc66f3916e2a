/*
 * Room maps this class to the "event" table with one column per private field, read and written
 * through the public getter and setter pairs. Each row holds one log record: process id,
 * timestamp, level, business, tag, message, thread, class name, method name and session.
 */
package com.soltevel.logger.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One log line in the "event" table of LoggerDatabase.
 */
@Entity(tableName = "event")
public class EventEntity {
    /**
     * With autoGenerate, an id of 0 on insert lets SQLite assign the next rowid, so new entities
     * should leave id unset.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String pid;
    /**
     * No unit or clock is fixed here, so ordering rows by time relies on every writer using the
     * same one.
     */
    private long timestamp;
    private int level;
    private String business;
    private String tag;
    private String message;
    private String thread;
    private String nameOfClass;
    private String nameOfMethod;
    private String session;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getBusiness() { return business; }
    public void setBusiness(String business) { this.business = business; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getThread() { return thread; }
    public void setThread(String thread) { this.thread = thread; }
    public String getNameOfClass() { return nameOfClass; }
    public void setNameOfClass(String nameOfClass) { this.nameOfClass = nameOfClass; }
    public String getNameOfMethod() { return nameOfMethod; }
    public void setNameOfMethod(String nameOfMethod) { this.nameOfMethod = nameOfMethod; }
    public String getSession() { return session; }
    public void setSession(String session) { this.session = session; }
}
