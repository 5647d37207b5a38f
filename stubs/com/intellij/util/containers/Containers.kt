// IDE host API stand-in
package com.intellij.util.containers

fun <T : Any> MutableCollection<in T>.addIfNotNull(element: T?) = element?.let(::add)
