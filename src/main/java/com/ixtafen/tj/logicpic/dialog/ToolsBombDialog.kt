/*
 * Bomb tool shop. It offers 8 bombs for 2400 coins, 1 bomb for 350 coins, or 1 bomb for a watched
 * video. A coin purchase checks the balance, takes the coins, adds the bombs and shows
 * buySuccessDialog. Without enough coins it shows tipCoinDialog instead. Closing tipCoinDialog
 * also closes this dialog, and its continue button calls coinListener. A completed video calls
 * listener.onResult. The helper dialogs are created on first use and destroyed together with this
 * one.
 */
package com.ixtafen.tj.logicpic.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.ad.info.SceneInfo
import com.ixtafen.tj.logicpic.utils.AdjustUtil
import com.ixtafen.tj.logicpic.utils.GameCoinUtil
import com.logic.nono.pixel.R
import com.tjbaobao.framework.listener.OnTJDialogListener

class ToolsBombDialog(context: Context) : BaseGameDialog(context, R.layout.dialog_index_tools_bomb_layout) {
    private val buySuccessDialog by lazy {
        BuySuccessDialog(context)
    }
    private val tipCoinDialog by lazy {
        TipCoinDialog(context)
    }
    private val noVideoDialog by lazy {
        NoVideoDialog(context)
    }
    /**
     * Makes sure TOOLS_GET is tracked once per showing. show resets it.
     */
    private var firstTrack = true

    override fun onInitClick(): IntArray {
        return intArrayOf(R.id.llBuy1, R.id.llBuy3, R.id.llBuy4)
    }

    override fun show() {
        super.show()
        firstTrack = true
        // The listeners are set again on each show. When the coin tip closes, this dialog closes
        // as well.
        tipCoinDialog.setOnDismissListener {
            dismiss()
        }
        // The coin tip's continue button asks the owner for the coin shop.
        tipCoinDialog.setOnTJDialogListener(object : OnTJDialogListener {
            override fun onBtContinueClick(view: View) {
                coinListener?.onNeedCoin()
            }
        })
        // The balance is read once per show. Every coin purchase closes the dialog, so the label
        // never has to be refreshed while it is open.
        findViewById<TextView>(com.ixtafen.tj.logicpic.R.id.tvCoin).text = GameCoinUtil.get(GameCoinUtil.COIN_TYPE_COIN).toString()
        findViewById<TextView>(com.ixtafen.tj.logicpic.R.id.tvCoin).setOnClickListener {
            getTipCoinDialog().show()
        }
        setBtClickClose(false)
    }

    var coinListener: CoinListener? = null
    var listener:BombDialogListener? = null
    override fun destroy() {
        super.destroy()
        noVideoDialog.destroy()
        getTipCoinDialog().destroy()
        getBuySuccessDialog().destroy()
    }

    /**
     * JVM callers see this as buySuccessDialog().
     */
    @JvmName("buySuccessDialog")
    fun getBuySuccessDialog(): BuySuccessDialog {
        return buySuccessDialog
    }

    /**
     * JVM callers see this as tipCoinDialog().
     */
    @JvmName("tipCoinDialog")
    fun getTipCoinDialog(): TipCoinDialog {
        return tipCoinDialog
    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.llBuy1 -> {
                // Example: with 3000 coins the balance drops to 600 and 8 bombs are added. With
                // 2000 coins the tip dialog opens. The dialog closes in both cases.
                if (GameCoinUtil.can(GameCoinUtil.COIN_TYPE_COIN, 2400)) {
                    GameCoinUtil.minus(GameCoinUtil.COIN_TYPE_COIN, 2400)
                    GameCoinUtil.add(GameCoinUtil.COIN_TYPE_TOOLS_BOMB, 8)
                    getBuySuccessDialog().showSuccess(
                        R.drawable.img_shopping_bomb,
                        R.string.shop_tools_price_6
                    )
                } else {
                    getTipCoinDialog().show()
                }
                dismiss()
            }
            R.id.llBuy3 -> {
                // A single bomb costs 350 coins, against 300 each in the 8-pack.
                if (GameCoinUtil.can(GameCoinUtil.COIN_TYPE_COIN, 350)) {
                    GameCoinUtil.minus(GameCoinUtil.COIN_TYPE_COIN, 350)
                    GameCoinUtil.add(GameCoinUtil.COIN_TYPE_TOOLS_BOMB, 1)
                    getBuySuccessDialog().showSuccess(
                        R.drawable.img_shopping_abomb,
                        R.string.shop_tools_price_3
                    )
                } else {
                    getTipCoinDialog().show()
                }
                dismiss()
            }
            R.id.llBuy4 ->{
                if (firstTrack){
                    firstTrack = false
                    AdjustUtil.trackEvent(AdjustUtil.Token.TOOLS_GET)
                }
                // If no video can be played, the no-video dialog is shown, a failure event is
                // tracked and the dialog closes. If a video starts, the dialog stays open and the
                // reward comes through the callback.
                if (!IxtafenAd.showVideo(
                        context,
                        SceneInfo()
                    ) { _, isComplete ->
                        if (isComplete) {
                            GameCoinUtil.add(GameCoinUtil.COIN_TYPE_TOOLS_BOMB, 1)
                            listener?.onResult()
                            AdjustUtil.trackEvent(AdjustUtil.Token.VIDEO_BOMB)
                        }
                    }) {
                    noVideoDialog.show()
                    AdjustUtil.trackEvent(AdjustUtil.Token.TOOLS_GET_FAIL)
                    dismiss()
                }
            }
        }
    }

    /**
     * Implemented by the owner to react after a video bomb has been added.
     */
    interface BombDialogListener{
        fun onResult()
    }

    /**
     * Implemented by the owner to open a way to get more coins.
     */
    interface CoinListener {
        fun onNeedCoin()
    }
}
