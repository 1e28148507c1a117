/*
 * Hosts a stream player inside a draggable container and drives a bound StreamPlayerService from
 * the fragment lifecycle: onStart binds or reattaches, onStop releases the view's player, and
 * onDetach unbinds. Once the service connects, its ExoPlayer is attached to StreamPlayerView. If
 * betting is available, a bundled onboarding clip plays first with a timed overlay, and the HLS
 * stream starts when the clip ends; otherwise the HLS stream starts directly. Drag callbacks open
 * a fullscreen activity for result, send the page back to the event, or close the player. A
 * first-layout tooltip is capped by a counter kept in the activity's private preferences.
 */
package com.weltadex.android.screen.stream

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.Player
import app.common.util.pxToDp
import app.config.SystemConfigHolder
import app.webbridge.WebBridge
import com.weltadex.android.App
import com.weltadex.android.screen.stream.bet.sport.SportBetActivity
import com.weltadex.android.screen.stream.view.BasePlayerView
import com.weltadex.android.screen.stream.view.StreamPlayerView
import com.weltadex.android.screen.stream.view.draggable.DraggableListener
import com.weltadex.android.screen.stream.view.draggable.DraggableView
import com.teltalix.jalrarex.R
import javax.inject.Inject
import tooltip.TooltipController

class StreamFragment : Fragment() {

    /**
     * onClosed is reached through onClose, from the close button and after a drag settles;
     * onBackToEvent comes from the back button and, when the config flag allows it, from
     * backToEventPage.
     */
    interface OnStreamEventListener {
        fun onClosed()

        fun onBackToEvent(url: String)
    }

    lateinit var streamBundle: StreamBundle

    var onStreamEventListener: OnStreamEventListener? = null

    /**
     * The value can be set before the view exists, because onViewCreated applies the stored field
     * to the draggable again.
     */
    var contentMarginTop: Int = 0
        set(value) {
            field = value
            draggable?.setContentMarginTop(value)
        }

    @Inject
    lateinit var systemConfigHolder: SystemConfigHolder

    /**
     * Stays null until the service connects and is cleared on unbind; bindToService uses null to
     * choose between binding and reattaching.
     */
    var streamPlayerBinder: StreamPlayerService.StreamPlayerBinder? = null
    /**
     * Holds the delayed close and overlay callbacks; unbindFromService removes every pending
     * callback on it.
     */
    val handler = Handler()
    private val jsExecutor: WebBridge = WebBridge.getInstance()

    /**
     * Preferences are scoped to the hosting activity, so this getter throws if the fragment is not
     * attached.
     */
    private val preferences: SharedPreferences
        get() = requireActivity().getPreferences(Context.MODE_PRIVATE)

    /**
     * Reads the player view, so it throws before onCreateView or after the view is destroyed.
     */
    private val isLandscape: Boolean
        get() {
            val view: StreamPlayerView = requireView().findViewById<StreamPlayerView>(R.id.streamPlayer)!!
            return view.isLandscape
        }

    private val draggable: DraggableView?
        get() = view?.findViewById(R.id.draggable)

