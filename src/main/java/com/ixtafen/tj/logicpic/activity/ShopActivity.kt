/*
 * Runs the in-game shop: a RecyclerView of ShopInfo rows built from ShopEnum, with prices filled
 * in from the billing manager and clicks handled by ShopItemClickListener. Tool rows are paid for
 * with in-game coins through GameCoinUtil. Coin, stamina, ad-removal and subscription products
 * start with IxtafenBilling.purchase, and BillingCallback.onPurchases credits them when the result
 * arrives. onInitView wires the views and dialogs, registers the billing listener and starts a
 * product query, and onDestroy unregisters that listener. The isStarted flag is set in onStart and
 * cleared in onStop, and it gates every product credit except the weekly subscription.
 */
package com.ixtafen.tj.logicpic.activity

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.lib.billing.BillingManager
import com.ixtafen.lib.billing.IxtafenBilling
import com.ixtafen.lib.billing.core.info.BillingEasyResult
import com.ixtafen.lib.billing.core.info.ProductInfo
import com.ixtafen.lib.billing.core.info.PurchaseInfo
import com.ixtafen.lib.billing.core.listener.BillingEasyListener
import com.ixtafen.lib.billing.core.listener.EasyCallBack
import com.ixtafen.lib.billing.core.utils.BillingEasyLog
import com.ixtafen.tj.logicpic.adapter.ShopAdapter
import com.ixtafen.tj.logicpic.dialog.BuySuccessDialog
import com.ixtafen.tj.logicpic.dialog.IndexCoinDialog
import com.ixtafen.tj.logicpic.dialog.IndexStaminaDialog
import com.ixtafen.tj.logicpic.dialog.RewardDialog
import com.ixtafen.tj.logicpic.dialog.RewardSuccessDialog
import com.ixtafen.tj.logicpic.dialog.TipCoinDialog
import com.ixtafen.tj.logicpic.model.enums.ShopEnum
import com.ixtafen.tj.logicpic.model.list.ShopInfo
import com.ixtafen.tj.logicpic.utils.AdjustUtil
import com.ixtafen.tj.logicpic.utils.AppConfigUtil
import com.ixtafen.tj.logicpic.utils.AppConstantUtil
import com.ixtafen.tj.logicpic.utils.GameCoinUtil
import com.ixtafen.tj.logicpic.utils.LoopUtil
import com.logic.nono.pixel.R
import com.tjbaobao.framework.listener.OnTJDialogListener
import com.tjbaobao.framework.listener.OnTJHolderItemClickListener
import com.tjbaobao.framework.utils.FontManager
import kotlinx.android.synthetic.main.shop_activity_layout.*
import kotlin.reflect.Y

