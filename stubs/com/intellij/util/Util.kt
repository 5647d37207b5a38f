// IDE host API stand-in
package com.intellij.util

fun interface Processor<T> { fun process(t: T): Boolean }

typealias SmartList<T> = ArrayList<T>
