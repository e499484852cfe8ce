/*
 * Loads the star sound into the dialog's SoundPoolUtil; every phase value leads to the same load.
 */
package com.ixtafen.tj.logicpic.dialog

import com.logic.nono.pixel.R

class StarSoundRunnable(private val dialog: GameCompleteDialog, private val phase: Int) : Runnable {

    override fun run() {
        when (phase) {
            0, 1, 2, 3, 4 ->
                dialog.soundPoolUtil.load(R.raw.star)
            else -> dialog.soundPoolUtil.load(R.raw.star)
        }
    }
}
