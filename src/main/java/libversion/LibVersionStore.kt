/*
 * Records a version index as one bit in an array of 64-bit words and saves the changed word to
 * shared preferences.
 */
package libversion

import android.content.SharedPreferences

object LibVersionStore {

    var maxCode = 0

    var minCode = 0

    var bitIndex = 0

    var bitmask = longArrayOf(0)

    var saved = false

    fun saveVersionCodes(editor: SharedPreferences.Editor) {
        val arrayIndex = (bitIndex - 1)/64
        // Bit position is (bitIndex - 1)%64; e.g. bitIndex 65 sets bit 0 of word 1.
        val shiftLong = (bitIndex - 1)%64
        // With the default one-word array, a bitIndex above 64 saves nothing, though apply still
        // runs.
        if (arrayIndex < bitmask.size) {
            bitmask[arrayIndex] = bitmask[arrayIndex] or (1L shl shiftLong)
            editor.putLong("lib_version_codes${arrayIndex}", bitmask[arrayIndex])
        }
        editor.apply()
    }

}
