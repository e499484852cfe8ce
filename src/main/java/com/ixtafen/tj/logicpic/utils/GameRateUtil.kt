/*
 * Turns a finish time into a rating of 1 to 3 and rolls random rewards. getRateArray builds two
 * time thresholds from board size, level and group, and getRate compares the time against them.
 * getReward uses several Math.random rolls to decide whether a reward drops, whether it is a tip,
 * coins or both, and how large each is. isDoubleReward is a separate roll whose chance depends on
 * the type.
 */
package com.ixtafen.tj.logicpic.utils

import androidx.annotation.Size
import kotlin.math.max

object GameRateUtil {
    fun getRate(time : Int,level : Int,boardSize : Int,group : Int) : Int {
        val rateArray = getRateArray(level, boardSize, group)
        // Both comparisons are strict, so with thresholds [194, 224] a time of 194 gives 2 and a
        // time of 224 gives 1.
        return if (time < rateArray[0]) {
            3
        } else if(time < rateArray[1]) {
            2
        } else {
            1
        }
    }

    fun getRateArray(level : Int,boardSize : Int,group : Int) : IntArray {
        //速度返回
        val baseTime : Int

        //对应不同难度给初始时间
        if (boardSize <= 10) {
            // Each range adds a fixed step: boardSize 5 gives 30 and 10 gives 180, 11 gives 150 and
            // 12 gives 205, 13 gives 270 and 14 gives 360.
            baseTime = 30 + (boardSize - 5) * 30
        } else if (boardSize <= 12) {
            baseTime = 150 + (boardSize - 11) * 55
        } else {
            baseTime = 270 + (boardSize - 13) * 90
        }

        // The index rises by one for every 18 of level. Both margins shrink as it rises and max
        // clamps them at 0.
        val index = level / 18

        // Group 0 ignores board size and the level index, and only level above 10 matters, giving
        // startRate 20 or 30.
        val startRate = if (group == 0) {
            if (level > 10) 20 else 30
        } else if (boardSize <= 10) {
            max(0, 20 - index * 3)
        } else if (boardSize <= 12) {
            max(0, 40 - index * 4)
        } else {
            max(0, 70 - index * 6)
        }

        // For boardSize up to 10, index 8 clamps both margins to 0, so both thresholds equal
        // baseTime and a rating of 2 can no longer occur.
        val overRate = if (group == 0) {
            if (level > 10) 60 else 90
        } else if (boardSize <= 10) {
            max(0, 60 - index * 8)
        } else if (boardSize <= 12) {
            max(0, 90 - index * 10)
        } else {
            max(0, 120 - index * 12)
        }

        // Worked example: boardSize 10, group 1 and level 36 give index 2, startRate 14 and
        // overRate 44, so the result is [194, 224].
        val startTime = startRate + baseTime
        val overTime = baseTime + overRate

        return intArrayOf(startTime,overTime)
    }

    /**
     * Index 0 holds the tip count and index 1 holds the coin amount.
     */
    @Size(max = 2, min = 2)
    fun getReward(type: Int, double: Boolean, isFirst: Boolean): IntArray {
        //比例设置
        val rateReward = if (type == 2 || type == 3) 1f else 0.5f
        val rateBoth = when (type) {
            2 -> 0.5f
            3 -> 1f
            else -> 0.3f
        }
        //是否生成奖励
        if (Math.random() < rateReward) {
            //随机生成其中一种
            var isRewardTip: Boolean
            var isRewardCoin: Boolean
            // Exactly one of tip or coin is picked here, and the next roll may turn on the other
            // as well.
            if (Math.random() < 0.5) {
                isRewardTip = true
                isRewardCoin = false
            } else {
                isRewardTip = false
                isRewardCoin = true
            }
            //两种都生成
            if (Math.random() < rateBoth) {
                if (!isRewardTip) {
                    isRewardTip = true
                }
                if (!isRewardCoin) {
                    isRewardCoin = true
                }
            }
            var tip: Int
            if (isRewardTip) {
                val random = Math.random().toFloat()
                // For type 2 the tip is 3 with 5%, 2 with 10% and 1 with 85%; for type 3 the
                // shares are 15%, 20% and 65%; any other type gives 2 with 20% and 1 with 80%.
                tip = when (type) {
                    2 -> if (random < 0.05f) {
                        3
                    } else if (random < 0.15f) {
                        2
                    } else {
                        1
                    }
                    3 -> if (random < 0.15f) {
                        3
                    } else if (random < 0.35f) {
                        2
                    } else {
                        1
                    }
                    else -> if (random < 0.2f) {
                        2
                    } else {
                        1
                    }
                }
            } else {
                tip = 0
            }
            var coin: Int
            if (isRewardCoin) {
                val random = Math.random().toFloat()
                // Each of types 1 to 3 gives its high amount with 15%, its middle amount with 20%
                // and its base amount with 65%, and any other type gives a fixed 200.
                coin = when (type) {
                    1 -> if (random < 0.15f) {
                        200
                    } else if (random < 0.35f) {
                        150
                    } else {
                        100
                    }
                    2 -> if (random < 0.15f) {
                        250
                    } else if (random < 0.35f) {
                        200
                    } else {
                        150
                    }
                    3 -> if (random < 0.15f) {
                        300
                    } else if (random < 0.35f) {
                        250
                    } else {
                        200
                    }
                    else -> 200
                }
            } else {
                coin = 0
            }
            // This override runs only after a reward has dropped, so for types other than 2 and 3
            // a first attempt can still return [0, 0].
            if (isFirst) {
                tip = 1
                coin = 0
            }
            // A tip is halved only when it is above 2, so 3 becomes 1 by integer division, while
            // coins are always halved, so 250 becomes 125.
            tip = if (tip > 2 && double) tip / 2 else tip
            coin = if (double) coin / 2 else coin
            return intArrayOf(tip, coin)
        }
        return intArrayOf(0, 0)
    }

    /**
     * Gives a 10% chance for type 2, 20% for type 3 and 5% otherwise.
     */
    fun isDoubleReward(type: Int): Boolean {
        val result = when (type) {
            2 -> 0.1f
            3 -> 0.2f
            else -> 0.05f
        }
        return Math.random() <= result
    }
}
