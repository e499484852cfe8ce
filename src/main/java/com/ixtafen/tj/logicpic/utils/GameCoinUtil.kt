/*
 * Keeps integer balances for coins, strength and three tool counts in a PaperUtil book, keyed by
 * each type's number as text. get reads a balance and turns a missing key into 0, and set writes
 * one, while add and minus read the balance through get and then write the result with set. init
 * writes starting values only for keys that are absent, so calling it again keeps existing
 * balances. can and minus skip the balance check entirely when AppConstantUtil.isRoot is true.
 */
package com.ixtafen.tj.logicpic.utils

import androidx.annotation.IntDef

/**
 * 用于金币的相关操作
 */
object GameCoinUtil {
    const val COIN_TYPE_COIN = 0
    const val COIN_TYPE_STRENGTH = 1
    const val COIN_TYPE_TOOLS_FIND = 2
    const val COIN_TYPE_TOOLS_TINT = 3
    const val COIN_TYPE_TOOLS_BOMB = 4

    private val paperUtil : PaperUtil by lazy {
        PaperUtil(PaperUtil.BOOK_GAME_COIN)
    }

    @IntDef(value = [COIN_TYPE_COIN, COIN_TYPE_STRENGTH, COIN_TYPE_TOOLS_FIND, COIN_TYPE_TOOLS_TINT, COIN_TYPE_TOOLS_BOMB])
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class CoinType

    /**
     * The key is the type's decimal number, so COIN_TYPE_TOOLS_BOMB is stored under "4".
     */
    private fun getKey(@CoinType coinType: Int) : String {
        return coinType.toString()
    }

    /**
     * 设置某种类型货币的值
     */
    fun set(@CoinType coinType: Int, value : Int) {
        paperUtil.write(getKey(coinType), value)
    }

    /**
     * 增加某种类型的币
     */
    fun add(@CoinType coinType: Int, value: Int) {
        // add has no range check, so a negative value can take the stored balance below zero,
        // which minus never does.
        val oldValue = get(coinType)
        set(coinType, oldValue + value)
    }

    /**
     * 读取某种类型货币
     */
    fun get(@CoinType coinType: Int): Int {
        val value: Int? = paperUtil.read(getKey(coinType))
        return value ?: 0
    }

    /**
     * 可以进行消耗
     */
    fun can(@CoinType coinType: Int, value: Int) : Boolean {
        // With isRoot set, any amount counts as affordable whatever the stored balance.
        if(AppConstantUtil.isRoot) {
            return true
        }
        return get(coinType) >= value
    }

    /**
     * 减少某种类型的货币
     */
    fun minus(@CoinType coinType: Int, value: Int): Boolean {
        // In root mode it reports success without writing anything, so the balance stays
        // unchanged.
        if(AppConstantUtil.isRoot) {
            return true
        }
        val oldValue = get(coinType)
        val newValue = oldValue - value
        // For example, a balance of 3 minus 5 gives -2, so it returns false and leaves 3 stored.
        if(newValue >= 0) {
            set(coinType, newValue)
            return true
        }
        return false
    }

    /**
     * 初始化数据
     */
    fun init() {
        if(!paperUtil.contains(getKey(COIN_TYPE_COIN))) {
            set(COIN_TYPE_COIN, 350)
        }

        if(!paperUtil.contains(getKey(COIN_TYPE_STRENGTH))) {
            set(COIN_TYPE_STRENGTH, 5)
        }

        if(!paperUtil.contains(getKey(COIN_TYPE_TOOLS_FIND))) {
            set(COIN_TYPE_TOOLS_FIND, 2)
        }

        if (!paperUtil.contains(getKey(COIN_TYPE_TOOLS_TINT))) {
            set(COIN_TYPE_TOOLS_TINT, 2)
        }

        if(!paperUtil.contains(getKey(COIN_TYPE_TOOLS_BOMB))) {
            set(COIN_TYPE_TOOLS_BOMB, 2)
        }
    }
}
