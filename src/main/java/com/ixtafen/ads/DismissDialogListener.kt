/*
 * Click listener that dismisses the given dialog; the dialog must be non-null.
 */
package com.ixtafen.ads

import android.view.View
import androidx.appcompat.app.AppCompatDialog

internal class DismissDialogListener(private val dialog: AppCompatDialog?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog!!.dismiss()
    }
}
