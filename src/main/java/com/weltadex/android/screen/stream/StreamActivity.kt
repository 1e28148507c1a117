package com.weltadex.android.screen.stream

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import com.teltalix.jalrarex.R

class StreamActivity : BaseStreamActivity() {

    override fun create() {
        setContentView(R.layout.activity_stream)
        // The orientation is chosen each time the activity is created, so a change to the
        // landscape setting takes effect on the next launch or recreation.
        if (StreamFragment.isForceLandscape) {
            requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE // force the activity to start as landscape
        } else {
            // Falls back to the user's own rotation setting rather than keeping any earlier forced
            // landscape.
            requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_USER // revert to user setting
        }
    }

    companion object StreamIntentFactory {

        /**
         * @param context the launching context
         * @param streamBundle the StreamBundle
         *
         * Creates the Intent with StreamBundle as EXTRA_STREAM_BUNDLE
         *
         * @return Intent
         */
        @JvmStatic
        fun createIntent(
                context: Context,
                streamBundle: StreamBundle
        ): Intent {
            val intent = Intent(
                    context,
                    StreamActivity::class.java
            )
            // The receiving side must read the bundle with this same key; StreamBundle has to be
            // serializable or parcelable to go into the extras.
            intent.putExtra(
                    "EXTRA_STREAM_BUNDLE",
                    streamBundle
            )
            return intent
        }
    }
}
