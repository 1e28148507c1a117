/*
 * Builds an update prompt from a SystemConfiguration.Update that is stored as a parcelable
 * argument, so the prompt can be rebuilt after the fragment is recreated. The positive button
 * opens the update link and then runs the optional callback. The negative button exists only for
 * updates that are not forced, and it just dismisses. Whether the dialog can be cancelled is set
 * once, in newInstance, from the same flag.
 */
package dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.weltadex.android.data.keystone.model.SystemConfiguration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import timber.log.Timber;

/**
 * Asks the user to update the app, with the texts and store link of the system configuration.
 * A forced update has no cancel button and cannot be dismissed.
 */
public class UpdateDialog extends AppDialog {

	/**
	 * Bundle key under which newInstance stores the update and onCreateDialog reads it back.
	 */
	private static final String ARGUMENT_UPDATE = "ARGUMENT_UPDATE";

	/**
	 * Kept only in this field and not in the arguments, so a recreated dialog has no callback
	 * until it is set again.
	 */
	@Nullable
	private Function0<Unit> onUpdateClickListener;

	public static UpdateDialog newInstance(SystemConfiguration.Update update) {
		Bundle args = new Bundle();
		args.putParcelable(ARGUMENT_UPDATE, update);
		UpdateDialog dialog = new UpdateDialog();
		dialog.setArguments(args);
		// A forced update also ignores back presses and outside taps, so the update button is the
		// only way to leave.
		dialog.setCancelable(!update.isForceUpdateEnabled);
		return dialog;
	}

	public void setOnUpdateClickListener(@Nullable Function0<Unit> listener) {
		onUpdateClickListener = listener;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		SystemConfiguration.Update update = requireArguments().getParcelable(ARGUMENT_UPDATE);
		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
				.setTitle(update.title)
				.setMessage(update.message)
				.setPositiveButton(update.updateButton, (dialog, which) -> {
					// The link opens before the callback runs. The callback still runs when the
					// link is null or no app can open it.
					openLink(update.link);
					if (onUpdateClickListener != null) {
						onUpdateClickListener.invoke();
					}
				});
		if (!update.isForceUpdateEnabled) {
			builder.setNegativeButton(update.cancelButton, (dialog, which) -> dismissAllowingStateLoss());
		}
		return builder.create();
	}

	private void openLink(@Nullable String link) {
		if (link == null) {
			return;
		}
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		} catch (ActivityNotFoundException e) {
			Timber.e(e);
		}
	}
}
