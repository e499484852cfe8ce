package com.ixtafen.tj.logicpic.model.enums

import com.logic.nono.pixel.R

/**
 * Background music tracks: the sound, its on and off pictures, whether it is owned, and how a locked one is
 * unlocked (0 free, 1 and 2 by video).
 */
enum class MusicEnum(val musicResId: Int, val imgResIdOn: Int, val imgResIdOff: Int, val isBuy: Boolean, val lockType: Int) {
    BGM_1(R.raw.bgm_1, R.drawable.ic_music_on, R.drawable.ic_music_off, true, 0),
}
