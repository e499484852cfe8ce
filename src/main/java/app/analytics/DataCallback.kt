/*
 * Callback that receives an event name with its data map.
 */
package app.analytics

import java.util.HashMap

/**
 * 事件回调接口
 */
interface DataCallback {
    fun onEvent(name: String, data: HashMap<String, Any>)
}
