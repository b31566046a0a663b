package com.jalsanor.manager;

import com.data.JalsaNorData;
import com.google.gson.Gson;
import com.jalsanor.bean.Config;
import com.jalsanor.network.HttpStatus;
import com.torvovik.jalsanor.webserviceproxy.models.ConfigModel;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;

import io.reactivex.Observable;

/**
 * The server's map of operation URLs for the newer screens. It is fetched through the web-service
 * proxy's /config operation, the same one the older screens use, and handed to Config as JSON.
 */
public class ConfigManager {

	private static final ConfigManager INSTANCE = new ConfigManager();

	private Config config;

	public static ConfigManager getInstance() {
		return INSTANCE;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	public Observable<Config> fetchConfig() {
		return Observable.fromCallable(() -> {
			ResultModel<ConfigModel> result = JalsaNorData.gPatientServiceProxy.getConfig("1", JalsaNorData.appId);
			if (result.getCode() != 0) {
				throw new HttpStatus(result.getMsg());
			}
			return new Config(new Gson().toJson(result.getData()));
		});
	}
}
