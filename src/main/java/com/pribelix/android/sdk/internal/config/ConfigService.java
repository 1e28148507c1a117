/*
 * Loads a per-app JSON configuration from a remote endpoint, keeps it in configJSON, and caches
 * the raw text in private SharedPreferences so it can be reused offline or after a failed request.
 * getInstance creates one shared instance, whose constructor reads the cache and sets the status
 * to ConfigLoadedFromCache when that succeeds. loadConfig issues an HTTP GET, or reads the cache
 * in offline mode. After a network result it sets configStatus, calls the caller's handler, then
 * runs every handler that waitForConfigToLoad queued while the status was still ConfigNotLoaded.
 * serviceEnabled and serviceConfig read the "services" and "configs" objects from whatever
 * configJSON currently holds.
 */
package com.pribelix.android.sdk.internal.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.network.HttpResponseHandler;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.internal.settings.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config service to load remotely configured service settings
 *
 */
public class ConfigService {

    /**
     * Callback that receives the status a load attempt ended in.
     */
    public interface ConfigCompletionHandler {
        void completedWithStatus(ConfigCompletionStatus status);
    }

    /**
     * ConfigNotLoaded is the only status that makes waitForConfigToLoad queue a handler; the other
     * three make it call the handler at once.
     */
    public enum ConfigCompletionStatus {
        ConfigNotLoaded,
        ConfigLoaded,
        ConfigLoadedFromCache,
        ConfigError
    }

    /**
     * Each constant holds the key looked up under both "services" and "configs" in the JSON.
     */
    public enum ConfigServiceType {
        GEO("geo_regions"),
        BEACON("ibeacon"),
        PERMISSION("permission");

        ConfigServiceType(String typeString) {
            this.serviceName = typeString;
        }

        private String serviceName;
    }

    /**
     * Name of the private preferences file that holds the cached config string.
     */
    private static final String PREFERENCE_NAME = "CONFIGPREFERENCE";
    private static final String CONFIG_VALUE_KEY = "CONFIGKEY";

    private static ConfigService instance = null;
    private Context context;
    private SharedPreferences preferences;
    private Settings settings;
    final HttpClient client;
    private JSONObject configJSON;
    /**
     * Handlers waiting for the first load; access is synchronized on the list itself.
     */
    private List<ConfigCompletionHandler> ServiceCompletionQueue = new ArrayList<>();
    private ConfigCompletionStatus configStatus;

    /**
     * Synchronized so only one instance is created; settings and client from later calls are
     * ignored once it exists.
     */
    public static synchronized ConfigService getInstance(Settings settings, HttpClient client) {
        if (null == instance) {
            instance = new ConfigService(settings.getContext(), settings, client);
        }
        return instance;
    }

    protected ConfigService(Context context, Settings settings, HttpClient client) {
        this.context = context;
        this.settings = settings;
        this.client = client;

        this.preferences = this.context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        this.configStatus = ConfigCompletionStatus.ConfigNotLoaded;

        // Reading the cache here lets serviceEnabled and serviceConfig answer before any network
        // call finishes.
        if (loadConfigFromFile()) {
            this.configStatus = ConfigCompletionStatus.ConfigLoadedFromCache;
            flushServiceQueue();
        }
    }

    public void loadConfig(final ConfigCompletionHandler completionHandler, boolean offlineMode) {
        // The cache path runs only when offlineMode is true and a stored string parses; it calls
        // the handler synchronously, and every other case goes to the network.
        if (offlineMode && loadConfigFromFile()) {
            this.configStatus = ConfigCompletionStatus.ConfigLoadedFromCache;
            completionHandler.completedWithStatus(configStatus);
        } else {
            final ConfigService service = this;

            // build endpoint url for library version
            String baseConfig = PribelixEndpoints.configServiceUrl + "/config/application/android/" + settings.getAppKey();
            // For app key K and library version V this gives configServiceUrl +
            // "/config/application/android/K?sdkVersion=V".
            String urlString = baseConfig + "?sdkVersion=" + settings.getLibraryVersion();

            Logger.v("Load config from " + urlString);

            client.httpGet(urlString, new HttpResponseHandler() {
                @Override
                public void onResponse(String response) {
                    Logger.d("Config loaded from server");
                    Logger.v("Config data " + response);
                    try {
                        // If parsing fails, configJSON keeps its earlier value (a cached copy or
                        // null) and the steps below still run.
                        service.configJSON = JSONObjectInstrumentation.init(response);
                    } catch (JSONException e) {
                        Logger.e("Error parsing JSON config", e);
                    }
                    // Saving and setting the status before the callbacks means both the caller's
                    // handler and the queued handlers see ConfigLoaded.
                    saveConfigToFile();
                    service.configStatus = ConfigCompletionStatus.ConfigLoaded;
                    completionHandler.completedWithStatus(service.configStatus);
                    flushServiceQueue();
                }

                @Override
                public void onError(String response, int responseCode) {
                    Logger.d("Could not load config " + response);
                    // On an error response the cached copy is used if one parses; otherwise the
                    // status becomes ConfigError, and queued handlers get the same status.
                    if (loadConfigFromFile()) {
                        service.configStatus = ConfigCompletionStatus.ConfigLoadedFromCache;
                        completionHandler.completedWithStatus(service.configStatus);
                    } else {
                        service.configStatus = ConfigCompletionStatus.ConfigError;
                        completionHandler.completedWithStatus(service.configStatus);
                    }
                    flushServiceQueue();
                }

                @Override
                public void onFailure(IOException ex) {
                    // A transport failure falls back to the cache in the same way as an error
                    // response.
                    Logger.e("Could not load config", ex);
                    if (loadConfigFromFile()) {
                        service.configStatus = ConfigCompletionStatus.ConfigLoadedFromCache;
                        completionHandler.completedWithStatus(service.configStatus);
                    } else {
                        service.configStatus = ConfigCompletionStatus.ConfigError;
                        completionHandler.completedWithStatus(ConfigCompletionStatus.ConfigError);
                    }
                    flushServiceQueue();
                }
            });
        }
    }

