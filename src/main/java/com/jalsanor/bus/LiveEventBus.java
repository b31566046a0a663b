package com.jalsanor.bus;

import androidx.lifecycle.MutableLiveData;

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
			data = new MutableLiveData<>();
			bus.put(key, data);
		}
		return (MutableLiveData<T>) data;
	}
}
