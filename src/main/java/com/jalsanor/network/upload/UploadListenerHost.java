package com.jalsanor.network.upload;

import androidx.annotation.NonNull;

import com.jalsanor.db.entity.UploadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the events of record uploads to the listeners registered with it: the uploader reports
 * each event here, once, and every listener gets it.
 */
public class UploadListenerHost {

    public interface UploadListener {
        void onUploadStart(@NonNull UploadTask task);

        void onUploadProgress(@NonNull UploadTask task, int progress);

        void onUploadSuccess(@NonNull UploadTask task);

        void onUploadFailure(@NonNull UploadTask task);

        void onUploadCancel(@NonNull UploadTask task);

        void onUploadError(@NonNull UploadTask task);
    }

    private final List<UploadListener> listeners = new ArrayList<>();

    public void register(UploadListener listener) {
        listeners.add(listener);
    }

    public void unregister(UploadListener listener) {
        listeners.remove(listener);
    }

    public void onUploadStart(@NonNull UploadTask task) {
        for (UploadListener l : new ArrayList<>(listeners)) l.onUploadStart(task);
    }

    public void onUploadProgress(@NonNull UploadTask task, int progress) {
        for (UploadListener l : new ArrayList<>(listeners)) l.onUploadProgress(task, progress);
    }

    public void onUploadSuccess(@NonNull UploadTask task) {
        for (UploadListener l : new ArrayList<>(listeners)) l.onUploadSuccess(task);
    }

    public void onUploadFailure(@NonNull UploadTask task) {
        for (UploadListener l : new ArrayList<>(listeners)) l.onUploadFailure(task);
    }

    public void onUploadCancel(@NonNull UploadTask task) {
        for (UploadListener l : new ArrayList<>(listeners)) l.onUploadCancel(task);
    }

    public void onUploadError(@NonNull UploadTask task) {
        for (UploadListener l : new ArrayList<>(listeners)) l.onUploadError(task);
    }
}
