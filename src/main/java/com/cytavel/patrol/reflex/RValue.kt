/*
 * Reads and writes the field that shares the mapping field's name on the target class, made
 * accessible once. Pass null as the instance for static fields.
 */
package com.cytavel.patrol.reflex

import java.lang.reflect.Field

class RValue<T> @Throws(NoSuchFieldException::class) constructor(realClass: Class<*>, mapping: Field) {

    private val field: Field = realClass.getDeclaredField(mapping.name)

    init {
        field.isAccessible = true
    }

    operator fun get(obj: Any?): T? {
        return field.get(obj) as? T
    }

    operator fun set(obj: Any?, parameter: T?) {
        field.set(obj, parameter)
    }
}
