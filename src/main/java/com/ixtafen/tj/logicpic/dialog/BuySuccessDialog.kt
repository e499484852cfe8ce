/*
 * Shows a purchase or reward confirmation dialog. Each show method sets the icon image, then the
 * title, then calls super.show(), so the views are filled before the dialog appears. The title
 * comes either from a string resource or from a format string with a count inserted.
 */
package com.ixtafen.tj.logicpic.dialog

import android.content.Context
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import com.ixtafen.tj.logicpic.R.id
import com.logic.nono.pixel.R
import com.tjbaobao.framework.utils.Tools

class BuySuccessDialog(context: Context): BaseGameDialog(context, R.layout.dialog_buy_success_layout) {

    fun showSuccess(@DrawableRes resId: Int, @StringRes resIdTitle: Int) {
        findViewById<AppCompatImageView>(id.ivIcon).setImageResource(resId)
        setTitle(resIdTitle)
        super.show()
    }

    fun showWithTextSize(@DrawableRes resId: Int, @StringRes resIdTitle: Int, textSize: Float) {
        findViewById<AppCompatImageView>(id.ivIcon).setImageResource(resId)
        setTitle(resIdTitle)
        // This sets the title size in sp for this showing, and it stays on this instance because
        // none of the other show methods here reset it.
        findViewById<TextView>(id.fw_dialog_win_title).textSize = textSize
        super.show()
    }

    fun showCoinPrice(@DrawableRes resId: Int, count: Int) {
        findViewById<AppCompatImageView>(id.ivIcon).setImageResource(resId)
        setTitle(String.format(Tools.getResString(R.string.shop_coin_price_n), count))
        super.show()
    }

    fun showStamina(@DrawableRes resId: Int, count: Int) {
        findViewById<AppCompatImageView>(id.ivIcon).setImageResource(resId)
        setTitle(String.format(Tools.getResString(R.string.dialog_index_stamina_tipn), count))
        super.show()
    }

    fun showTitleRes(@DrawableRes resId: Int, @StringRes resIdTitle: Int, count: Int) {
        findViewById<AppCompatImageView>(id.ivIcon).setImageResource(resId)
        // This is the general form of the two methods above: any format string resource is filled
        // with count.
        setTitle(String.format(Tools.getResString(resIdTitle), count))
        super.show()
    }

}
