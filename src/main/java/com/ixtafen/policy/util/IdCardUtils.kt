package com.ixtafen.policy.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object IdCardUtils {

    /**
     * 18位身份证号码格式检测
     * @param idCardNo 身份证号码
     * @return 有效/无效
     */
    fun isValidIdCard(idCardNo: String): Boolean {
        // Needs 18 characters: a nonzero digit, five digits, a yyyyMMdd date with year 1900–2039,
        // three digits, then a digit or X/x.
        if (!idCardNo.matches("^[1-9]\\d{5}(19\\d{2}|20[0-3]\\d)((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$".toRegex())) {
            return false
        }
        return true
    }

    /**
     * 根据身份证号码获取生日
     * @param idCardNo 身份证号
     * @return 生日
     */
    fun getBirthdayMillis(idCardNo: String): Long? {
        if (!isValidIdCard(idCardNo)) {
            return null
        }
        // Characters 6..13 hold the birth date, e.g. "20050317".
        val birthday = idCardNo.substring(6, 14)
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        sdf.isLenient = false
        return try {
            // SimpleDateFormat is lenient by default; with leniency off, "19990231" throws instead
            // of parsing as 3 March 1999.
            sdf.parse(birthday)?.time ?: return null
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * 根据身份证号码获取性别
     * @param idCardNo 身份证号
     * @return 性别
     */
    fun isFemale(idCardNo: String): Boolean? {
        if (!isValidIdCard(idCardNo)) {
            return null
        }
        // Character 16 is the digit just before the check character; even means female.
        val num = idCardNo[16].toString().toInt()
        return num % 2 == 0
    }

    /**
     * 根据出生时间判断是否未满18岁
     * @param birthMillis 出生时间
     * @return 未成年时返回true，成年时返回false
     */
    fun isUnderage(birthMillis: Long): Boolean {
        //用于比较的日历类对象
        val comparison = Calendar.getInstance()
        comparison.time = Date(birthMillis)
        //生日加上18岁后仍在当前时间之后，则未成年
        comparison.add(Calendar.YEAR, 18)

        val nowDate = Date()
        // True while the 18th birthday is still in the future, as the doc comment says.
        return comparison.time.after(nowDate)
    }
}
