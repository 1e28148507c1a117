/*
 * Dialog fragment that shows a localized message for a stream error code. newInstance stores the
 * code in the fragment arguments, onCreate reads it back into streamError, and onCreateDialog maps
 * it through getErrorMessage into a single-button alert. Keeping the code in the arguments, not
 * only in the field, lets it survive when the fragment is recreated.
 */
package app.stream.error;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import base.BaseDialogFragment;

import com.teltalix.jalrarex.R;

public class StreamErrorDialog extends BaseDialogFragment {

  /**
   * Canonical class name, usable as the fragment tag when showing the dialog.
   */
  public final static String TAG = StreamErrorDialog.class.getCanonicalName();
  private final static String ARG_STREAM_ERROR = "ARG_STREAM_ERROR";

  String streamError;

  private String getErrorMessage(String streamError) {
    // A switch on a String needs a non-null code, so a null code throws NullPointerException here.
    switch (streamError) {
      case "loginRequired":
        return getString(R.string.dialog_stream_error_msg_login_required);
      case "eventIsNotMapped":
        return getString(R.string.dialog_stream_error_msg_event_is_not_mapped);
      case "eventNotStarted":
        return getString(R.string.dialog_stream_error_msg_event_not_started);
      case "eventFinished":
        return getString(R.string.dialog_stream_error_msg_event_finished);
      case "onlyLoginRequired":
        return getString(R.string.dialog_stream_error_msg_only_login_requied);
      case "onlyForMobile":
        return getString(R.string.dialog_stream_error_msg_only_for_mobile);
      case "deniedByWatchRules":
        return getString(R.string.dialog_stream_error_msg_denied_by_watch_rules);
      case "deniedByInactiveWatchRules":
        return getString(R.string.dialog_stream_error_msg_denied_by_inactive_watch_rules);
      case "geoBlocked":
        return getString(R.string.dialog_stream_error_msg_geo_blocked);
      case "usageLimitsBreached":
        return getString(R.string.dialog_stream_error_msg_usage_limit_breached);
      // servicesCrashed and any unrecognized code share the fallback message.
      case "servicesCrashed":
      default:
        return getString(R.string.dialog_stream_error_msg_services_crashed);
    }
  }

  public final static StreamErrorDialog newInstance(String streamError) {
    final Bundle arg = new Bundle();
    arg.putString(ARG_STREAM_ERROR, streamError);
    final StreamErrorDialog dialog = new StreamErrorDialog();
    dialog.setArguments(arg);
    return dialog;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requires the arguments set by newInstance, because a dialog created with the bare
    // constructor has none.
    streamError = getArguments().getString(ARG_STREAM_ERROR);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(getErrorMessage(streamError));
    // With a null listener, the button only dismisses the dialog.
    builder.setPositiveButton(android.R.string.yes, null);

    return builder.create();
  }
}
