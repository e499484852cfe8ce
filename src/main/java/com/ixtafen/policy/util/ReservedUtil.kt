/*
 * Declares an empty singleton object with no members.
 */
package com.ixtafen.policy.util

object ReservedUtil {
}