    val streamEventUrl: String
        get() = streamBundle.eventUrl

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            onServiceBind(service)
        }

        override fun onServiceDisconnected(className: ComponentName) {
            onServiceUnbind()
        }
    }

    private val onButtonsListener = object : BasePlayerView.ButtonsListener {
        override fun onCloseClicked() {
            onClose()
        }

        override fun onFullScreenClicked() {
            draggable!!.enterFullscreen()
        }

        override fun onBackClicked() {
            onStreamEventListener?.onBackToEvent(streamBundle.eventUrl)
        }
    }

    fun onClose() {
        onStreamEventListener?.onClosed()
        hideTooltip()
    }

    /**
     * The maximized state is sent to the web page in every case, but navigation happens only when
     * a listener is set and the config flag is on.
     */
    private fun backToEventPage() {
        setMaximizedPlayerState()
        if (onStreamEventListener != null && systemConfigHolder.isMaximiseVideoOpenEvent) {
            onStreamEventListener?.onBackToEvent(streamBundle.eventUrl)
        }
    }

    fun onServiceUnbind() {
        streamPlayerBinder = null
    }

    /**
     * Registered on the binder when the service connects and removed again in releasePlayer.
     */
    private val mPlayerErrorListener: StreamPlayerListener = object : StreamPlayerListener() {}

    private val onStreamPlayerViewButtonSoundCheckedChangeListener = object : BasePlayerView.SoundCheckedListener {
        override fun onCheckedChanged(view: CompoundButton, isSoundOn: Boolean) {
            // Volume is binary: 1f when sound is on, otherwise 0f.
            var volume = 0f
            if (isSoundOn) {
                volume = 1f
            }
            streamPlayerBinder?.setVolume(volume)
        }
    }
    private val draggableListener = object : DraggableListener {
        override fun onHidden() {
            backToEventPage()
        }

        override fun onTouchStart() {
            hideTooltip()
        }

        override fun onMaximized() {
            startVideoFullscreen()
        }

        override fun onSettled() {
            // The 200 ms close goes through handler, so unbindFromService can cancel it if detach
            // comes first.
            handler.postDelayed({ this@StreamFragment.onClose() }, 200)
        }
    }

    /**
     * Global layout fires repeatedly, so the isInitialized guard limits the tooltip to one
     * creation per fragment instance, and the stored count rises once per shown tooltip.
     */
    private val onStreamPlayerGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (activity == null) return@OnGlobalLayoutListener

        if (::tooltip.isInitialized) return@OnGlobalLayoutListener
        val tooltip = TooltipController(requireActivity())

        val streamPlayer: StreamPlayerView = requireView().findViewById<StreamPlayerView>(R.id.streamPlayer)!!
        tooltip.show(streamPlayer, contentMarginTop)

        this@StreamFragment.tooltip = tooltip
        incrementTooltipAppearanceCount()
    }

    private val playerOnboardingListener: StreamPlayerListener = object : StreamPlayerListener() {
        // The listener removes itself before starting the HLS stream, so a later ENDED state on
        // the remote stream does not restart playback.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // 4: onboarding video has ended
            if (playbackState == Player.STATE_ENDED) {
                streamPlayerBinder?.apply {
                    this.removeListener(this@StreamFragment.playerOnboardingListener)
                    this.setPlaying(false)
                }
                startRemoteMedia()
            }
        }
    }

    lateinit var tooltip: TooltipController

    /**
     * Bundles with betting open SportBetActivity and the others open StreamActivity; both receive
     * the same bundle.
     */
    private fun getStreamIntent(): Intent {
        return if (streamBundle.isBettingAvailable) {
            SportBetActivity.Launcher.createIntent(requireActivity(), streamBundle)
        } else
            StreamActivity.createIntent(requireActivity(), streamBundle)
    }

    fun onEventUrlChanged(url: String) {
        // Minimizes only when the stored absolute URL is non-empty, differs from the new URL
        // ignoring case, and the player is in portrait; for example, ".../Event/7" against
        // ".../event/7" counts as equal and does not minimize.
        if (streamBundle.absoluteEventUrl.isNotEmpty() && !streamBundle.absoluteEventUrl.equals(url, true)
                && !isLandscape) {
            minimize()
        }
    }

    private fun setVideoPlayerHeight() {
        val streamPlayer: StreamPlayerView = requireView().findViewById<StreamPlayerView>(R.id.streamPlayer)!!
        // The height is converted from pixels to dp before it reaches the web page.
        jsExecutor.setVideoPlayerHeight(resources.pxToDp(streamPlayer.height))
    }

    private fun setMaximizedPlayerState() {
        jsExecutor.sendVideoPlayerCollapsed(BasePlayerView.maximizedState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stream_player, container, false)
    }

    /**
     * The binder survives onStop, since only onDetach unbinds, so a later onStart reattaches the
     * existing player and reloads the remote media without binding again.
     */
    private fun bindToService() {
        if (activity == null)
            return
        if (streamPlayerBinder == null) {
            val intent = StreamPlayerService.getServiceIntent(requireActivity())
            requireActivity().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
        } else {
            val streamPlayerView = requireView().findViewById<StreamPlayerView>(R.id.streamPlayer)!!
            streamPlayerView.setPlayer(streamPlayerBinder!!.getExoPlayer())
            streamPlayerBinder!!.reloadRemoteMedia()
        }
    }

    /**
     * Only the error listener and the view's player are released; the binding, the binder
     * reference and the onboarding listener remain.
     */
    private fun releasePlayer() {
        if (streamPlayerBinder != null) {
            streamPlayerBinder?.removeListener(mPlayerErrorListener)
            requireView().findViewById<StreamPlayerView>(R.id.streamPlayer)!!.releasePlayer()
        }
    }

    /**
     * Pauses only in portrait, so a landscape player keeps playing when the user leaves.
     */
    fun onUserLeaveHint() {
        if (streamPlayerBinder != null) {
            val streamPlayerView: StreamPlayerView? = requireView().findViewById(R.id.streamPlayer)
            if (streamPlayerView != null && !streamPlayerView.isLandscape) {
                streamPlayerBinder!!.setPlaying(false)
            }
        }
    }

    override fun onStart() {
        bindToService()
        super.onStart()
    }

    override fun onStop() {
        releasePlayer()
        hideTooltip()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val streamPlayer: StreamPlayerView = requireView().findViewById<StreamPlayerView>(R.id.streamPlayer)!!
        streamPlayer.setOnButtonsListener(onButtonsListener)
        streamPlayer.setButtonSoundOnCheckedChangeListener(onStreamPlayerViewButtonSoundCheckedChangeListener)

        val draggable: DraggableView = draggable!!
        draggable.apply {
            this.setDraggableListener(draggableListener)
            this.setContentMarginTop(contentMarginTop)
        }

        // Starting in landscape goes straight to the fullscreen activity and skips the tooltip.
        if (streamPlayer.isLandscape) {
            startVideoFullscreen()
        } else {
            buildTooltip()
        }
    }

    private fun buildTooltip() {
        // The stored count is compared with <=, so counts 0, 1 and 2 pass and the fourth fragment
        // with a count of 3 shows no tooltip; that is at most three appearances.
        if (tooltipAppearanceCount() <= MAX_TIMES_SHOWED_TOOLTIP) {
            val player: StreamPlayerView = requireView().findViewById<StreamPlayerView>(R.id.streamPlayer)!!
            player.viewTreeObserver.addOnGlobalLayoutListener(onStreamPlayerGlobalLayoutListener)
        }
    }

    private fun hideTooltip() {
        // The layout listener is removed only when a tooltip is showing; the isInitialized guard
        // in the listener already blocks a second tooltip.
        if (::tooltip.isInitialized && tooltip.isShowing) {
            tooltip.dismiss()
            requireView().findViewById<StreamPlayerView>(R.id.streamPlayer)!!
                    .viewTreeObserver.removeOnGlobalLayoutListener(onStreamPlayerGlobalLayoutListener)
        }
    }

    private fun startVideoFullscreen() {
        if (activity == null)
            return
        // The result comes back in onActivityResult, which does not check this request code.
        this.startActivityForResult(getStreamIntent(), RC_STREAM_ACTIVITY)
    }

    /**
     * Any result, whatever its code, leaves fullscreen when in landscape, releases the orientation
     * lock and clears the flag set by rotateLandscape.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val streamPlayer: StreamPlayerView = requireView().findViewById<StreamPlayerView>(R.id.streamPlayer)!!
        if (streamPlayer.isLandscape) {
            draggable!!.exitFullscreen()
        }
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        isForceLandscape = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Entering landscape hides both the tooltip and the onboarding overlay.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideTooltip()
            requireView().findViewById<View>(R.id.overlay)!!.visibility = View.GONE
        }
    }

    override fun onDetach() {
        // Unbinding happens on detach rather than on stop, so the connection lasts across stop and
        // start cycles.
        unbindFromService()
        super.onDetach()
    }

    fun startRemoteMedia() {
        streamPlayerBinder?.playHls(streamBundle.getStreamUri())
    }

    fun onServiceBind(binderService: IBinder) {
        // A connection that arrives after detach is ignored, leaving streamPlayerBinder null.
        if (context == null) {
            return
        }
        streamPlayerBinder = binderService as StreamPlayerService.StreamPlayerBinder
        // The error listener and the player view are set up before playback starts; the page then
        // receives the player height and maximized state.
        streamPlayerBinder?.apply {
            this.addListener(mPlayerErrorListener)
            requireView().findViewById<StreamPlayerView>(R.id.streamPlayer)!!.setPlayer(this.getExoPlayer())
            if (streamBundle.isBettingAvailable) {
                this.addListener(playerOnboardingListener)
                // The onboarding clip is loaded from the app's assets as a progressive source
                // rather than HLS.
                this.playProgressive(Uri.parse(PATH_ONBOARDING_VIDEO))
                showOverlay()
            } else
                startRemoteMedia()
        }
        setVideoPlayerHeight()
        setMaximizedPlayerState()
    }

    fun rotateLandscape() {
        // The flag is process-wide in the companion object, and onActivityResult resets it
        // together with the orientation.
        isForceLandscape = true
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun isFullscreen() = draggable!!.isFullscreen()

    fun minimize() {
        // only minimize when the player is not in landscape
        if (isLandscape) return
        draggable!!.minimize()
    }

    fun showOverlay() {
        // The overlay appears at 7 s, in portrait only, and hides at 10 s, so it shows for about 3
        // s; unbindFromService cancels both callbacks.
        handler.postDelayed({
            if (!isLandscape) {
                requireView().findViewById<View>(R.id.overlay)!!.visibility = View.VISIBLE
            }
        }, OVERLAY_START_DELAY)

        handler.postDelayed({
            requireView().findViewById<View>(R.id.overlay)!!.visibility = View.GONE
        }, OVERLAY_END_DELAY)
    }

    private fun incrementTooltipAppearanceCount() {
        // Read then write with apply(), which commits asynchronously; the next read in the same
        // process sees the new value.
        val count = tooltipAppearanceCount()
        val editor = preferences.edit()
        editor.putInt(KEY_TOOLTIP_APPEARANCE_COUNT, count + 1)
        editor.apply()
    }

    private fun tooltipAppearanceCount(): Int {
        return preferences.getInt(KEY_TOOLTIP_APPEARANCE_COUNT, 0)
    }

    fun unbindFromService() {
        // All pending handler work is cleared even when no service is bound.
        handler.removeCallbacksAndMessages(null)
        if (streamPlayerBinder != null) {
            streamPlayerBinder?.removeListener(playerOnboardingListener)
            // The nullable activity call lets this run after the activity is gone; the binder is
            // cleared on every bound path.
            activity?.unbindService(mServiceConnection)

            onServiceUnbind()
        }
    }

    companion object {
        const val ARG_STREAM_BUNDLE = "ARG_STREAM_BUNDLE"
        private const val PATH_ONBOARDING_VIDEO = "asset:///stream_bet_onboarding.mp4"

        private const val KEY_TOOLTIP_APPEARANCE_COUNT = "KEY_TOOLTIP_APPEARANCE_COUNT"
        private const val MAX_TIMES_SHOWED_TOOLTIP: Short = 2
        private const val OVERLAY_START_DELAY = 7000L
        private const val OVERLAY_END_DELAY = 10000L
        private const val RC_STREAM_ACTIVITY = 1

        val TAG: String = StreamFragment::class.java.simpleName

        /**
         * Shared by every StreamFragment instance in the process, not per fragment.
         */
        var isForceLandscape = false

        /**
         * The bundle travels as a parcelable argument, which onCreate reads back.
         */
        fun newInstance(streamBundle: StreamBundle): StreamFragment {
            val fragment = StreamFragment()
            val args = Bundle()
            args.putParcelable(ARG_STREAM_BUNDLE, streamBundle)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the bundle is read, and the !! throws if the arguments lack
        // ARG_STREAM_BUNDLE.
        val streamComponent = buildStreamComponent()
        streamComponent.injectStreamFragment(this)
        streamBundle = requireArguments().getParcelable(ARG_STREAM_BUNDLE)!!
    }

    private fun buildStreamComponent(): StreamComponent {
        // A new component is built from the application component on every onCreate.
        return DaggerStreamComponent.builder()
                .appComponent(App.getComponent())
                .build()
    }

    fun setPriceFormat(priceFormat: String) {
        // Mutates the bundle's user in place, so intents created afterwards carry the new price
        // format.
        streamBundle.user.priceFormat = priceFormat
    }
}
