/*
 * Shows a title and body in a non-cancelable dialog with a cancel button and a button that opens
 * this app's system notification settings. newInstance stores the strings as fragment arguments,
 * onCreate reads them back, and onViewCreated writes them into the inflated layout with paragraph
 * tags stripped. Either button dismisses the dialog and then tells the optional Listener.
 */
package notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teltalix.jalrarex.R;

import base.BaseDialogFragment;
import app.common.util.UriHtmlKt;

public class NotificationSettingsDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = NotificationSettingsDialog.class.getCanonicalName();

    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_BODY = "ARG_BODY";

    /**
     * Optional and null until setListener is called; as a plain field it is not restored when the
     * fragment is recreated.
     */
    Listener listener;

    private String title;
    private String body;

    private void openAppNotificationSettings() {
        Activity activity;
        // Without an attached activity there is no package to name, so nothing is launched.
        if((activity = getActivity()) == null)
            return;

        Intent intent = new Intent();
        // Sends the package name and uid under the older extra keys as well as the platform's
        // APP_PACKAGE key, so the settings screen can find the app on older and newer Android
        // versions.
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", activity.getPackageName());
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        startActivity(intent);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_notification_settings, container, false);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before dispatching, using the state-loss variant so a click that lands after
        // state is saved does not throw.
        dismissAllowingStateLoss();
        switch (v.getId()) {
            case R.id.button_cancel:
                if(listener != null)
                    listener.onNegativeClick();
                break;
            case R.id.button_settings:
                openAppNotificationSettings();
                if(listener != null)
                    listener.onPositiveClick();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments that newInstance sets; a dialog built another way has none here.
        title = getArguments().getString(ARG_TITLE);
        body = getArguments().getString(ARG_BODY);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if(window == null)
            return;
        // Full width, content height and a transparent window background, so only the inflated
        // layout's own drawing shows.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.text_view_title)).setText(UriHtmlKt.stripParagraphTags(title));
        ((TextView) view.findViewById(R.id.text_view_body)).setText(UriHtmlKt.stripParagraphTags(body));
        view.findViewById(R.id.button_cancel).setOnClickListener(this);
        view.findViewById(R.id.button_settings).setOnClickListener(this);
    }

    public void setListener(@NonNull Listener listener) {
        this.listener = listener;
    }

    public static NotificationSettingsDialog newInstance(String title, String body) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_BODY, body);

        NotificationSettingsDialog fragment = new NotificationSettingsDialog();
        // With no title bar and cancel disabled, back and outside taps do nothing and only the two
        // buttons close the dialog.
        fragment.setStyle(STYLE_NO_TITLE, 0);
        fragment.setCancelable(false);
        fragment.setArguments(args);
        return fragment;
    }

    public interface Listener {
        void onNegativeClick();
        void onPositiveClick();
    }

}
