/*
 * A dialog built on BaseGameDialog with only the stamina tip layout added.
 */
package com.ixtafen.tj.logicpic.dialog

import android.content.Context
import com.logic.nono.pixel.R

class TipStaminaDialog(context: Context) : BaseGameDialog(context, R.layout.dialog_tip_stamina_layout) {
}
