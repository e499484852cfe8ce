/*
 * Wraps one shared MediaPlayer for background music. Every create overload reinitializes the
 * single instance held by the companion object, and the player is released and rebuilt only when
 * the resource id changes. pause does not stop the music at once but posts a handler message that
 * pauses it after 1500 ms. play cancels that message, so a pause followed shortly by a play keeps
 * the music going.
 */
package com.ixtafen.tj.logicpic.utils

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes
import com.tjbaobao.framework.utils.BaseHandler
import com.tjbaobao.framework.utils.LogUtil

/**
 * 背景音乐播放工具
 */
class MediaPlayerUtil private constructor() {

    companion object {
        private const val MESSAGE_WHAT = 1200
        private var player = MediaPlayerUtil()
        /**
         * If this setting is null and neither config nor init has set a value, create(context)
         * throws at the !!.
         */
        private var configResource: Int? = AppConfigUtil.SETTING_MUSIC_ID.value()
        private var configIsLoop: Boolean = false

        fun config(@RawRes resId: Int, isLoop: Boolean) {
            configResource = resId
            configIsLoop = isLoop
        }

        fun create(context: Context, resId: Int): MediaPlayerUtil {
            return player.init(context, resId, configIsLoop)
        }

        fun create(context: Context, resId: Int, loop: Boolean): MediaPlayerUtil {
            return player.init(context, resId, loop)
        }

        fun create(context: Context): MediaPlayerUtil {
            return player.init(context, configResource!!, configIsLoop)
        }
    }

    private var isNeedToRePlay: Boolean = false
    private var isPlay: Boolean = false
    private var mediaPlayer: MediaPlayer? = null
    private var loadedResId: Int? = null
    private var isLoopPlay: Boolean = false

    //延迟暂停播放
    private val handler = BaseHandler { msg ->
        when (msg.what) {
            MESSAGE_WHAT -> {
                mediaPlayer?.pause()
                isPlay = false
            }
        }
        true
    }

    private fun init(context: Context, resId: Int, isLoop: Boolean): MediaPlayerUtil {
        // With the same resId the existing player is kept and only the loop flag is updated.
        if (loadedResId == null || resId != loadedResId) {
            configResource = resId
            destroy()
            loadedResId = resId
        }
        isLoopPlay = isLoop
        if (mediaPlayer == null) {
            // MediaPlayer.create returns null on failure, and every later ?. call then does
            // nothing.
            mediaPlayer = MediaPlayer.create(context, resId)
            mediaPlayer?.setVolume(0.4f, 0.4f)
            mediaPlayer?.isLooping = isLoop
        }
        // This makes the next play call start even when isPlay is already true.
        isNeedToRePlay = true
        return this
    }


    /**
     * loadedResId is not cleared, so a later init with the same id still rebuilds the player
     * through the null check below.
     */
    fun destroy() {
        isPlay = false
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
        } catch (e: Exception) {
            LogUtil.exception(e)
        }
        mediaPlayer = null
    }

    fun pause() {
        // Nothing is scheduled unless music is playing, and the delayed message pauses the player
        // and clears isPlay.
        if (isPlay) {
            handler.sendEmptyMessageDelayed(MESSAGE_WHAT, 1500)
        }
    }


    fun play() {
        // Cancels any pause that is still pending from pause().
        handler.removeMessages(MESSAGE_WHAT)
        try {
            if (!isPlay || isNeedToRePlay) {
                // Looping is set at every start from the isLoop passed to init.
                mediaPlayer?.isLooping = isLoopPlay
                mediaPlayer?.start()
                isPlay = true
                isNeedToRePlay = false
            }
        } catch (e: IllegalStateException) {
            LogUtil.exception(e)
        }
    }
}
