/*
 * Declares the get and set pair that Kotlin calls for a delegated property.
 */
package app.observable

import kotlin.reflect.KProperty

interface PropertyDelegate<in T, V> {
    fun getValue(thisRef: T, property: KProperty<*>): V
    fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
