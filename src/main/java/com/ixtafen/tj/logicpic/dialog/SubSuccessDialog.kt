/*
 * A dialog built on BaseGameDialog with only the subscription-success layout added.
 */
package com.ixtafen.tj.logicpic.dialog

import android.content.Context
import com.logic.nono.pixel.R

class SubSuccessDialog(context: Context) : BaseGameDialog(context, R.layout.dialog_sub_success_layout) {
}
