/*
 * Shows the splash layout, then immediately opens MainActivity with no transition animation and
 * finishes itself, so Back does not return here.
 */
package com.weltadex.android

import android.content.Intent
import android.os.Bundle
import com.weltadex.android.screen.main.BaseMainActivity
import com.teltalix.jalrarex.R

class Splash : BaseMainActivity() {

    override fun setStatusBarColor() {
    }

    override fun onBiometricAuthSuccess() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val intent =
            Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Zero for both resources disables the enter and exit animations.
        overridePendingTransition(0, 0)
        finish()
    }
}
