package com.jalsanor.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

/**
 * The upload of one local record (LocalRecord.getId()) to the server.
 */
@Entity
public class UploadTask {
    @Id
    private long id;
    @Index
    private long recordId;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getRecordId() { return recordId; }
    public void setRecordId(long recordId) { this.recordId = recordId; }
}
