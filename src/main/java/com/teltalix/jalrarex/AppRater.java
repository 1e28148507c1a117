/*
 * Counts app launches and records the first-launch time in the "apprater" SharedPreferences, and
 * prompts for a rating once there have been at least 7 launches and 7 days have passed.
 * app_launched hands its pending editor to showRateDialog, which builds a three-button dialog.
 * Rate opens the store page and sets dontshowagain, remind only closes the dialog, and decline
 * sets dontshowagain. Once that flag is stored, app_launched returns at once and stops counting.
 */
package com.teltalix.jalrarex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.newrelic.agent.android.NewRelic;

public class AppRater
{
    private final static String APP_TITLE           = "Jalrarex";
    private final static String APP_PNAME           = "com.teltalix.jalrarex";

    private final static int	DAYS_UNTIL_PROMPT		= 7;
    private final static int	LAUNCHES_UNTIL_PROMPT	= 7;

    public static void app_launched(final Context mContext)
    {

        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);

        // Returning here, before the increment, freezes launch_count for good once the user has
        // rated or declined.
        if (prefs.getBoolean("dontshowagain", false)) {

            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // A missing key reads as 0, so the first launch stores 1.
        long launchCount = prefs.getLong("launch_count", 0) + 1L;

        editor.putLong("launch_count", launchCount);
        Long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);

        // Zero means no time is stored yet, so only the first launch writes it and later launches
        // keep that original value.
        if (dateFirstLaunch.longValue() == 0L)
        {
            dateFirstLaunch = Long.valueOf(System.currentTimeMillis());

            editor.putLong("date_firstlaunch", dateFirstLaunch.longValue());

        }

        // 86400000 ms is one day, so the product is 604800000 ms, which still fits in an int.
        // Example: a 7th launch on day 3 shows nothing, but every later launch re-checks and the
        // first one past day 7 shows the dialog.
        if ((launchCount >= LAUNCHES_UNTIL_PROMPT) && (System.currentTimeMillis() >= dateFirstLaunch.longValue() + 86400000 * DAYS_UNTIL_PROMPT))
        {
            // The dialog keeps this same editor, so a later button click adds dontshowagain to it
            // and commits.
            showRateDialog(mContext, editor);

        }

        // Runs after showRateDialog returns, because showing the dialog does not wait for a click,
        // so the launch data is saved whether or not the dialog appears.
        editor.apply();
    }


    /**
     * If editor is null, the buttons cannot store dontshowagain, and the prompt can come back on
     * later launches.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor)
    {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle((new StringBuilder("Rate ")).append(APP_TITLE).toString());
        // Android requires window features to be requested before setContentView, which is why
        // this comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_rater_popup);
        TextView title = (TextView) dialog.findViewById(R.id.title);

        Typeface handef = Typeface.createFromAsset(title.getContext().getAssets(), "Roboto-Regular.ttf");
        title.setTypeface(handef);

        TextView text = (TextView) dialog.findViewById(R.id.text);

        Typeface handef2 = Typeface.createFromAsset(text.getContext().getAssets(), "Roboto-Regular.ttf");
        text.setTypeface(handef2);


        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);

        Typeface tf = Typeface.createFromAsset(dialogButtonOK.getContext().getAssets(), "RobotoCondensed-Bold.ttf");
        dialogButtonOK.setTypeface(tf);

        dialogButtonOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((new StringBuilder("market://details?id=")).append(APP_PNAME).toString())));

                if (editor != null)
                {
                    editor.putBoolean("dontshowagain", true);
                    // commit writes at once, so the flag is saved before the dialog closes.
                    editor.commit();

                }

                dialog.dismiss();

            }

        });

        Button dialogButtonRemind = (Button) dialog.findViewById(R.id.dialogButtonRemind);


        Typeface tf1 = Typeface.createFromAsset(dialogButtonRemind.getContext().getAssets(), "RobotoCondensed-Bold.ttf");
        dialogButtonRemind.setTypeface(tf1);


        dialogButtonRemind.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Nothing is stored here, so the next launch that still meets both thresholds
                // shows the dialog again.
                dialog.dismiss();

            }

        });

        Button dialogButtonDismiss = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        Typeface tf2 = Typeface.createFromAsset(title.getContext().getAssets(), "Roboto-Regular.ttf");

        dialogButtonDismiss.setTypeface(tf2);

        dialogButtonDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Declining stores the same flag as rating but opens no store page.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }

                dialog.dismiss();

            }

        });

        // Back presses and outside touches cannot close the dialog, so the user must press one of
        // the three buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // When the activity is not visible, nothing is shown or stored, and the check repeats on
        // the next launch.
        if (JalrarexApplication.isActivityVisible()) {
            dialog.show();
            NewRelic.recordBreadcrumb("APP RATER: Dialog shown & activity visible.");
        }
    }
}
