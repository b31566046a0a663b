package com.jalsanor.db;

import com.jalsanor.db.entity.LocalRecord;

import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;

/**
 * The local records in the ObjectBox store.
 */
public class RecordDao {

    private final Box<LocalRecord> box;

    public RecordDao(BoxStore store) {
        box = store.boxFor(LocalRecord.class);
    }

    public List<LocalRecord> getAll() {
        return box.getAll();
    }

    public void update(LocalRecord record) {
        box.put(record);
    }
}
