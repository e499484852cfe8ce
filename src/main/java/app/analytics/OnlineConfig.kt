package app.analytics

/**
 * 联网参数接口
 */
interface OnlineConfig {
    /**
     * 获取联网参数值
     * @param key key
     * @return 联网参数值
     */
    fun getOnlineParam(key: String): String?
}
