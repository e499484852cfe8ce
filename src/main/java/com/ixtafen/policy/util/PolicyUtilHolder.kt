/*
 * Declares an empty singleton object with no members or state.
 */
package com.ixtafen.policy.util

object PolicyUtilHolder
