/*
 * Asks ExoPlayer's codec list for a non-secure, non-tunneling H.264 decoder. isSupported is true
 * only when one is found, and a failed decoder query gives false rather than throwing.
 */
package util

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.util.MimeTypes

/**
 * Stream & Bet plays the event's HLS stream and the tutorial clips: it is offered only on a device
 * with an H.264 video decoder.
 */
object StreamBetAvailability {

    @JvmStatic
    fun isSupported(): Boolean {
        return try {
            MediaCodecUtil.getDecoderInfo(MimeTypes.VIDEO_H264, false, false) != null
        } catch (e: MediaCodecUtil.DecoderQueryException) {
            false
        }
    }
}
