/*
 * Sport betting screen that, in create(), connects the betting view's price-change and clear
 * callbacks to a price-change banner and reset steps, then sets orientation from a landscape flag
 * shared across streams. Clearing a bet hides the bet content, refreshes the live-bet state,
 * closes the presenter's bet session and logs the event. Other screens open this one with the
 * companion's Intent, which carries a StreamBundle extra.
 */
package com.weltadex.android.screen.stream.bet.sport

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import com.weltadex.android.data.microservice.model.module.Price
import com.weltadex.android.screen.stream.StreamBundle
import com.weltadex.android.screen.stream.StreamFragment
import com.weltadex.android.screen.stream.bet.sport.view.AbstractBettingView
import com.weltadex.android.screen.stream.bet.sport.view.PriceChangeView
import com.weltadex.android.screen.stream.bet.sport.view.SportBettingView
import com.teltalix.jalrarex.R

class SportBetActivity : SportBetBaseActivity () {

    /**
     * Looked up on every access, and the !! throws if the layout has no view with this id, so read
     * it only after the content view is set.
     */
    private val priceChangeView: PriceChangeView
        get() = findViewById<PriceChangeView>(R.id.priceChangeView)!!
  
  
    override fun create() {
        super.create()
        // If bettingView is null, neither listener is attached.
        bettingView?.let {
            it.onPriceChangeClickListener = priceChangeListener
            it.onClearClickListener = bettingViewListener
        }
        // The static flag is read each time create() runs, so a change only applies the next time
        // this screen is created.
        if (StreamFragment.isForceLandscape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }
    }

    /**
     * Property initializers run during construction, so this listener already exists when create()
     * assigns it.
     */
    private val priceChangeListener = object :
      SportBettingView.OnPriceChangeClickListener {
      override fun onPriceChanged(from: Price, to: Price, priceFormat: String) {
          this@SportBetActivity.priceChangeView.showPriceChange(from, to, priceFormat)
      }
    }

    private val bettingViewListener = object : AbstractBettingView.OnClearClickListener {
        override fun onClearClick(bettingView: AbstractBettingView) {
            // The banner fades before the view is cleared, so no stale price change stays over an
            // empty slip.
            priceChangeView.fadeOut()
            bettingView.clear()
            hideBetContent()
            updateLiveBetState()
            // The bet session is closed after the local view and state are reset.
            presenter.closeBetSession()
            firebaseAnalytics.onBetCleared()
            // Puts the button label back to its unused text.
            this@SportBetActivity.bettingView.dradaLorTextView.setText(R.string.stream_bet_betting_view_btn_dradalor_use)
        }
    }

  override fun resetBetView() {
    priceChangeView.fadeOut()
  }

  companion object Launcher {
    fun createIntent(context: Context, streamBundle: StreamBundle): Intent {
      return Intent(context, SportBetActivity::class.java).apply {
        // This key must match the one used when the bundle is read back.
        putExtra("EXTRA_STREAM_BUNDLE", streamBundle)
      }
    }
  }
}
