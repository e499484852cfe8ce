package com.ixtafen.tj.logicpic.model.enums

import com.logic.nono.pixel.R

/**
 * The shop's rows in order, with the ShopAdapter row type (0 top, 1 title, 2 coin packs, 3 tools, 4 no-ads) and
 * the title text of the row (0 where the row has none).
 */
enum class ShopEnum(val type: Int, val titleId: Int) {
    TOP(0, R.string.shop_monthly_tip),
    TITLE_COIN(1, R.string.shop_title_coin),
    COIN(2, 0),
    TITLE_TOOLS(1, R.string.shop_title_tools),
    TOOLS(3, 0),
    TITLE_REMOVE_AD(1, R.string.shop_title_remove_ad),
    REMOVE_AD(4, 0),
}
