package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.teltalix.jalrarex.R;

import app.base.BaseDialogFragment;

public class SslErrorDialogFragment extends BaseDialogFragment {

    public static final String TAG =  SslErrorDialogFragment.class.getCanonicalName();

    private static final String SSL_ERROR = "SSL_ERROR";

    int errorCode;

    SslErrorListener listener;

    /**
     * listener is a plain field and is not kept in the bundle. After the fragment is recreated it
     * stays null until setListener is called again, and until then both buttons do nothing.
     */
    final DialogInterface.OnClickListener continueClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
                listener.onContinue();
            }
        }
    };

    final DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    };

    /**
     * The error code is put in the arguments bundle so it is still there when the fragment is
     * recreated. Because the dialog is not cancelable, back press and outside taps do not close
     * it, which leaves the two buttons as the only way out.
     */
    public static SslErrorDialogFragment newInstance(int errorCode) {
        Bundle args = new Bundle();
        args.putInt(SSL_ERROR, errorCode);
        SslErrorDialogFragment fragment = new SslErrorDialogFragment();
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives -1 when the argument is missing, and -1 gets the generic invalid message.
        errorCode = getArguments().getInt(SSL_ERROR, -1);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(getErrorMessageRes(errorCode));
        builder.setPositiveButton(R.string.dialog_ssl_error_btn_continue, continueClickListener);
        builder.setNegativeButton(R.string.dialog_ssl_error_btn_cancel, cancelClickListener);

        return builder.create();
    }

    @StringRes
    private int getErrorMessageRes(int errorCode) {
        // Any code other than the five listed, including -1, falls to the generic message.
        switch (errorCode) {
            case SslError.SSL_DATE_INVALID: {
                return R.string.dialog_ssl_error_date_invalid;
            }
            case SslError.SSL_EXPIRED: {
                return R.string.dialog_ssl_error_expired;
            }
            case SslError.SSL_IDMISMATCH: {
                return R.string.dialog_ssl_error_mismatch;
            }
            case SslError.SSL_NOTYETVALID: {
                return R.string.dialog_ssl_error_not_yet_valid;
            }
            case SslError.SSL_UNTRUSTED: {
                return R.string.dialog_ssl_error_untrusted;
            }
            default: {
               return R.string.dialog_ssl_error_invalid;
            }
        }
    }

    public void setListener(SslErrorListener listener) {
        this.listener = listener;
    }

    public interface SslErrorListener {

        void onContinue();

        void onCancel();
    }
}
