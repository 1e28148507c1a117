// Stand-in of Google Play services, the device's program that these machines lack (the host's part, as Launcher is):
// its token service answers firebase-messaging's own request with this device's token, made once and kept; its
// location service answers LocationServices' settings check and location updates from Android's LocationManager.
package launch;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Base64;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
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

import java.lang.reflect.Proxy;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.robolectric.Shadows.shadowOf;

public final class PlayServices {

    static final String PACKAGE = "com.google.android.gms";

    private PlayServices() {
    }

    /**
     * Installs the program on the device. Its version is one whose token service takes firebase-messaging's request
     * as the TOKEN_REQUEST broadcast with a Messenger for the reply (from 12.0 on, Play services takes it by a bound
     * service instead).
     */
    static void install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.setLongVersionCode(11_910_000);
        info.requestedPermissions = new String[] {"com.google.android.c2dm.permission.SEND"};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(info);
        app.registerReceiver(new TokenService(), new IntentFilter("com.google.iid.TOKEN_REQUEST"), Context.RECEIVER_EXPORTED);
    }

    /** Answers a token request "|ID|n|" on its Messenger with "|ID|n|" and this device's token. */
    static final class TokenService extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent request) {
            Message reply = Message.obtain();
            reply.obj = new Intent("com.google.android.c2dm.intent.REGISTRATION")
                    .putExtra("registration_id", request.getStringExtra("kid") + token(context));
            try {
                ((Messenger) request.getParcelableExtra("google.messenger")).send(reply);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }

        private static synchronized String token(Context context) {
            SharedPreferences kept = context.getSharedPreferences(PACKAGE + ".token", Context.MODE_PRIVATE);
            String token = kept.getString("token", null);
            if (token == null) {
                byte[] bytes = new byte[96];
                new SecureRandom().nextBytes(bytes);
                token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                kept.edit().putString("token", token).commit();
            }
            return token;
        }
    }

    /** The location service behind LocationServices' clients (robolectric.properties names this shadow). */
    @Implements(value = LocationServices.class, isInAndroidSdk = false)
    public static class Location {

        @Implementation
        protected static SettingsClient getSettingsClient(Activity activity) {
            LocationManager manager = activity.getSystemService(LocationManager.class);
            return client(SettingsClient.class, List.of("checkLocationSettings"), (name, args) -> {
                boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (manager.isLocationEnabled() && (gps || network)) {
                    return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS,
                            new LocationSettingsStates(gps, network, false, true, true, false))));
                }
                PendingIntent settings = PendingIntent.getActivity(activity, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                return Tasks.forException(new ResolvableApiException(
                        new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "location off", settings)));
            });
        }

        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
            LocationManager manager = activity.getSystemService(LocationManager.class);
            Map<LocationCallback, LocationListener> listeners = new HashMap<>();
            return client(FusedLocationProviderClient.class, List.of("requestLocationUpdates", "removeLocationUpdates"), (name, args) -> {
                if (name.equals("requestLocationUpdates")) {
                    LocationRequest request = (LocationRequest) args[0];
                    LocationCallback callback = (LocationCallback) args[1];
                    LocationListener listener = location -> callback.onLocationResult(LocationResult.create(List.of(location)));
                    listeners.put(callback, listener);
                    manager.requestLocationUpdates(request.getPriority() == Priority.PRIORITY_HIGH_ACCURACY
                            ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER,
                            request.getIntervalMillis(), 0f, listener, (Looper) args[2]);
                } else {
                    manager.removeUpdates(listeners.remove((LocationCallback) args[0]));
                }
                return Tasks.forResult(null);
            });
        }

        interface Call {
            Object answer(String name, Object[] args);
        }

        /** A client with the members that the app calls; any other is not part of this stand-in. */
        private static <T> T client(Class<T> type, List<String> members, Call call) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(call, args);
                }
                if (!members.contains(method.getName())) {
                    throw new UnsupportedOperationException(method.getName());
                }
                return call.answer(method.getName(), args);
            }));
        }
    }
}
