// IDE host API stand-in
package com.intellij.codeInsight.lookup

class LookupElement(val `object`: Any, val lookupString: String) {
  private var renderer: (LookupElement) -> String = { lookupString }
  /**
   * Changes this element in place, unlike the platform builder, which returns a new copy.
   */
  fun withRenderer(renderer: (LookupElement) -> String) = apply { this.renderer = renderer }
  override fun toString() = renderer(this)
}

object LookupElementBuilder { fun create(`object`: Any, lookupString: String) = LookupElement(`object`, lookupString) }
