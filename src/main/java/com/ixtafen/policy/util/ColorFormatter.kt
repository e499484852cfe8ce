/*
 * Formats a packed color int as a '#rrggbb' string, dropping the alpha byte.
 */
package com.ixtafen.policy.util

object ColorFormatter {

    /**
     * 将颜色的int值转换为16进制的颜色字符串
     */
    fun toHexColor(color: Int): String {
        val sb = StringBuilder().append('#')
        val colorStr = Integer.toHexString(color and 0xffffff)
        // toHexString drops leading zeros, so 0x0000FF gives "ff", padded to "#0000ff".
        if (colorStr.length < 6) {
            for (i in 0 until 6 - colorStr.length) {
                sb.append(0)
            }
        }
        sb.append(colorStr)
        return sb.toString()
    }

}
