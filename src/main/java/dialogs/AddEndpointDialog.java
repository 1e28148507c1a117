/*
 * Inflates a form with variant and URL fields and wraps it in an AlertDialog. Pressing OK builds
 * an Endpoint from the two texts exactly as typed and passes it to the listener. Cancel just
 * closes the dialog. The listener is a plain field set through setListener, so it is not kept when
 * the fragment is recreated.
 */
package dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.teltalix.jalrarex.R;
import com.weltadex.android.data.endpoint.model.Endpoint;

/**
 * Asks for a new endpoint's variant and URL (endpoint picker); OK hands the endpoint to the
 * listener.
 */
public class AddEndpointDialog extends DialogFragment {

    public static final String TAG = AddEndpointDialog.class.getCanonicalName();

    public interface Listener {
        void onEndpointCreated(@NonNull Endpoint endpoint);
    }

    /**
     * Package-private and null until setListener runs. While it is null, OK closes the dialog
     * without reporting anything.
     */
    Listener listener;

    public static AddEndpointDialog newInstance() {
        return new AddEndpointDialog();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK handler captures both field views and reads their text only when the button is
        // pressed.
        final View view = View.inflate(getActivity(), R.layout.dialog_add_endpoint, null);
        final EditText variantView = view.findViewById(R.id.edit_text_variant);
        final EditText urlView = view.findViewById(R.id.edit_text_url);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_add_endpoint_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Both texts are passed without checks, so empty or untrimmed input
                            // reaches the Endpoint as it is.
                            listener.onEndpointCreated(new Endpoint(variantView.getText().toString(),
                                    urlView.getText().toString()));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
