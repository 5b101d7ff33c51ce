/*
 * Fills the static fields of a mapping class with handles bound to a class loaded by name. For
 * each static field typed RValue or RMethod, load calls that type's (Class, Field) constructor
 * with the loaded class and the field, then stores the result.
 */
package com.cytavel.patrol.reflex

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.Type

import kotlin.jvm.JvmStatic

object Reflection {

    private val constractors: Map<Type, Constructor<*>>

    init {
        constractors = mapOf(
            RValue::class.java to RValue::class.java.getConstructor(Class::class.java, Field::class.java),
            RMethod::class.java to RMethod::class.java.getConstructor(Class::class.java, Field::class.java)
        )
    }

    @JvmStatic
    fun load(mapping: Class<*>, realClassName: String): Class<*>? {
        val c = Class.forName(realClassName)
        for (field in mapping.declaredFields) {
            if (Modifier.isStatic(field.modifiers)) {
                // The lookup is keyed by the field's raw class, so generic arguments do not
                // matter. Any other static field type finds no constructor and is set to null.
                val constructor = constractors[field.type]
                field.isAccessible = true
                field.set(null, constructor?.newInstance(c, field))
            }
        }
        return c
    }
}
