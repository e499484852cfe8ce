/*
 * Checks the wallet in GameCoinUtil and the settings in AppConfigUtil against Paper storage. Each
 * test writes its own starting values before it reads any.
 */
package com.ixtafen.tj.logicpic.utils

import com.tjbaobao.framework.base.BaseApplication
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.ixtafen.tj.logicpic.GameTestRunner
import org.robolectric.annotation.Config

@RunWith(GameTestRunner::class)
@Config(application = BaseApplication::class)
class WalletAndSettingsTest {
    @Before
    fun setUp() {
        Paper.init(BaseApplication.getContext())
    }

    @Test
    fun walletSpendsOnlyWhatItHolds() {
        GameCoinUtil.set(GameCoinUtil.COIN_TYPE_COIN, 300)
        // 300 + 50 = 350, so 350 can be spent but 351 cannot.
        GameCoinUtil.add(GameCoinUtil.COIN_TYPE_COIN, 50)
        assertTrue(GameCoinUtil.can(GameCoinUtil.COIN_TYPE_COIN, 350))
        assertFalse(GameCoinUtil.can(GameCoinUtil.COIN_TYPE_COIN, 351))
        // A spend that is too large returns false and leaves the balance at 350; the spend of 200
        // then succeeds and leaves 150.
        assertFalse(GameCoinUtil.minus(GameCoinUtil.COIN_TYPE_COIN, 351))
        assertEquals(350, GameCoinUtil.get(GameCoinUtil.COIN_TYPE_COIN))
        assertTrue(GameCoinUtil.minus(GameCoinUtil.COIN_TYPE_COIN, 200))
        assertEquals(150, GameCoinUtil.get(GameCoinUtil.COIN_TYPE_COIN))
    }

    @Test
    fun settingsReadTheirDefaultUntilSet() {
        assertEquals(true, AppConfigUtil.IS_TOOLS_COURSE_1.value<Boolean>())
        AppConfigUtil.IS_TOOLS_COURSE_1.value(false)
        assertEquals(false, AppConfigUtil.IS_TOOLS_COURSE_1.value<Boolean>())
        assertFalse(AppConfigUtil.isVip())
        AppConfigUtil.IS_VIP.value(true)
        assertTrue(AppConfigUtil.isVip())
        AppConfigUtil.STRENGTH_LAST_TIME.value(1234L)
        assertEquals(1234L, AppConfigUtil.STRENGTH_LAST_TIME.value<Long>())
        // value is read as Any, so it is cast before adding; the expected 1 means it read 0
        // beforehand.
        AppConfigUtil.GAME_COMPLETE_NUM.value = AppConfigUtil.GAME_COMPLETE_NUM.value as Int + 1
        assertEquals(1, AppConfigUtil.GAME_COMPLETE_NUM.value)
    }
}
