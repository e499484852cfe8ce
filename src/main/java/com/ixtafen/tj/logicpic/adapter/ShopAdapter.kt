/*
 * Turns ShopInfo rows into five layouts by type: 0 top banner, 1 title, 2 coin list, 3 tools list,
 * 4 bottom. The layout comes from viewType, but binding branches on shopInfo.type, so the two must
 * match for the expected views to exist. The four buyLabel fields hold the coin price texts and
 * the bottom button text. They can be reassigned, and new values show once rows are rebound.
 */
package com.ixtafen.tj.logicpic.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixtafen.tj.logicpic.model.list.ShopInfo
import com.ixtafen.tj.logicpic.utils.AppConfigUtil
import com.ixtafen.tj.logicpic.utils.AppConstantUtil
import com.logic.nono.pixel.R
import com.tjbaobao.framework.base.BaseRecyclerAdapter
import com.tjbaobao.framework.ui.BaseRecyclerView.BaseViewHolder
import com.tjbaobao.framework.utils.FontManager
import com.tjbaobao.framework.utils.Tools

class ShopAdapter(list: List<ShopInfo>) : BaseRecyclerAdapter(list) {
    /**
     * Each label starts as the shop_buy string until it is replaced.
     */
    var buyLabel1 = Tools.getResString(R.string.shop_buy)
    var buyLabel2 = Tools.getResString(R.string.shop_buy)
    var buyLabel3 = Tools.getResString(R.string.shop_buy)

    var buyLabel4 = Tools.getResString(R.string.shop_buy)

    /**
     * Unknown view types fall back to the top layout.
     */
    override fun onGetLayout(viewType: Int): Int {
        return when (viewType) {
            4 -> R.layout.shop_item_bottom_layout
            3 -> R.layout.shop_item_list_tools_layout
            2 -> R.layout.shop_item_list_coin_layout
            1 -> R.layout.shop_item_title_layout
            0 -> R.layout.shop_item_top_layout
            else -> R.layout.shop_item_top_layout
        }
    }

    override fun onGetHolder(itemView: View, viewType: Int): BaseViewHolder {
        return Holder(itemView)
    }


    override fun onBindViewHolder(holder1: BaseViewHolder, item: Any, position: Int) {
        val holder = holder1 as Holder
        val shopInfo = item as ShopInfo
        // Type 3 tool rows have no branch, so their texts stay as the layout defines them. Type 1
        // takes both texts from resource ids stored in the item.
        when (shopInfo.type) {
            1 -> {
                holder.titleText?.apply {
                    setText(shopInfo.titleId)
                }
                holder.buyButton?.apply {
                    setText(shopInfo.btId)
                }
            }
            2 -> {
                holder.coinPrice1Text?.apply {
                    setText(buyLabel1)
                }
                holder.coinPrice2Text?.apply {
                    setText(buyLabel2)
                }
                holder.coinPrice3Text?.apply {
                    setText(buyLabel3)
                }
            }
            4 -> {
                holder.buyButton?.apply {
                    setText(buyLabel4)
                }
            }
            // VIP users see the receive tip and button, and others see the monthly tip and the
            // more button. Both use !!, so the top layout must contain tvTitle and tvBuy.
            0 -> {
                if (AppConfigUtil.isVip()) {
                    holder.titleText!!.setText(R.string.shop_receive_tip)
                    holder.buyButton!!.setText(R.string.shop_receive_bt)
                } else {
                    holder.titleText!!.setText(R.string.shop_monthly_tip)
                    holder.buyButton!!.setText(R.string.shop_more)
                }
            }
            else -> {}
        }
    }

    /**
     * All views are nullable because one holder class serves all five shop layouts.
     */
    inner class Holder(itemView: View) : BaseViewHolder(itemView) {
        override fun onInitView(view: View) {}

        val titleText: TextView? = itemView.findViewById(R.id.tvTitle)
        val coinPrice1Text: TextView? = itemView.findViewById(R.id.tvCoinPrice1)

        val coinPrice2Text: TextView? = itemView.findViewById(R.id.tvCoinPrice2)

        val coinPrice3Text: TextView? = itemView.findViewById(R.id.tvCoinPrice3)

        val buyButton: TextView? = itemView.findViewById(R.id.tvBuy)

        init {
            // Casts itemView to ViewGroup, so every shop layout's root must be a ViewGroup or
            // holder creation throws ClassCastException. The typeface is then applied across the
            // whole view tree.
            FontManager.changeFonts(itemView as ViewGroup, AppConstantUtil.typeface)
        }
    }

}
