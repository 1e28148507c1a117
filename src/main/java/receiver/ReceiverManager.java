/*
 * The set is backed by a WeakHashMap, so an entry disappears once its receiver is no longer
 * reachable elsewhere. isRegistered reads the same set.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Registers broadcast receivers and remembers which are registered, so a receiver that was never
 * registered (or was already unregistered) can be unregistered without an error.
 */
@Singleton
public class ReceiverManager {

	private final Set<BroadcastReceiver> registered = Collections.newSetFromMap(new WeakHashMap<>());

	@Inject
	public ReceiverManager() {
	}

	public void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		context.registerReceiver(receiver, filter);
		registered.add(receiver);
	}

	public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
		// remove returns false for an unknown receiver, so a repeated unregister never reaches the
		// context.
		if (registered.remove(receiver)) {
			context.unregisterReceiver(receiver);
		}
	}

	public boolean isRegistered(BroadcastReceiver receiver) {
		return registered.contains(receiver);
	}
}
