package app.callset

/**
 * 保存一组 call 的集合。
 * 通过 [notifyListeners] 遍历时使用的是副本，因此在回调中调用 add 或者 remove 不会引发 [ConcurrentModificationException]；
 * 遍历过程中新加入的元素不会被遍历到，已经被移除的元素会被跳过。
 */
class CallSet<CALL> {
    /**
     * Public mutable set that callers add to and remove from directly; adding the same call twice
     * keeps one copy.
     */
    val items = hashSetOf<CALL>()

    // 遍历执行所有的 call
    inline fun notifyListeners(call: CALL.() -> Unit) {
        //为0的话，直接返回即可
        if (items.size == 0) return
        // 建立 calls 的完整备份，然后遍历该备份，避免回调中修改 calls 引发 ConcurrentModificationException。
        val cs = HashSet(items)
        for (c in cs) {
            // 已经从当前的 calls 中移除的 call 跳过
            if (c in items) {
                call(c)
            }
        }
    }
}
