package com.pribelix.android.sdk.internal.tracking.event;

import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.internal.network.PayloadBuilder;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.internal.settings.Validation;

import org.json.JSONObject;

/**
 * Sends custom app events to the app event endpoint. Every method swallows any exception from the
 * HTTP call and only logs it, so callers never learn whether an event was delivered.
 */
public class EventService {

    private Settings settings;
    private HttpClient httpClient;

    public EventService(Settings settings, HttpClient httpClient) {
        this.settings = settings;
        this.httpClient = httpClient;
    }

    /**
     * Method that will register a custom App Event on the current running device
     *
     * @param eventType
     * @param eventLabel
     */
    public void registerAppEvent(String eventType, String eventLabel) {
        // A new builder is made per call so the payload reflects the settings as they are at this
        // moment.
        PayloadBuilder builder = new PayloadBuilder(settings);
        // The phash is read from settings at call time, so an empty stored phash sends the event
        // without one.
        JSONObject appEventPayload = builder.constructAppEventPayloadObject(eventType, eventLabel, settings.getPhash());
        try {
            httpClient.httpPostWithPayload(PribelixEndpoints.appEventUrl, appEventPayload);
        } catch (Exception e) {
            Logger.e("OlAndroidLibrary: ###ERROR### - Exception generated while making HTTP call to Pribelix.");
        }
    }

    /**
     * Method that will register a custom App Event on the current running device
     *
     * @param eventType
     * @param eventLabel
     * @param eventPhash
     */
    public void registerAppEvent(String eventType, String eventLabel, String eventPhash) {
        // Same as the two-argument form, except the caller's phash is used and the stored one is
        // ignored.
        PayloadBuilder builder = new PayloadBuilder(settings);
        JSONObject appEventPayload = builder.constructAppEventPayloadObject(eventType, eventLabel, eventPhash);
        try {
            httpClient.httpPostWithPayload(PribelixEndpoints.appEventUrl, appEventPayload);
        } catch (Exception e) {
            Logger.e("OlAndroidLibrary: ###ERROR### - Exception generated while making HTTP call to Pribelix.");
        }
    }

    /**
     * Method that will register a custom App Event for the given client device UUID
     *
     * @param clientsOwnDeviceUUID
     * @param eventType
     * @param eventLabel
     */
    public void registerAppEventForDevice(String clientsOwnDeviceUUID, String eventType, String eventLabel) {
        // An invalid UUID drops the event silently, with no log line and no request.
        if (Validation.isValidDeviceUuid(clientsOwnDeviceUUID)) {
            // overwrite device UUID
            settings.setDeviceUuidKey(clientsOwnDeviceUUID);

            // The builder must be created after the UUID is overwritten so the payload carries the
            // new device id.
            PayloadBuilder builder = new PayloadBuilder(settings);
            JSONObject appEventPayload = builder.constructAppEventPayloadObject(eventType, eventLabel, settings.getPhash());

            try {
                httpClient.httpPostWithPayload(PribelixEndpoints.appEventUrl, appEventPayload);
            } catch (Exception e) {
                Logger.e("OlAndroidLibrary: Exception generated while making HTTP call to Pribelix.");
            }
        }
    }

    /**
     * Method that will register a custom App Event for the given client device UUID
     *
     * @param clientsOwnDeviceUUID
     * @param eventType
     * @param eventLabel
     * @param eventPhash
     */
    public void registerAppEventForDevice(String clientsOwnDeviceUUID, String eventType, String eventLabel, String eventPhash) {
        if (Validation.isValidDeviceUuid(clientsOwnDeviceUUID)) {
            // Overwrites the stored device UUID before the builder reads settings, and the change
            // persists for later calls.
            settings.setDeviceUuidKey(clientsOwnDeviceUUID);
            PayloadBuilder builder = new PayloadBuilder(settings);
            JSONObject appEventPayload = builder.constructAppEventPayloadObject(eventType, eventLabel, eventPhash);
            try {
                httpClient.httpPostWithPayload(PribelixEndpoints.appEventUrl, appEventPayload);
            } catch (Exception e) {
                Logger.e("OlAndroidLibrary: Exception generated while making HTTP call to Pribelix.");
            }
        }
    }
}
