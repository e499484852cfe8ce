/*
 * Holds a single value for a Kotlin delegated property. On each write, beforeChange may reject the
 * new value, which then keeps the old value and skips afterChange; otherwise the value is stored
 * and afterChange is told both the old and new values.
 */
package app.observable

import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(initialValue: V) : PropertyDelegate<Any?, V> {
    private var value = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        // Stored before afterChange runs, so a read inside afterChange already returns the new
        // value.
        this.value = value
        afterChange(property, oldValue, value)
    }

    /**
     * Called before the change.
     * Return true to allow the change, false to disallow.
     */
    open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean {
        return true
    }

    open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {
    }
}