class ShopActivity : AppActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Backing list shared with shopAdapter and read by ItemSpacingDecoration. onLoadData rebuilds
     * it in place, so the adapter keeps seeing the same instance.
     */
    private val shopInfos = mutableListOf<ShopInfo>()
    private val shopAdapter = ShopAdapter(shopInfos)
    private val buySuccessDialog by lazy { BuySuccessDialog(this) }
    private val tipCoinDialog by lazy { TipCoinDialog(this) }
    private val rewardDialog by lazy { RewardDialog(this) }
    private val rewardSuccessDialog by lazy { RewardSuccessDialog(this) }
    private val billingCallback = BillingCallback()
    /**
     * Both purchase dialogs share buySuccessDialog, so its dismiss listener refreshes the labels
     * after purchases made from either one.
     */
    private val coinDialog by lazy { IndexCoinDialog(this, buySuccessDialog, PurchaseCallback()) }
    private val staminaDialog by lazy { IndexStaminaDialog(this, buySuccessDialog, PurchaseCallback()) }
    /**
     * Starts true, so a purchase result that arrives before the first onStart is still credited.
     */
    private var isStarted = true
    /**
     * Consumed by the first refreshCoinDisplay call, which writes plain text. Every later call
     * goes through Y instead.
     */
    private var useAnimation : Boolean = true

    override fun onInitView() {
        setContentView(R.layout.shop_activity_layout)
        recyclerView.toListView()
        recyclerView.adapter = shopAdapter
        recyclerView.addItemDecoration(ItemSpacingDecoration())
        // Only clicks on these view ids inside a row reach the listener. onClick then dispatches
        // on the row type and the clicked id.
        shopAdapter.setOnTJHolderItemIdClickListener(ShopItemClickListener(),
            R.id.llBuyREAD,
        R.id.llMonthlyBuy,
            R.id.btBuy1, R.id.btBuy2, R.id.btBuy3, R.id.btBuy4, R.id.btBuy5, R.id.btBuy6)

        ivBack.setOnClickListener {
            onBackPressed()
        }
        // The product query runs only when the SDK is initialized and handler.connection returns
        // true. A null argument is logged as a query for all products, and the results come back
        // through billingCallback.onQueryProduct.
        IxtafenBilling.manager.apply {
            if(!isInitialized){
                BillingEasyLog.e("请先初始化SDK")
            }else if(handler.connection(BillingManager.ConnectionCallback())){
                BillingEasyLog.i("【queryProduct】all")
                queryProduct(null)
            }
        }
        // The listener list is reached through the class, not an instance. The inner callback
        // keeps this activity referenced until onDestroy removes it.
        BillingManager.listenerList.add(billingCallback)

        FontManager.changeFont(tvCoin, AppConstantUtil.typeface)
        FontManager.changeFont(tvStrength, AppConstantUtil.typeface)

        // Tapping the coin label opens coinDialog whether or not the user is VIP.
        tvCoin.setOnClickListener {
            if(AppConfigUtil.isVip()){
                coinDialog.show()
            }else{
                coinDialog.show()
            }
        }
        // VIP users get the stamina purchase dialog. Everyone else is sent to SubActivity.
        tvStrength.setOnClickListener {
            if(AppConfigUtil.isVip()){
                staminaDialog.show()
            }else{
                startActivity(SubActivity::class.java)
            }
        }

        // Refreshing on dismiss makes the labels show amounts credited while the success dialog
        // was open.
        buySuccessDialog.setOnDismissListener {
            refreshCoinDisplay()
        }
        rewardDialog.setOnTJDialogListener(object :OnTJDialogListener{
            override fun onBtContinueClick(view: View) {
                // The reward is granted only when LoopUtil.loopDay returns true for the Reward
                // key. Ids 0 and 1 are the same ids the coin and stamina purchases below credit.
                if(LoopUtil.loopDay(LoopUtil.Key.Reward, true)){
                    GameCoinUtil.add(0, 1500)
                    GameCoinUtil.add(1, 10)
                    // Running totals of everything granted this way. For example, a stored 3000
                    // coins becomes 4500 here, and the dialog UI is updated before it is
                    // dismissed.
                    val coin = AppConfigUtil.SUB_AWARD_COIN.value<Int>() + 1500
                    val stamina = AppConfigUtil.SUB_AWARD_STRENGTH.value<Int>() + 10
                    AppConfigUtil.SUB_AWARD_COIN.value(coin)
                    AppConfigUtil.SUB_AWARD_STRENGTH.value(stamina)
                    rewardDialog.updateRewardUi()
                    rewardDialog.dismiss()
                    refreshCoinDisplay()
                    rewardSuccessDialog.show()
                }
            }
        })
    }

    /**
     * Rebuilds the rows in ShopEnum order. It also runs after a "noads" or "weekly" purchase, so
     * the list reflects the new ad and VIP state.
     */
    override fun onLoadData() {
        shopInfos.clear()
        for (pi in ShopEnum.values()) {
            if(pi==ShopEnum.REMOVE_AD){
                if(AppConfigUtil.isRemoveAd()||AppConfigUtil.isVip()){
                    shopInfos.removeAt(shopInfos.size-1)
                }else{
                    val shopInfo = ShopInfo()
                    shopInfo.type = pi.type
                    shopInfo.titleId = pi.titleId
                    shopInfos.add(shopInfo)
                }
            }else if (pi == ShopEnum.TOP) {
                val shopInfo = ShopInfo()
                shopInfo.type = pi.type
                // VIP users see the receive tip and receive button text on the TOP row instead of
                // its enum title.
                if(!AppConfigUtil.isVip()) {
                    shopInfo.titleId = pi.titleId
                }else{
                    shopInfo.titleId = R.string.shop_receive_tip
                    shopInfo.btId = R.string.shop_receive_bt
                }
                shopInfos.add(shopInfo)
            }else{
                val shopInfo = ShopInfo()
                shopInfo.type = pi.type
                shopInfo.titleId = pi.titleId
                shopInfos.add(shopInfo)
            }
        }
        // A full refresh is used because the whole list was rebuilt.
        shopAdapter.notifyDataSetChanged()
    }


    override fun onDestroy() {
        super.onDestroy()
        tipCoinDialog.destroy()
        buySuccessDialog.destroy()
        coinDialog.destroy()
        staminaDialog.destroy()
        BillingManager.listenerList.remove(billingCallback)
        rewardDialog.destroy()
        rewardSuccessDialog.destroy()
    }

    /**
     * Refreshing on resume picks up balance changes made on other screens, such as SubActivity.
     */
    override fun onResume() {
        super.onResume()
        refreshCoinDisplay()
    }

    /**
     * Reads both balances from GameCoinUtil each time, so it can be called after any credit or
     * spend.
     */
    fun refreshCoinDisplay() {
        when {
            useAnimation -> {
                useAnimation = false
                tvCoin.text = GameCoinUtil.get(GameCoinUtil.COIN_TYPE_COIN).toString()
                tvStrength.text = GameCoinUtil.get(GameCoinUtil.COIN_TYPE_STRENGTH).toString()
            }
            else -> {
                tvCoin.Y(GameCoinUtil.get(GameCoinUtil.COIN_TYPE_COIN))
                tvStrength.Y(GameCoinUtil.get(GameCoinUtil.COIN_TYPE_STRENGTH))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        isStarted = true
    }

    override fun onStop() {
        super.onStop()
        isStarted = false
    }

    private inner class ShopItemClickListener : OnTJHolderItemClickListener<ShopInfo> {
        /**
         * These three arrays are parallel and indexed 0..5 by button. For example, index 3 costs
         * 1200 coins for 8 items and shows img_shopping_magnifier.
         */
        val prices = intArrayOf(200,300,350,1200,2000,2400)
        val amounts = intArrayOf(1,1,1,8,8,8)
        val iconIds = intArrayOf(
            R.drawable.img_shopping_amagnifier,
            R.drawable.img_shopping_abrush,
            R.drawable.img_shopping_abomb,
            R.drawable.img_shopping_magnifier,
            R.drawable.img_shopping_brush,
            R.drawable.img_shopping_bomb)

        override fun onClick(view: View, info: ShopInfo, position: Int) {
            when(info.type) {
                // For VIP users the type 0 row opens the daily reward dialog. Others are sent to
                // the subscription screen.
                0 -> {
                    if(AppConfigUtil.isVip()){
                        rewardDialog.show()
                    }else{
                        startActivity(SubActivity::class.java)
                    }
                }
                // Only starts the flow. The ad removal is applied later in
                // BillingCallback.onPurchases.
                4 -> IxtafenBilling.purchase(activity, "noads", null)

                // The three coin-pack buttons map to product codes inapp_1..inapp_3. Any other id
                // in this row does nothing.
                2 -> when(view.id){
                    R.id.btBuy1 ->IxtafenBilling.purchase(activity, "inapp_1", null)
                    R.id.btBuy2 ->IxtafenBilling.purchase(activity, "inapp_2", null)
                    R.id.btBuy3 ->IxtafenBilling.purchase(activity, "inapp_3", null)
                }

                3 -> {
                    // btBuy1, and any id not listed, falls through to index 0.
                    val index = when(view.id){
                        R.id.btBuy2 -> 1
                        R.id.btBuy3 -> 2
                        R.id.btBuy4 -> 3
                        R.id.btBuy5 -> 4
                        R.id.btBuy6 -> 5
                        else -> 0
                    }
                    when (index) {
                        0 -> AdjustUtil.trackEvent(AdjustUtil.Token.COIN_BUY_FIND1)
                        1 -> AdjustUtil.trackEvent(AdjustUtil.Token.COIN_BUY_TINT1)
                        2 -> AdjustUtil.trackEvent(AdjustUtil.Token.COIN_BUY_BOMB1)
                        3 -> AdjustUtil.trackEvent(AdjustUtil.Token.COIN_BUY_FIND8)
                        4 -> AdjustUtil.trackEvent(AdjustUtil.Token.COIN_BUY_TINT8)
                        5 -> AdjustUtil.trackEvent(AdjustUtil.Token.COIN_BUY_BOMB8)
                    }
                    val price = prices[index]
                    val amount = amounts[index]
                    val iconId = iconIds[index]
                    // Each single item and its eight-pack share one GameCoinUtil type: indices 0
                    // and 3 give 2, 1 and 4 give 3, and 2 and 5 give 4. For example, btBuy5 gives
                    // index 4, so type 3.
                    val gameType = when (index) {
                        1, 4 -> 3
                        2, 5 -> 4
                        else -> 2
                    }
                    val stringId = when(index){
                        1 -> R.string.shop_tools_price_2
                        2 -> R.string.shop_tools_price_3
                        3 -> R.string.shop_tools_price_4
                        4 -> R.string.shop_tools_price_5
                        5 -> R.string.shop_tools_price_6
                        else -> R.string.shop_tools_price_1
                    }
                    // The check comes before minus, so coins are spent only when the balance
                    // covers the price. Index 4 costs 2000 coins and adds 8 to type 3.
                    if(GameCoinUtil.can(GameCoinUtil.COIN_TYPE_COIN, price)){
                        GameCoinUtil.minus(GameCoinUtil.COIN_TYPE_COIN, price)
                        GameCoinUtil.add(gameType, amount)
                        buySuccessDialog.showSuccess(iconId, stringId)
                    }else{
                        // The listener is set again on every shortfall. Continue opens the coin
                        // shop, cancel opens the reward dialog, and close only dismisses.
                        tipCoinDialog.setOnTJDialogListener(object : OnTJDialogListener {
                            override fun onBtCloseClick(view: View) {
                            }

                            override fun onBtContinueClick(view: View) {
                                coinDialog.show()
                            }

                            override fun onBtCancelClick(view: View) {
                                rewardDialog.show()
                            }
                        })
                        tipCoinDialog.show()
                    }
                }
            }
        }
    }

    private inner class BillingCallback : BillingEasyListener{
        override fun onQueryProduct(result: BillingEasyResult, productInfoList: MutableList<ProductInfo>) {
            if(result.isSuccess){
                for(productInfo in productInfoList){
                    // noads fills buyLabel4, and inapp_1..inapp_3 fill buyLabel1..buyLabel3 plus
                    // the matching coinDialog labels. The two stamina products only set prices in
                    // staminaDialog, and unknown codes are ignored.
                    when(productInfo.code){
                        "noads" -> {
                            shopAdapter.buyLabel4 = productInfo.price
                        }
                        "inapp_1" -> {
                            shopAdapter.buyLabel1 = productInfo.price
                            coinDialog.findViewById<TextView>(R.id.tvBuy1).text = productInfo.price
                        }
                        "inapp_2" -> {
                            shopAdapter.buyLabel2 = productInfo.price
                            coinDialog.findViewById<TextView>(R.id.tvBuy2).text = productInfo.price
                        }
                        "inapp_3" -> {
                            shopAdapter.buyLabel3 = productInfo.price

                            coinDialog.findViewById<TextView>(R.id.tvBuy3).text = productInfo.price
                        }
                        "inapp_life_1" -> staminaDialog.findViewById<TextView>(R.id.tvPrice1).text = productInfo.price
                        "inapp_life_2" -> staminaDialog.findViewById<TextView>(R.id.tvPrice3).text = productInfo.price
                    }
                }
                // A single refresh after the loop, so the rows pick up every new label at once.
                shopAdapter.notifyDataSetChanged()
            }
        }

        /**
         * Only successful results are handled, and within them only purchases marked valid. Each
         * product in a purchase is credited by its code.
         */
        override fun onPurchases(result: BillingEasyResult, purchaseInfoList: MutableList<PurchaseInfo>) {
            if(result.isSuccess){
                for(purchaseInfo in purchaseInfoList){
                    if(purchaseInfo.isValid){
                        for (productInfo in purchaseInfo.productList) {
                            when (productInfo.code) {
                                "noads" -> {
                                    // While the activity is stopped, the purchase is skipped here
                                    // and not queued for later.
                                    if(isStarted){
                                        AppConfigUtil.IS_REMOVE_AD.setValue(true)
                                        onLoadData()
                                        AdjustUtil.trackEvent(AdjustUtil.Token.INAPP_NOADS)
                                    }
                                }
                                "weekly" -> {
                                    // This is the only case not gated by isStarted. The list is
                                    // reloaded so the TOP row switches to its receive text.
                                    AppConfigUtil.IS_VIP.value(true)
                                    onLoadData()
                                }
                                "inapp_1" -> {
                                    if(isStarted){
                                        // Credits are fixed per code: inapp_1 gives 1600 coins,
                                        // inapp_2 gives 3600, inapp_3 gives 10000, inapp_life_1
                                        // gives 70 stamina and inapp_life_2 gives 20. Each credit
                                        // is followed by a refresh, an event and a success dialog.
                                        GameCoinUtil.add(0, 1600)
                                        refreshCoinDisplay()
                                        AdjustUtil.trackEvent(AdjustUtil.Token.INAPP_COIN_1600)
                                        buySuccessDialog.showCoinPrice(R.drawable.img_shopping_coins, 1600)
                                    }
                                }
                                "inapp_2" -> {
                                    if(isStarted){
                                        GameCoinUtil.add(0, 3600)
                                        refreshCoinDisplay()
                                        AdjustUtil.trackEvent(AdjustUtil.Token.INAPP_COIN_3600)
                                        buySuccessDialog.showCoinPrice(R.drawable.img_shopping_coinm, 3600)
                                    }
                                }
                                "inapp_3" -> {
                                    if(isStarted){
                                        GameCoinUtil.add(0, 10000)
                                        refreshCoinDisplay()
                                        AdjustUtil.trackEvent(AdjustUtil.Token.INAPP_COIN_10000)
                                        buySuccessDialog.showCoinPrice(R.drawable.img_shopping_coinl, 10000)
                                    }
                                }
                                "inapp_life_1" -> {
                                    if(isStarted){
                                        GameCoinUtil.add(1, 70)
                                        refreshCoinDisplay()
                                        AdjustUtil.trackEvent(AdjustUtil.Token.INAPP_STRENGTH_70)
                                        buySuccessDialog.showStamina(R.drawable.img_shopping_strengthl, 70)
                                    }
                                }
                                "inapp_life_2" -> {
                                    if(isStarted){
                                        GameCoinUtil.add(1, 20)
                                        refreshCoinDisplay()
                                        AdjustUtil.trackEvent(AdjustUtil.Token.INAPP_STRENGTH_20)
                                        buySuccessDialog.showStamina(R.drawable.img_shopping_strengthm, 20)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private inner class PurchaseCallback:EasyCallBack<List<PurchaseInfo>>{
        override fun callback(result: BillingEasyResult, purchaseInfoList: List<PurchaseInfo>) {
        }
    }

    private inner class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        private val itemBottomOffset = resources.getDimension(R.dimen.app_margin_l)
        /**
         * Resolved to pixels once, when the decoration is created. For example, a 56px dimension
         * gives 84f, which becomes 84 in the offset.
         */
        private val indexBottomOffset = resources.getDimension(R.dimen.index_bottom_layout_height) * 1.5f

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // getChildAdapterPosition returns -1 (NO_POSITION) for a view that is no longer bound.
            val position = parent.getChildAdapterPosition(view)
            when {
                // Only the last row gets the bottom offset. With an empty list, size-1 is -1, so a
                // -1 position also matches.
                position >= shopInfos.size-1 -> outRect.bottom = indexBottomOffset.toInt()
            }
        }

    }
}
