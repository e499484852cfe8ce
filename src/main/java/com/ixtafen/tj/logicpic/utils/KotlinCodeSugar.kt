/*
 * Declares an empty class that has no members or behavior.
 */
package com.ixtafen.tj.logicpic.utils

class KotlinCodeSugar {
}
