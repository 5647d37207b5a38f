// IDE host API stand-in
package com.intellij.openapi.util

import javax.swing.*

class TextRange(val startOffset: Int, val endOffset: Int) {
  val isEmpty get() = startOffset == endOffset
  fun shiftRight(delta: Int) = TextRange(startOffset + delta, endOffset + delta)
  fun substring(text: String) = text.substring(startOffset, endOffset)
  override fun toString() = "($startOffset,$endOffset)"
}

interface Iconable { annotation class IconFlags }

/**
 * Eager ImageIcon here; IntelliJ's IconLoader returns a lazy icon.
 */
object IconLoader { fun getIcon(path: String, aClass: Class<*>) = ImageIcon(aClass.getResource(path)) }
