/*
 * After the base show runs, this success dialog on the book layout sets its icon to the unlock
 * image every time it is shown.
 */
package com.ixtafen.tj.logicpic.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.logic.nono.pixel.R

class BookSuccessDialog(context: Context) : BaseGameDialog(context, R.layout.dialog_book_success_layout){

    override fun show() {
        super.show()
        findViewById<AppCompatImageView>(com.ixtafen.tj.logicpic.R.id.ivIcon).setImageResource(R.drawable.img_unlock_three)
    }
}
