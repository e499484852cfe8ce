/*
 * Limits how often recurring events fire by storing the last trigger time for each Key in a
 * PaperUtil book. loop fires once at least value milliseconds have passed since the stored time,
 * and it stores the current time each time it fires. loopDay fires when the current calendar day
 * or year differs from the stored one, and it writes the new time only when isSet is true, so it
 * can be checked without using up the day. For a key not yet stored, both return true.
 */
package com.ixtafen.tj.logicpic.utils

import java.util.Calendar
import java.util.Date

object LoopUtil {
    private val paperUtil = PaperUtil(PaperUtil.BOOK_LOOP_UTIL)
    const val MINUTE = 60_000L
    const val MINUTE5 = MINUTE * 5
    const val MINUTE10 = MINUTE * 10
    const val MINUTE30 = MINUTE * 30
    const val HOUR = MINUTE * 60
    const val HOUR6 = HOUR * 6
    const val HOUR12 = HOUR * 12
    const val DAY = HOUR * 24
    const val WEEK = DAY * 7
    /**
     * A month here is a fixed 30 days.
     */
    const val MONTH = 30 * DAY

    enum class Key(val key:String) {
        Daily("daily"),
        Reward("reward"),
    }

    /**
     * 重复刷新
     */
    @JvmStatic
    fun loop(key: Key, value: Long) : Boolean{
        if(paperUtil.contains(key.key)) {
            //已存在key
            val lastTime = paperUtil.read<Long?>(key.key) ?: 0L
            // With value HOUR, a stamp 59 minutes old returns false and writes nothing, while one
            // 60 minutes old fires and stores the current time.
            if(System.currentTimeMillis() - lastTime >= value) {
                //刷新
                paperUtil.write(key.key,System.currentTimeMillis())
                return true
            }
        } else {
            //不存在key，第一次设置
            paperUtil.write(key.key,System.currentTimeMillis())
            return true
        }
        return false
    }

    /**
     * 每天刷新
     */
    fun loopDay(key: Key,isSet: Boolean) : Boolean {
        if(paperUtil.contains(key.key)) {
            //已存在key
            val lastTime = Date(paperUtil.read<Long?>(key.key) ?: 0L)
            val calendar = Calendar.getInstance()
            calendar.time = lastTime
            val lastDay = calendar.get(Calendar.DAY_OF_YEAR)
            val lastYear = calendar.get(Calendar.YEAR)

            val c = Calendar.getInstance()
            val dayOfYear = c.get(Calendar.DAY_OF_YEAR)
            val year = c.get(Calendar.YEAR)
            // If the clock is earlier than the stored stamp, the result is false even when the day
            // differs.
            if(c.time.time > lastTime.time) {
                if(dayOfYear != lastDay || year != lastYear) {
                    if(isSet) {
                        //刷新
                        paperUtil.write(key.key,System.currentTimeMillis())
                    }
                    return true
                }
            }
        } else {
            //不存在key，第一次设置
            if(isSet) {
                paperUtil.write(key.key,System.currentTimeMillis())
            }

            return true
        }
        return false
    }
}
