package com.jalsanor.manager;

import com.jalsanor.bean.Config;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.bean.NewMessageResult;
import com.torvovik.jalsanor.webserviceproxy.RxServiceProxy;

import io.reactivex.Observable;

/**
 * The server's map of operation URLs for the newer screens and the API they call the web service
 * with. The map is fetched through the web-service proxy's /config operation, the same one the
 * older screens use, and handed to Config as JSON.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private static final RxServiceProxy API = new RxServiceProxy();

    private Config config;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static RxServiceProxy getApi() {
        return API;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Observable<Config> fetchConfig() {
        return API.getConfig().map(result -> new Config(result.getEntity().toString()));
    }

    public Observable<HttpResult<NewMessageResult>> getNewMessages(long updateTime) {
        return API.getNewMessages(updateTime);
    }
}
