package com.ixtafen.tj.logicpic

import com.ixtafen.tj.logicpic.utils.GameCoinUtil
import com.tjbaobao.framework.base.BaseApplication
import config.AnalyticsConfig
import database.image.LevelInstaller
import io.paperdb.Paper

/**
 * The program's start: Paper, the SDK's shared setup, the wallet's first balances and, on the first run, the
 * levels into tb_image.
 */
class GameApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        Paper.init(this)
        AnalyticsConfig.init(this)
        // (ads) IxtafenAd.init(this) joins here when the ads part merges.
        // (analytics) the EwAnalyticsSDK initialiser joins here when the analytics part merges.
        // (billing) the product registration (IxtafenBilling.addProducts for inapp_1/2/3, inapp_life_1/2, noads,
        // weekly) joins here when the billing part merges.
        GameCoinUtil.init()
        LevelInstaller.install(this)
    }
}
