/*
 * Sends Adjust analytics events and passes activity lifecycle calls on to the Adjust SDK. Every
 * trackEvent overload ends in the String version, which sends an AdjustEvent at once unless isOnce
 * is set. With isOnce, canTrackOnlyDay lets an event through at most once per calendar day, and a
 * nonzero num adds a call-count gate through canTrackOnlyNum. Both gates keep per-token state in
 * the Paper books adjust_day (last sent date) and adjust_num (call counter), so the limits survive
 * restarts.
 */
package com.ixtafen.tj.logicpic.utils

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.tjbaobao.framework.utils.DateTimeUtil
import io.paperdb.Paper
import java.text.SimpleDateFormat
import java.util.Locale

object AdjustUtil {

    fun onResume() {
        Adjust.onResume()
    }

    fun onPause() {
        Adjust.onPause()
    }


    /**
     * Returns true at most once per day per token and records today's date when it does; with a
     * nonzero num the count gate must also pass. Example with num 3 from a fresh start: the first
     * two calls store counts 1 and 2 and fail; the third reaches 3, finds no stored date, records
     * it, resets the count to 0 and returns true; later calls that same day fail.
     */
    private fun canTrackOnlyDay(token: String, num: Int): Boolean {
        val nowDate = DateTimeUtil.getNowDate()
        // canTrackOnlyNum increments the counter even when the day check then fails, so blocked
        // calls still count.
        if (num != 0&&!canTrackOnlyNum(token, num)) {
            return false
        }
        if (Paper.book("adjust_day").contains(token)) {
            val writeDate = Paper.book("adjust_day").read<String>(token)
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val writeDateDate = simpleDateFormat.parse(writeDate)
            val nowDateDate = simpleDateFormat.parse(nowDate)
            // after is strict: a stored date equal to today gives false, and only a later day
            // passes.
            return if (nowDateDate.after(writeDateDate)) {
                Paper.book("adjust_day").write(token, nowDate)
                if (Paper.book("adjust_num").contains(token)) {
                    // Resetting to 0 makes the next call read 1, so num more calls are needed
                    // before the next send.
                    Paper.book("adjust_num").write(token, 0)
                }
                true
            } else {
                false
            }
        } else {
            Paper.book("adjust_day").write(token, nowDate)
            if (Paper.book("adjust_num").contains(token)) {
                Paper.book("adjust_num").write(token, 0)
            }
            return true
        }
    }

    /**
     * True only when the stored count equals num. The count is incremented and written back, and a
     * stored null counts as 1 before the increment. An unseen token gets 1, so num 1 passes on that first call.
     */
    private fun canTrackOnlyNum(token: String, num: Int): Boolean {
        if (Paper.book("adjust_num").contains(token)) {
            val nowNum = (Paper.book("adjust_num").read<Int>(token) ?: 1) + 1
            Paper.book("adjust_num").write(token, nowNum)
            return if (nowNum == num) {
                true
            } else {
                false
            }
        } else {
            Paper.book("adjust_num").write(token, 1)
            return if (num == 1) {
                true
            } else {
                false
            }
        }
    }


    fun trackEvent(tokenEnum: Token) {
        trackEvent(tokenEnum.token)
    }

    /**
     * Once per day, with no count gate (num 0).
     */
    fun trackEvent(tokenEnum: Token, isOnce: Boolean) {
        trackEvent(tokenEnum, isOnce, 0)
    }

    fun trackEvent(tokenEnum: Token, isOnce: Boolean, num: Int) {
        trackEvent(tokenEnum.token, isOnce, num)
    }

    /**
     * The defaults send unconditionally; num is consulted only when isOnce is true.
     */
    fun trackEvent(token: String, isOnce: Boolean = false, num: Int = 0) {
        if (isOnce) {
            // A rejected event is dropped, not deferred.
            if (!canTrackOnlyDay(token, num)) return
        }
        val event = AdjustEvent(token)
        Adjust.trackEvent(event)
    }


