// Stand-in of Google Play services, the device's program that these machines lack (the host's part, as Launcher is):
// its availability as the client library checks it; its token service answers firebase-messaging's own request with
// this device's token, made once and kept; its location service answers LocationServices' settings check and location
// updates from Android's LocationManager.
package launch;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Base64;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingApi;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;

import androidx.fragment.app.FragmentActivity;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.robolectric.Shadows.shadowOf;

public final class PlayServices {

    /**
     * The same name is used to install the program, as the target of the token binding, for the
     * availability lookup and in the token's preferences file name.
     */
    static final String PACKAGE = "com.google.android.gms";

    private PlayServices() {
    }

    /**
     * Installs the program on the device, at the version that the app's Play services client library asks for
     * (GOOGLE_PLAY_SERVICES_VERSION_CODE). Play services of that version (12.0 on) takes firebase-messaging's token
     * request by its bound service "com.google.android.c2dm.intent.REGISTER", a Messenger.
     */
    public static void install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        // The installed code is the library's own constant, so when the library asks for that same
        // code, Availability's comparison returns success.
        info.setLongVersionCode(GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // The permission and its flag sit in parallel arrays: flag 0 belongs to permission 0, so
        // the two arrays must stay the same length.
        info.requestedPermissions = new String[] {"com.google.android.c2dm.permission.SEND"};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(info);
        // Binding an intent with the REGISTER action and this package resolves to TokenService's
        // component and returns the Messenger's binder, so the bind leads straight to
        // handleMessage without any service lifecycle.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.c2dm.intent.REGISTER").setPackage(PACKAGE),
                new ComponentName(PACKAGE, TokenService.class.getName()), new Messenger(new TokenService(app)).getBinder());
    }

    /** Answers a token request (its id in arg1) on its replyTo with this device's token under "data". */
    static final class TokenService extends Handler {
        private final Context context;

        TokenService(Context context) {
            // The handler runs on the main looper, so requests are handled only when that looper
            // runs its queue.
            super(Looper.getMainLooper());
            this.context = context;
        }

        @Override
        public void handleMessage(Message request) {
            Bundle data = new Bundle();
            // The token goes under "registration_id" inside the nested bundle, and arg1 is copied
            // from the request so the requester can match this reply to its request.
            data.putString("registration_id", token(context));
            Message reply = Message.obtain();
            reply.arg1 = request.arg1;
            reply.getData().putBundle("data", data);
            try {
                // handleMessage cannot throw a checked exception, so a failed send to replyTo
                // surfaces as an IllegalStateException on the main looper instead of being lost.
                request.replyTo.send(reply);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * The method is static and synchronized, so concurrent requests, even through different
         * TokenService instances, get one token: the first caller makes and stores it, and later
         * callers read it back.
         */
        private static synchronized String token(Context context) {
            // The token is kept in the app's private preferences, so it lasts as long as the app's
            // data does, and an empty data directory leads to a new token.
            SharedPreferences kept = context.getSharedPreferences(PACKAGE + ".token", Context.MODE_PRIVATE);
            String token = kept.getString("token", null);
            if (token == null) {
                // 96 random bytes encode to exactly 128 URL-safe characters (32 groups of 3 bytes,
                // each giving 4 characters), with no padding or line breaks.
                byte[] bytes = new byte[96];
                new SecureRandom().nextBytes(bytes);
                token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                // commit writes synchronously, so the stored token is in place before this method
                // returns, and any later call reads it instead of making another.
                kept.edit().putString("token", token).commit();
            }
            return token;
        }
    }

    /**
     * The availability check of Play services' client library (GoogleApiAvailability, GooglePlayServicesUtil), answered
     * from what is installed: success while this program is installed at a version the library accepts, else missing.
     */
    @Implements(value = GooglePlayServicesUtilLight.class, isInAndroidSdk = false)
    public static class Availability {

        /**
         * The check is answered only from what install put into the package manager; the real
         * library's own check never runs.
         */
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context, int minVersion) {
            try {
                long version = context.getPackageManager().getPackageInfo(PACKAGE, 0).getLongVersionCode();
                // Both codes are compared after integer division by 1000. An installed 12451000
                // against a required 12451009 gives 12451 >= 12451, so SUCCESS; against a required
                // 12452000 it gives 12451 < 12452, so SERVICE_MISSING.
                return version / 1000 >= minVersion / 1000 ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
            } catch (PackageManager.NameNotFoundException e) {
                // Without install the package is unknown, and that is reported as SERVICE_MISSING,
                // the same as a version that is too old.
                return ConnectionResult.SERVICE_MISSING;
            }
        }
    }

    /** The location service behind LocationServices' clients (robolectric.properties names this shadow). */
    @Implements(value = LocationServices.class, isInAndroidSdk = false)
    public static class Location {

        /**
         * The providers are read each time checkLocationSettings runs, not when the client is
         * made, so turning location off later still changes the answer.
         */
        @Implementation
        protected static SettingsClient getSettingsClient(Activity activity) {
            LocationManager manager = activity.getSystemService(LocationManager.class);
            return client(SettingsClient.class, List.of("checkLocationSettings"), (name, args) -> {
                boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                // Success needs the location switch on and at least one of GPS or network enabled;
                // in any other case the task fails.
                if (manager.isLocationEnabled() && (gps || network)) {
                    return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS,
                            new LocationSettingsStates(gps, network, false, true, true, false))));
                }
                // The failure carries a PendingIntent to the system location settings screen, so
                // startResolutionForResult on the ResolvableApiException opens that screen.
                PendingIntent settings = PendingIntent.getActivity(activity, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                return Tasks.forException(new ResolvableApiException(
                        new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "location off", settings)));
            });
        }

        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
            LocationManager manager = activity.getSystemService(LocationManager.class);
            // Each client has its own callback-to-listener map, so removeLocationUpdates finds
            // only callbacks that were added through the same client instance.
            Map<LocationCallback, LocationListener> listeners = new HashMap<>();
            return client(FusedLocationProviderClient.class, List.of("requestLocationUpdates", "removeLocationUpdates"), (name, args) -> {
                if (name.equals("requestLocationUpdates")) {
                    LocationRequest request = (LocationRequest) args[0];
                    LocationCallback callback = (LocationCallback) args[1];
                    // Each platform location is wrapped in a one-element LocationResult, and the
                    // listener is stored under its callback so that removal reaches this same
                    // platform listener.
                    LocationListener listener = location -> callback.onLocationResult(LocationResult.create(List.of(location)));
                    listeners.put(callback, listener);
                    // The interval comes from the request, the minimum distance is 0, and the
                    // looper is the caller's third argument.
                    manager.requestLocationUpdates(provider(request), request.getIntervalMillis(), 0f, listener, (Looper) args[2]);
                } else {
                    manager.removeUpdates(listeners.remove((LocationCallback) args[0]));
                }
                // Both requesting and removing complete at once with a null result.
                return Tasks.forResult(null);
            });
        }

        /** The older client API's members (LocationServices' static fields), on Play services of this device. */
        @Implementation
        protected static void __staticInitializer__() {
            // The Api's builder has no members of its own; Client.hasConnectedApi compares by
            // identity against this very object.
            ReflectionHelpers.setStaticField(LocationServices.class, "API", new Api<>("LocationServices.API",
                    new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {}, new Api.ClientKey<>()));
            ReflectionHelpers.setStaticField(LocationServices.class, "FusedLocationApi", client(FusedLocationProviderApi.class,
                    List.of("requestLocationUpdates", "removeLocationUpdates", "getLastLocation"), (name, args) -> {
                        // Every older-API call passes its GoogleApiClient first, and that client's
                        // context supplies the LocationManager.
                        Context context = ((GoogleApiClient) args[0]).getContext();
                        LocationManager manager = context.getSystemService(LocationManager.class);
                        if (name.equals("getLastLocation")) {
                            // getLastLocation answers with the passive provider's last known fix,
                            // which is null while nothing has been reported.
                            return manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                        }
                        // removeLocationUpdates takes (client, target) and requestLocationUpdates
                        // takes (client, request, target) or (client, request, target, looper), so
                        // the target is at index 1 or index 2.
                        Object target = args[args.length == 2 ? 1 : 2];
                        // Any earlier Update for an equal target is removed first, so a repeated
                        // request replaces the old one instead of doubling deliveries; for a
                        // removal this loop is all the work there is.
                        for (LocationListener update : shadowOf(manager).getLocationUpdateListeners()) {
                            if (update instanceof Update && ((Update) update).target.equals(target)) {
                                manager.removeUpdates(update);
                            }
                        }
                        if (name.equals("requestLocationUpdates")) {
                            LocationRequest request = (LocationRequest) args[1];
                            // Unlike the fused client, this path uses the request's minimum update
                            // distance and always delivers on the main looper, even when a looper
                            // is passed in.
                            manager.requestLocationUpdates(provider(request), request.getIntervalMillis(),
                                    request.getMinUpdateDistanceMeters(), new Update(context, target), Looper.getMainLooper());
                        }
                        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
                    }));
            ReflectionHelpers.setStaticField(LocationServices.class, "GeofencingApi", client(GeofencingApi.class,
                    List.of("addGeofences", "removeGeofences"), (name, args) -> {
                        Context context = ((GoogleApiClient) args[0]).getContext();
                        LocationManager manager = context.getSystemService(LocationManager.class);
                        // Each PendingIntent has one Fences listener on the LocationManager, and
                        // this loop finds the one for this call's intent.
                        Fences watched = null;
                        for (LocationListener listener : shadowOf(manager).getLocationUpdateListeners()) {
                            // The last argument is the PendingIntent for addGeofences(client,
                            // request, intent) and for removeGeofences(client, intent). For
                            // removeGeofences(client, ids) it is the id list, which matches no
                            // registration, so the next branch removes those ids from every
                            // registration.
                            if (listener instanceof Fences && ((Fences) listener).intent.equals(args[args.length - 1])) {
                                watched = (Fences) listener;
                            } else if (listener instanceof Fences && args[1] instanceof List) {
                                ((Fences) listener).fences.keySet().removeAll((List<?>) args[1]);
                            }
                        }
                        // Removing by PendingIntent unregisters its whole Fences; an intent with
                        // no registration is simply passed over, and success is still returned.
                        if (name.equals("removeGeofences") && watched != null) {
                            manager.removeUpdates(watched);
                        } else if (name.equals("addGeofences")) {
                            // The first request for an intent registers a Fences on the passive
                            // provider with zero interval and zero distance, so it sees every
                            // location any provider reports.
                            if (watched == null) {
                                watched = new Fences(context);
                                manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0f, watched, Looper.getMainLooper());
                            }
                            // Adding a request replaces the registration's PendingIntent and
                            // initial trigger for all of its fences, old ones included.
                            watched.add((GeofencingRequest) args[1], (PendingIntent) args[2]);
                            // The last known fix is fed in at once, so the initial trigger can
                            // fire as soon as the fences are added; with no fix yet, it fires on
                            // the first reported location.
                            android.location.Location last = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                            if (last != null) {
                                watched.onLocationChanged(last);
                            }
                        }
                        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
                    }));
        }

        /** High accuracy on GPS, the others on the network provider. */
        private static String provider(LocationRequest request) {
            return request.getPriority() == Priority.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        }

        interface Call {
            /**
             * args holds the raw call arguments, and it is null for a method with no parameters.
             */
            Object answer(String name, Object[] args);
        }

        /** A client with the members that the app calls; any other is not part of this stand-in. */
        private static <T> T client(Class<T> type, List<String> members, Call call) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
                // equals, hashCode and toString run on the Call object itself, so they never reach
                // answer and never throw the unsupported error.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(call, args);
                }
                // A method whose name is not in the list throws with that name; overloads share a
                // name, so all of them reach answer.
                if (!members.contains(method.getName())) {
                    throw new UnsupportedOperationException(method.getName());
                }
                return call.answer(method.getName(), args);
            }));
        }
    }
    /** A request of the older API: its locations go to the app's listener, or to its PendingIntent as a LocationResult. */
    static final class Update implements LocationListener {
        final Context context;
        /**
         * The target is either a gms LocationListener or a PendingIntent; equality with it decides
         * which Update a later request or removal replaces.
         */
        final Object target;

        Update(Context context, Object target) {
            this.context = context;
            this.target = target;
        }

        @Override
        public void onLocationChanged(android.location.Location location) {
            // A gms listener is called directly. Anything else is taken to be a PendingIntent, and
            // this Update is passed along as the registration so that a cancelled intent ends it.
            if (target instanceof com.google.android.gms.location.LocationListener) {
                ((com.google.android.gms.location.LocationListener) target).onLocationChanged(location);
            } else {
                send(context, (PendingIntent) target, new Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                        LocationResult.create(List.of(location))), this);
            }
        }
    }

    /**
     * The geofences watched for one PendingIntent, on the device's locations: a location that enters or leaves one (or
     * the first one, inside or out, as the request's initial trigger says) is sent to it as a GeofencingEvent.
     */
    static final class Fences implements LocationListener {
        final Context context;
        /**
         * Fences are kept by request id in insertion order, so a fence whose id is already present
         * replaces the old one.
         */
        final Map<String, Geofence> fences = new LinkedHashMap<>();
        /**
         * This holds the last in-or-out state per id. A missing entry means the fence has not been
         * seen yet, so the next location is judged by the initial trigger rather than by a change.
         */
        private final Map<String, Boolean> inside = new HashMap<>();
        PendingIntent intent;
        /**
         * These flags come from the latest request and are tested with & against
         * INITIAL_TRIGGER_ENTER or INITIAL_TRIGGER_EXIT.
         */
        private int initialTrigger;

        Fences(Context context) {
            this.context = context;
        }

        void add(GeofencingRequest request, PendingIntent intent) {
            this.intent = intent;
            initialTrigger = request.getInitialTrigger();
            for (Geofence fence : request.getGeofences()) {
                fences.put(fence.getRequestId(), fence);
                // Clearing the state makes a re-added id count as unseen, so the initial trigger
                // applies to it again.
                inside.remove(fence.getRequestId());
            }
        }

        @Override
        public void onLocationChanged(android.location.Location location) {
            // The map is keyed by transition, so one intent is sent per transition kind, in
            // ascending order of the transition constants, each listing every fence that made that
            // transition.
            Map<Integer, ArrayList<byte[]>> triggered = new TreeMap<>();
            for (Geofence fence : fences.values()) {
                float[] distance = new float[1];
                android.location.Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        fence.getLatitude(), fence.getLongitude(), distance);
                // The edge counts as inside: a point exactly 100 m from the centre of a 100 m
                // fence is in.
                boolean in = distance[0] <= fence.getRadius();
                Boolean was = inside.put(fence.getRequestId(), in);
                int transition = in ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                int initial = in ? GeofencingRequest.INITIAL_TRIGGER_ENTER : GeofencingRequest.INITIAL_TRIGGER_EXIT;
                // Example with a 100 m fence and initial trigger ENTER. The first location is 50 m
                // away: was is null and ENTER matches, so ENTER fires if the fence asks for
                // enters. The next is 150 m away: was is true and in is false, so EXIT fires if it
                // asks for exits. At 200 m nothing changes, so nothing is sent.
                if ((was == null ? (initialTrigger & initial) != 0 : was != in) && (fence.getTransitionTypes() & transition) != 0) {
                    triggered.computeIfAbsent(transition, key -> new ArrayList<>())
                            .add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) fence));
                }
            }
            // If no fence was triggered the map is empty and nothing is sent; otherwise each fence
            // travels as its serialized bytes, together with the transition and the location.
            triggered.forEach((transition, list) -> send(context, intent, new Intent()
                    .putExtra("com.google.android.location.intent.extra.transition", transition)
                    .putExtra("com.google.android.location.intent.extra.geofence_list", list)
                    .putExtra("com.google.android.location.intent.extra.triggering_location", location), this));
        }
    }

    /** Sends the PendingIntent with the extras; one that its app has cancelled ends its registration. */
    static void send(Context context, PendingIntent intent, Intent extras, LocationListener registration) {
        try {
            intent.send(context, 0, extras);
        } catch (PendingIntent.CanceledException e) {
            // The registration is the Update or Fences that was delivering, so only it stops, and
            // other registrations go on.
            context.getSystemService(LocationManager.class).removeUpdates(registration);
        }
    }

    /**
     * The older API's client (GoogleApiClient.Builder#build), which the client library would connect by binding Play
     * services' private interface: it connects while Play services is available on the device.
     */
    @Implements(value = GoogleApiClient.Builder.class, isInAndroidSdk = false)
    public static class ApiClientBuilder {
        @RealObject
        private GoogleApiClient.Builder builder;
        private Context context;
        private final List<GoogleApiClient.ConnectionCallbacks> connected = new ArrayList<>();
        private final List<GoogleApiClient.OnConnectionFailedListener> failed = new ArrayList<>();

        @Implementation
        protected void __constructor__(Context context) {
            this.context = context;
            // The real constructor still runs, so builder methods not shadowed here keep their
            // real behaviour, but build reads only the context and the two lists.
            Shadow.invokeConstructor(GoogleApiClient.Builder.class, builder, ClassParameter.from(Context.class, context));
        }

        @Implementation
        protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callbacks) {
            connected.add(callbacks);
            return builder;
        }

        @Implementation
        protected GoogleApiClient.Builder addOnConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener listener) {
            failed.add(listener);
            return builder;
        }

        @Implementation
        protected GoogleApiClient build() {
            // The Client gets these same lists, not copies, so registering or unregistering on the
            // client changes what this builder holds as well.
            return new Client(context, connected, failed);
        }
    }

    /** connect() reports onConnected, or the failure with Play services' availability, on the main looper. */
    static final class Client extends GoogleApiClient {
        private final Context context;
        private final List<ConnectionCallbacks> connected;
        private final List<OnConnectionFailedListener> failed;
        /**
         * These flags are volatile so they can be read from any thread; connecting changes only in
         * connect and in the posted task.
         */
        private volatile boolean connecting;
        private volatile boolean isConnected;

        Client(Context context, List<ConnectionCallbacks> connected, List<OnConnectionFailedListener> failed) {
            this.context = context;
            this.connected = connected;
            this.failed = failed;
        }

        @Override
        public void connect() {
            // isConnecting stays true from here until the posted check runs, which happens only
            // when the main looper runs its queue.
            connecting = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                // The check goes through the availability shadow above, so whether install was
                // called decides whether connecting succeeds.
                int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
                isConnected = availability == ConnectionResult.SUCCESS;
                connecting = false;
                if (isConnected) {
                    // The lists are copied before the loop, so a callback can unregister itself or
                    // register another without disturbing this round; onConnected receives a null
                    // bundle.
                    new ArrayList<>(connected).forEach(callbacks -> callbacks.onConnected(null));
                } else {
                    // Every failure listener gets a ConnectionResult with the same code, for
                    // example SERVICE_MISSING when install was never called.
                    new ArrayList<>(failed).forEach(listener -> listener.onConnectionFailed(new ConnectionResult(availability)));
                }
            });
        }

        @Override
        public void disconnect() {
            // disconnect only clears the flag: no callback is told, and location registrations
            // made through this client stay on the LocationManager.
            isConnected = false;
        }

        @Override
        public void reconnect() {
            disconnect();
            // The reconnect result is reported through the callbacks again, once the main looper
            // runs, just as with connect.
            connect();
        }

        @Override
        public boolean isConnected() {
            return isConnected;
        }

        @Override
        public boolean isConnecting() {
            return connecting;
        }

        @Override
        public boolean hasConnectedApi(Api<?> api) {
            // Only LocationServices.API counts, compared by identity with the object the static
            // initializer stored.
            return isConnected && api == LocationServices.API;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public Looper getLooper() {
            // This is the same looper that connect posts to and that the older API delivers
            // location updates on.
            return Looper.getMainLooper();
        }

        @Override
        public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
            connected.add(callbacks);
        }

        @Override
        public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {
            connected.remove(callbacks);
        }

        @Override
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks) {
            return connected.contains(callbacks);
        }

        @Override
        public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
            failed.add(listener);
        }

        @Override
        public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
            failed.remove(listener);
        }

        @Override
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
            return failed.contains(listener);
        }

        // the members below are not part of this stand-in

        @Override
        public ConnectionResult blockingConnect() {
            throw new UnsupportedOperationException("blockingConnect");
        }

        @Override
        public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
            throw new UnsupportedOperationException("blockingConnect");
        }

        @Override
        public ConnectionResult getConnectionResult(Api<?> api) {
            throw new UnsupportedOperationException("getConnectionResult");
        }

        @Override
        public PendingResult<Status> clearDefaultAccountAndReconnect() {
            throw new UnsupportedOperationException("clearDefaultAccountAndReconnect");
        }

        @Override
        public void stopAutoManage(FragmentActivity activity) {
            throw new UnsupportedOperationException("stopAutoManage");
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
            throw new UnsupportedOperationException("dump");
        }
    }
}
