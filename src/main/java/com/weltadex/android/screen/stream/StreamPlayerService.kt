/*
 * Bound service that owns one ExoPlayer, built in onCreate on the main looper with an adaptive
 * track selector and a shared bandwidth meter. Clients drive it through StreamPlayerBinder. The
 * binder plays HLS through an OkHttp data source with cookies, a disk cache and a fixed Referer
 * header, or progressive media through the default data source. It remembers the last HLS uri for
 * reloadRemoteMedia. A screen-off receiver pauses playback. onUnbind pauses and releases the
 * player and unregisters the receiver, so the player cannot be used after clients unbind.
 */
package com.weltadex.android.screen.stream

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.os.StatFs
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.Util
import com.teltalix.jalrarex.R
import java.net.CookieManager
import java.net.CookiePolicy
import okhttp3.Cache
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import timber.log.Timber
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

class StreamPlayerService : Service() {

    companion object {
        @JvmStatic
        fun getServiceIntent(context: Context): Intent {
            return Intent(context, StreamPlayerService::class.java)
        }
    }

    /**
     * Also set as the transfer listener of both data-source paths, so its estimates come from the
     * stream downloads the track selector adapts to.
     */
    var bandwidthMeter: DefaultBandwidthMeter? = null
    lateinit var player: ExoPlayer

    /**
     * Set only by playHls; reloadRemoteMedia checks initialization before reading it.
     */
    lateinit var remoteMediaUri: Uri

    val streamPlayerBinder: StreamPlayerBinder =
        StreamPlayerBinder()

    private val broadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // Only pauses; nothing here resumes playback when the screen turns back on.
            if(intent.action == Intent.ACTION_SCREEN_OFF) {
                player.setPlayWhenReady(false)
            }
        }
    }

    private fun buildExoPlayer(): ExoPlayer {
        bandwidthMeter = DefaultBandwidthMeter.Builder(applicationContext)
            .build()

        val trackSelectionFactory = com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(applicationContext, trackSelectionFactory)
        // Default parameters leave track choice to the adaptive factory and the bandwidth meter's
        // estimates.
        trackSelector.setParameters(DefaultTrackSelector.ParametersBuilder(applicationContext))

        // The main looper lets the activity call the player from its UI thread, since ExoPlayer
        // must be accessed on its application looper.
        return ExoPlayer.Builder(applicationContext)
            .setBandwidthMeter(bandwidthMeter!!)
            .setTrackSelector(trackSelector)
            .setLooper(Looper.getMainLooper())
            .build()
    }

    private fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        this.registerReceiver(broadcastReceiver, intentFilter)
    }

    override fun onCreate() {
        super.onCreate()

        player = buildExoPlayer()
        registerBroadcastReceiver()
    }

    inner class StreamPlayerBinder : Binder() {

        /**
         * Written by setShouldResume; nothing shown here reads it.
         */
        private var shouldResume: Boolean = false

        /**
         * Lazy, so the client and its StatFs query are built at the first playHls.
         */
        private val okHttpClient: OkHttpClient by lazy { buildOkHttpClient() }

        private fun buildOkHttpClient(): OkHttpClient {
            val manager = CookieManager().apply {
                setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
            }

            // The cache size is the volume's free space, block size times available block count.
            val stat = StatFs(this@StreamPlayerService.cacheDir.path)
            val bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong

            // followSslRedirects(false) stops OkHttp from following redirects that switch between
            // HTTP and HTTPS.
            return OkHttpClient.Builder()
                .followSslRedirects(false)
                .cache(Cache(cacheDir, bytesAvailable))
                .cookieJar(JavaNetCookieJar(manager))
                .build()
        }

        fun addListener(eventListener: Player.Listener) {
            this@StreamPlayerService.player.addListener(eventListener)
        }

        fun getExoPlayer(): ExoPlayer {
            return this@StreamPlayerService.player
        }

        fun isPlaying(): Boolean {
            return this@StreamPlayerService.player.isPlaying()
        }

        fun removeListener(eventListener: Player.Listener) {
            this@StreamPlayerService.player.removeListener(eventListener)
        }

        fun reloadRemoteMedia() {
            // Checks the outer lateinit property, so reload does nothing before the first playHls.
            if (this@StreamPlayerService::remoteMediaUri.isInitialized) {
                playHls(remoteMediaUri)
            }
        }

        private fun prepareAndPlay(mediaSource: MediaSource) {
            // Sets the source, prepares it, then starts as soon as it is ready; each call replaces
            // whatever was playing.
            with(player) {
                setMediaSource(mediaSource)
                prepare()
                setPlayWhenReady(true)
            }
        }

        fun setPlaying(playing: Boolean) {
            with(player) {
                if (playing) {
                    // Play through this path always starts from position 0 rather than continuing
                    // from where it paused.
                    seekTo(0)
                    setPlayWhenReady(true)
                } else {
                    setPlayWhenReady(false)
                }
            }
        }

        fun setShouldResume(shouldResume: Boolean) {
            this.shouldResume = shouldResume
        }

        fun playProgressive(uri: Uri) {
            val mediaSource = com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(
                com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(
                    applicationContext, Util.getUserAgent(applicationContext, applicationContext.getString(R.string.app_name)), bandwidthMeter
                )
            ).createMediaSource(MediaItem.Builder().setUri(uri).build())

            prepareAndPlay(mediaSource)
        }

        fun playHls(uri: Uri) {
            Timber.d("Stream&Bet URL: $uri")
            remoteMediaUri = uri
            // Sent as a default request property on every playlist and segment request of this
            // stream.
            val httpHeaders = mutableMapOf(Pair("Referer", "https://sports.betting.example/"))

            val dataSourceFactory = com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource.Factory(okHttpClient)
                .setUserAgent(null).setDefaultRequestProperties(httpHeaders).setTransferListener(bandwidthMeter)

            val mediaSource = HlsMediaSource.Factory(dataSourceFactory).createMediaSource(
                MediaItem.Builder().setUri(remoteMediaUri).setMimeType("application/x-mpegURL").build()
            )

            prepareAndPlay(mediaSource)
        }

        fun setVolume(volume: Float) {
            // The activity passes the control's sound level straight through; ExoPlayer treats 0
            // as silent and 1 as full volume.
            this@StreamPlayerService.player.setVolume(volume)
        }
    }

    override fun onUnbind(intent: Intent): Boolean {
        // Runs when the clients have unbound. The released player is not rebuilt here; a new one
        // comes only from onCreate.
        with(player) {
            setPlayWhenReady(false)
            release()
        }
        unregisterReceiver(broadcastReceiver)
        return super.onUnbind(intent)
    }

    override fun onBind(intent: Intent): IBinder? {
        return streamPlayerBinder
    }
}
