package hashing

import com.ixtafen.lib.billing.Md5Util

/**
 * Keys of the status pools and the conditions that read them.
 */
object StringHasher {
    /**
     * One digest for a set of keys, whatever their order: MD5 of the sorted keys joined by ",".
     */
    @JvmStatic
    fun hash(keys: Set<String>): String? = Md5Util.md5(keys.sorted().joinToString(","))

    /**
     * A status key must not be empty.
     */
    @JvmStatic
    fun validateKey(key: String) {
        require(key.isNotEmpty()) { "empty status key" }
    }
}
