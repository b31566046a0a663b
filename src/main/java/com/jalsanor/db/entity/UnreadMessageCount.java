package com.jalsanor.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

/**
 * New messages not yet read by one user, and when they were last asked for (ms).
 */
@Entity
public class UnreadMessageCount {
    @Id
    private long id;
    @Index
    private long uid;
    private int count;
    private long upadteTime;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public long getUpadteTime() { return upadteTime; }
    public void setUpadteTime(long upadteTime) { this.upadteTime = upadteTime; }
}