    /**
     * Each constant carries the Adjust event token string that is passed to AdjustEvent.
     */
    enum class Token (var token: String){
        VIDEO_STRENGTH("ADJUST_TOKEN_VIDEO_STRENGTH"),
        VIDEO_COIN("ADJUST_TOKEN_VIDEO_COIN"),
        VIDEO_FIND("ADJUST_TOKEN_VIDEO_FIND"),
        VIDEO_TINT("ADJUST_TOKEN_VIDEO_TINT"),
        VIDEO_BOMB("ADJUST_TOKEN_VIDEO_BOMB"),
        VIDEO_GAME_DOUBLE("ADJUST_TOKEN_VIDEO_GAME_DOUBLE"),
        VIDEO_IMAGE_VIDEO("ADJUST_TOKEN_VIDEO_IMAGE_VIDEO"),
        VIDEO_IMAGE_INS("ADJUST_TOKEN_VIDEO_IMAGE_INS"),
        INAPP_COIN_1600("ADJUST_TOKEN_INAPP_COIN_1600"),
        INAPP_COIN_3600("ADJUST_TOKEN_INAPP_COIN_3600"),
        INAPP_COIN_10000("ADJUST_TOKEN_INAPP_COIN_10000"),
        INAPP_STRENGTH_70("ADJUST_TOKEN_INAPP_STRENGTH_70"),
        INAPP_STRENGTH_20("ADJUST_TOKEN_INAPP_STRENGTH_20"),
        INAPP_STRENGTH_2("ADJUST_TOKEN_INAPP_STRENGTH_2"),
        INAPP_NOADS("ADJUST_TOKEN_INAPP_NOADS"),
        SUB_WEEKLY("ADJUST_TOKEN_SUB_WEEKLY"),
        COIN_BUY_FIND1("ADJUST_TOKEN_COIN_BUY_FIND1"),
        COIN_BUY_TINT1("ADJUST_TOKEN_COIN_BUY_TINT1"),
        COIN_BUY_BOMB1("ADJUST_TOKEN_COIN_BUY_BOMB1"),
        COIN_BUY_FIND8("ADJUST_TOKEN_COIN_BUY_FIND8"),
        COIN_BUY_TINT8("ADJUST_TOKEN_COIN_BUY_TINT8"),
        COIN_BUY_BOMB8("ADJUST_TOKEN_COIN_BUY_BOMB8"),
        COMPLETE_LEVEL_1("ADJUST_TOKEN_COMPLETE_LEVEL_1"),
        COMPLETE_LEVEL_5("ADJUST_TOKEN_COMPLETE_LEVEL_5"),
        COMPLETE_LEVEL_10("ADJUST_TOKEN_COMPLETE_LEVEL_10"),
        COMPLETE_LEVEL_30("ADJUST_TOKEN_COMPLETE_LEVEL_30"),
        COMPLETE_LEVEL_50("ADJUST_TOKEN_COMPLETE_LEVEL_50"),
        COMPLETE_LEVEL_100("ADJUST_TOKEN_COMPLETE_LEVEL_100"),
        COMPLETE_LEVEL_end("ADJUST_TOKEN_COMPLETE_LEVEL_END"),
        SKIP_NEW_COURSE("ADJUST_TOKEN_SKIP_NEW_COURSE"),
        RATE_5("ADJUST_TOKEN_RATE_5"),
        AD_BASE_CLICK("ADJUST_TOKEN_AD_BASE_CLICK"),
        DAY_REWARD_1("ADJUST_TOKEN_DAY_REWARD_1"),
        DAY_REWARD_3("ADJUST_TOKEN_DAY_REWARD_3"),
        DAY_REWARD_5("ADJUST_TOKEN_DAY_REWARD_5"),
        DAY_REWARD_7("ADJUST_TOKEN_DAY_REWARD_7"),
        CLICK_COURSE("ADJUST_TOKEN_CLICK_COURSE"),
        AGE_13("ADJUST_TOKEN_AGE_13"),
        AGE_18("ADJUST_TOKEN_AGE_18"),
        AGE_MAX("ADJUST_TOKEN_AGE_MAX"),
        AGE_OPEN("ADJUST_TOKEN_AGE_OPEN"),
        TOOLS_GET("ADJUST_TOKEN_TOOLS_GET"),
        TOOLS_GET_FAIL("ADJUST_TOKEN_TOOLS_GET_FAIL");

        companion object {
            /**
             * Reverse lookup from token string to constant name by linear scan; returns null when
             * no constant matches.
             */
            fun findName(token: String): String? {
                for (tk in values()) {
                    if (tk.token == token) {
                        return tk.name
                    }
                }
                return null
            }
        }
    }
}
