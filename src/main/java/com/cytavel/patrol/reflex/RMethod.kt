/*
 * Binds a mapping field to a method declared on the target class. The method is found by the
 * field's name and, when the field carries RMethodParameterTypes, by the listed parameter types.
 * It is made accessible once, so invoke can also call private methods.
 */
package com.cytavel.patrol.reflex

import java.lang.reflect.Field
import java.lang.reflect.Method

class RMethod<T> @Throws(NoSuchMethodException::class) constructor(realClass: Class<*>, mapping: Field) {

    private val method: Method?

    init {
        val rvAnnotations = mapping.getAnnotation(RMethodParameterTypes::class.java)
        val methodName = mapping.name
        // Without the annotation, only a no-argument method of that name matches.
        method = if (rvAnnotations == null) {
            realClass.getDeclaredMethod(methodName)
        } else {
            val paramTypes = rvAnnotations.value
            val types = paramTypes.map { it.java }.toTypedArray()
            realClass.getDeclaredMethod(methodName, *types)
        }
        method?.isAccessible = true
    }

    fun invoke(obj: Any?, vararg parameters: Any): T? {
        // Exceptions thrown by the called method arrive wrapped in InvocationTargetException, and
        // a null return comes back as null.
        return method?.invoke(obj, *parameters) as? T
    }

}
