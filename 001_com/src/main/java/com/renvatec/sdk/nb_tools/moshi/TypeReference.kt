/*
 * Reads the type argument an anonymous subclass supplies, keeping generics that erasure would
 * drop.
 */
package com.renvatec.sdk.nb_tools.moshi

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class TypeReference<T> {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