    /**
     * Save current config to file for offline use
     */
    public void saveConfigToFile() {
        Logger.d("Save config to file");
        if (null == this.configJSON) {
            Logger.d("Can't save null config");
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            String jsonStr = (
                    (configJSON instanceof JSONObject) ?
                            JSONObjectInstrumentation.toString(configJSON) :
                            configJSON.toString()
            );

            editor.putString(CONFIG_VALUE_KEY, jsonStr);

            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        }
    }

    /**
     * Load current config from file for offline use
     */
    public boolean loadConfigFromFile() {
        Logger.d("Load config from file");
        // A null default means the key was never stored.
        String possibleConfig = preferences.getString(CONFIG_VALUE_KEY, null);
        Logger.v("Config String " + possibleConfig);

        if (null == possibleConfig) {
            Logger.d("No config found");
            return false;
        } else {
            try {
                // Only a successful parse replaces configJSON; on a parse error it keeps its
                // current value and false is returned.
                this.configJSON = JSONObjectInstrumentation.init(possibleConfig);
                return true;
            } catch (JSONException e) {
                Logger.e("Error saving JSON config", e);
                return false;
            }
        }
    }

    /**
     * Returns false when no config is loaded or the service key is missing or not a boolean;
     * throws JSONException when the config has no "services" object.
     */
    public boolean serviceEnabled(ConfigServiceType serviceType) throws JSONException {
        if (null != configJSON) {
            JSONObject serviceObject = configJSON.getJSONObject("services");
            return serviceObject.optBoolean(serviceType.serviceName, false);
        }

        return false;
    }

    /**
     * Returns null when no config is loaded or it lacks "configs"; throws JSONException when the
     * service key is missing or is not an object.
     */
    public JSONObject serviceConfig(ConfigServiceType serviceType) throws JSONException {
        Logger.d("Load server " + serviceType.name());
        if (null != configJSON && configJSON.has("configs")) {
            JSONObject configObjects = configJSON.getJSONObject("configs");
            return configObjects.getJSONObject(serviceType.serviceName);
        } else {
            Logger.d("Config is null or missing 'configs element'");
            return null;
        }
    }

    /**
     * Runs each queued handler with the current status on the calling thread while holding the
     * list's lock, then empties the list so no handler runs twice.
     */
    private void flushServiceQueue() {
        Logger.v("Flush service queue");
        synchronized (ServiceCompletionQueue) {
            for (ConfigCompletionHandler handler : ServiceCompletionQueue) {
                handler.completedWithStatus(ConfigService.this.configStatus);
            }
            ServiceCompletionQueue.clear();
        }
    }

    /**
     * If the status is still ConfigNotLoaded the handler waits for the next flush; otherwise it
     * runs at once with the current status, including ConfigError.
     */
    public void waitForConfigToLoad(ConfigCompletionHandler completionHandler) {
        if (ConfigCompletionStatus.ConfigNotLoaded == configStatus) {
            Logger.d("Config not loaded, adding to queue");
            //we need to queue this until the config has loaded
            synchronized (ServiceCompletionQueue) {
                ServiceCompletionQueue.add(completionHandler);
            }
        } else {
            Logger.d("Config already loaded");
            //if the config is already loaded we can just run the completion handler without queueing
            completionHandler.completedWithStatus(ConfigService.this.configStatus);
        }
    }
}
