/*
 * Hosts a full-screen stream player whose playback runs in the bound StreamPlayerService. onStart
 * first looks up the player view and control panel, then binds. onServiceBind attaches the
 * service's ExoPlayer to the view and copies its play state and volume into the controls. onStop
 * releases the view's player and unbinds. Showing and hiding the controls and system bars is
 * driven by the isUiVisible flag and a single Handler: hide and show each cancel the other's
 * pending step and post their own after 300 ms. Subclasses supply create(), which runs at the end
 * of onCreate after injection.
 */
package com.weltadex.android.screen.stream

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.View
import com.weltadex.android.App
import com.weltadex.android.screen.BaseActivity
import com.weltadex.android.screen.stream.bet.sport.view.StreamPlayerControl
import com.weltadex.android.screen.stream.view.StreamPlayerView
import com.teltalix.jalrarex.R

abstract class BaseStreamActivity : BaseActivity() {

    companion object {
        private const val UI_ANIMATION_DELAY = 300L
        private const val AUTO_HIDE_DELAY_MILLIS = 3000L
        const val EXTRA_STREAM_BUNDLE = "EXTRA_STREAM_BUNDLE"
    }

    protected lateinit var streamPlayerView: StreamPlayerView
    protected var streamPlayerBinder: StreamPlayerService.StreamPlayerBinder? = null
    protected lateinit var streamPlayerControl: StreamPlayerControl

    protected val hideHandler = Handler()

    /**
     * Second step of hiding: collapses the control panel and puts the player view into
     * immersive-sticky full screen, with status and navigation bars hidden.
     */
    private val hidePart2Runnable = Runnable {
        streamPlayerControl.collapse()
        streamPlayerView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    private val mShowPart2Runnable = Runnable {
        streamPlayerControl.expand()
    }

    /**
     * hide() and show() return early when this already holds the target value, so repeated calls
     * don't repost runnables.
     */
    private var isUiVisible: Boolean = true

    private val hideRunnable = Runnable { hide() }

    protected val playerErrorListener: StreamPlayerListener = object : StreamPlayerListener() {}

    private val onSoundLevelChangeListener: StreamPlayerControl.SoundLevelListener =
        StreamPlayerControl.SoundLevelListener {
            streamPlayerBinder?.setVolume(it)
        }

    private val onCollapseButtonClickListener: View.OnClickListener = View.OnClickListener {
        setResult(Activity.RESULT_OK)
        finish()
    }

    protected val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            onServiceBind(binder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            onServiceUnbind()
        }
    }

    private val onPlayPauseChangeListener: StreamPlayerControl.PlayPauseListener =
        StreamPlayerControl.PlayPauseListener {
            streamPlayerBinder?.apply {
                // Acts unless the player is already playing and "play" is requested. If it is
                // playing and pause is requested, shouldResume becomes true and playback pauses.
                // If it is idle and play is requested, shouldResume becomes false and
                // setPlaying(true) restarts from position 0.
                if (!isPlaying() or !it) {
                    setShouldResume(!it)
                    setPlaying(it)
                }
            }
        }

    protected abstract fun create()

    private fun bindToService() {

        // Binds only while no binder is held, so a stop/start cycle rebinds but a live connection
        // is not bound twice.
        if (streamPlayerBinder == null)
            bindService(
                StreamPlayerService.getServiceIntent(this),
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )
    }

    fun onServiceUnbind() {
        streamPlayerBinder = null
    }

    open fun onServiceBind(binder: IBinder) {
        (binder as StreamPlayerService.StreamPlayerBinder).apply {
            streamPlayerBinder = this
            addListener(playerErrorListener)
            streamPlayerView.setPlayer(getExoPlayer())

            // Restarts the last HLS uri only when idle. reloadRemoteMedia does nothing if no uri
            // has been played yet.
            if (!isPlaying()) {
                reloadRemoteMedia()
            }

            streamPlayerControl.setOnPlayPauseButtonChecked(isPlaying())
            streamPlayerControl.setSoundLevel(getExoPlayer().volume)
        }
    }

    private fun buildStreamComponent(): StreamComponent {
        return DaggerStreamComponent.builder()
            .appComponent(App.getComponent())
            .build()
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // While StreamFragment forces landscape, turning to portrait does not close the screen.
        // Otherwise portrait finishes with RESULT_OK, as the back button does.
        if (StreamFragment.isForceLandscape) {
            return
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        buildStreamComponent().injectBaseScreen(this)

        isUiVisible = true

        create()
    }

    private fun hide() {

        if (!isUiVisible) {
            return
        }

        isUiVisible = false

        hideHandler.removeCallbacks(mShowPart2Runnable)
        hideHandler.postDelayed(hidePart2Runnable, UI_ANIMATION_DELAY)
    }

    private fun initPlayer() {

        // Lets onStart run again after onStop without repeating the view lookup or the listener
        // setup.
        if (::streamPlayerView.isInitialized)
            return

        streamPlayerView = findViewById<StreamPlayerView>(R.id.stream_player)!!
            .apply {
                setOnClickListener { showControls() }
            }
    }

    private fun initPlayerControls() {

        if (::streamPlayerControl.isInitialized)
            return

        streamPlayerControl = findViewById<StreamPlayerControl>(R.id.stream_control_view)!!.apply {
            setOnSoundLevelChangeListener(onSoundLevelChangeListener)
            setOnCollapseButtonClickListener(onCollapseButtonClickListener)
            setOnPlayPauseChangeListener(onPlayPauseChangeListener)
            expand()
            tintIconsDark()
        }

        // First auto-hide after 5000 ms. It is posted only once because the guard above stops
        // later starts from reaching this line.
        hideHandler.postDelayed({
            hide()
        }, 5000)
    }

    protected fun showControls() {
        streamPlayerControl.expand()
        // expand() has already run, so if the UI counts as visible, toggleSystemUI hides it and
        // the panel collapses again after 300 ms. If hidden, it re-expands and auto-hides after
        // 3000 ms.
        toggleSystemUI()
    }

    private fun show() {

        if (isUiVisible) {
            return
        }

        isUiVisible = true

        hideHandler.removeCallbacks(hidePart2Runnable)
        hideHandler.postDelayed(mShowPart2Runnable, UI_ANIMATION_DELAY)
        // Only show() schedules an auto-hide; hide() does not remove this callback, but a second
        // hide() returns early.
        hideHandler.postDelayed(hideRunnable, AUTO_HIDE_DELAY_MILLIS)
    }

    fun toggleSystemUI() {

        if (isUiVisible) {
            hide()
        } else {
            show()
        }
    }

    private fun unbindFromService() {

        // Runs only while a binder is held. onServiceUnbind clears it here because Android calls
        // onServiceDisconnected only when a connection is lost, not on unbindService.
        streamPlayerBinder?.apply {
            removeListener(playerErrorListener)
            unbindService(serviceConnection)
            onServiceUnbind()
        }
    }

    override fun onStart() {
        super.onStart()
        initPlayer()
        initPlayerControls()
        bindToService()
    }

    override fun onStop() {
        // The view drops its player reference before unbinding, and the service releases the
        // ExoPlayer itself in onUnbind.
        streamPlayerView.releasePlayer()
        unbindFromService()
        super.onStop()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Pauses without seeking when the user leaves the screen, for example with Home.
        streamPlayerBinder?.setPlaying(false)
    }
}
