package com.jalsanor.bus;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Events between screens, view models and services, one LiveData per key: end_check,
 * bluetooth_state, checking_receiver_Base64, dialog_progress, dialog_progress_complete,
 * dialog_guardianship_complete, refresh_balance, refresh_remote_record, refresh_localrecord,
 * priority_recordId, introduction_load_complete, setting_page_update.
 */
public class LiveEventBus {

    private static final LiveEventBus INSTANCE = new LiveEventBus();

    private final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

    public static LiveEventBus get() {
        return INSTANCE;
    }

    public static LiveEventBus getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> data = bus.get(key);
        if (data == null) {
            data = new Event<>();
            bus.put(key, data);
        }
        return (MutableLiveData<T>) data;
    }

    /**
     * The event of a key: an observer hears the values set after it started observing, not the one
     * set before (a check opened later must not act on an earlier check's end or answer).
     */
    private static class Event<T> extends MutableLiveData<T> {
        private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();
        private int version;

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            super.observe(owner, wrap(observer));
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            super.observeForever(wrap(observer));
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            Observer<T> wrapper = wrappers.remove(observer);
            if (wrapper == null) {
                // a screen's observer ended with it: the wrapper itself is handed in
                wrappers.values().remove(observer);
            }
            super.removeObserver(wrapper != null ? wrapper : observer);
        }

        private Observer<T> wrap(Observer<? super T> observer) {
            int start = version;
            Observer<T> wrapper = new Observer<T>() {
                private int seen = start;

                @Override
                public void onChanged(T value) {
                    if (version > seen) {
                        seen = version;
                        observer.onChanged(value);
                    }
                }
            };
            wrappers.put(observer, wrapper);
            return wrapper;
        }
    }
}
