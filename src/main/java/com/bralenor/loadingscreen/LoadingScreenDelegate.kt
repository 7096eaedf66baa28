/*
 * Plays a looping background video on the loading screen and swaps it with a static background
 * image. One of two raw resources is chosen by a remote feature flag, and playback starts as soon
 * as the delegate is built. Once the player is prepared, the video becomes opaque and the image is
 * hidden. The pause and resume methods act only when the playing state differs. onStop puts the
 * image back in front after a successful first load.
 */
package com.bralenor.loadingscreen

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.widget.ImageView
import android.widget.VideoView

import com.bralenor.config.ConfigKey
import com.bralenor.factory.Factory
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible

class LoadingScreenDelegate constructor(
    activity: HomeActivity,
    private val videoView: VideoView,
    private val bgImage: ImageView
) {

    init {
        setUpLoadingScreenABTestVideo(
            video = videoView, context = activity
        )
    }

    private fun setUpLoadingScreenABTestVideo(video: VideoView, context: Context) {
        // Raw video resource ids
        val view =
            if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.NEW_VIDEO, false))
                2131886082
            else
                2131886080
        // The android.resource URI scheme addresses a raw resource by the app's package name and
        // the numeric resource id.
        video.setVideoURI(
            Uri.parse("android.resource://${context.packageName}/$view")
        )

        // AUDIOFOCUS_NONE makes playback skip the audio focus request, so other audio keeps
        // playing.
        video.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
        video.start()
        video.setOnPreparedListener {
            it.setScreenOnWhilePlaying(false)
            it.isLooping = true
            // The video stays transparent until prepared, so the background image covers the gap
            // before the first frame.
            videoView.alpha = 1f
            bgImage.setViewGone()
        }
    }

    fun onPause() {
        if (videoView.isPlaying) {
            videoView.pause()
        }
    }

    fun onResume() {
        if (!videoView.isPlaying) {
            videoView.start()
        }
    }

    fun onStop(initialLaunchLoadSuccess: Boolean) {
        if (initialLaunchLoadSuccess) {
            videoView.alpha = 0f
            bgImage.setViewVisible()
        }
    }
}
