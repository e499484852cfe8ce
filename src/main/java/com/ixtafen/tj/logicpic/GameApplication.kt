package com.ixtafen.tj.logicpic

import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.billing.IxtafenBilling
import com.ixtafen.lib.billing.core.anno.ProductType
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.ixtafen.tj.logicpic.utils.GameCoinUtil
import com.tjbaobao.framework.base.BaseApplication
import database.image.LevelInstaller
import io.paperdb.Paper

/**
 * The program's start: Paper, the ads SDK with the SDK's shared setup, analytics and remote config, the
 * shop's products, the wallet's first balances and, on the first run, the
 * levels into tb_image.
 */
class GameApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        Paper.init(this)
        IxtafenAd.init(this)
        EwAnalyticsSDK.initializeEvent(this, EwAnalyticsSDK.AnalyticsPlatform.FIREBASE)
        EwAnalyticsSDK.initializeConfig(this, EwAnalyticsSDK.RemoteSource.FIREBASE)
        IxtafenBilling.addProducts(ProductType.INAPP_CONSUMABLE, "inapp_1", "inapp_2", "inapp_3", "inapp_life_1", "inapp_life_2")
        IxtafenBilling.addProducts(ProductType.INAPP_NON_CONSUMABLE, "noads")
        IxtafenBilling.addProducts(ProductType.SUBS, "weekly")
        GameCoinUtil.init()
        LevelInstaller.install(this)
    }
}
