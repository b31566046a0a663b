package com.jalsanor.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

/**
 * A downloaded app version: the version it is (key) and its DownloadManager id.
 */
@Entity
public class VersionRecord {
    @Id
    private long id;
    @Index
    private String key;
    private long downloadId;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public long getDownloadId() { return downloadId; }
    public void setDownloadId(long downloadId) { this.downloadId = downloadId; }
}
