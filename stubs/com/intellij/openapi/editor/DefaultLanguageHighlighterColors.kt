// IDE host API stand-in
package com.intellij.openapi.editor

import com.intellij.openapi.editor.colors.*

object DefaultLanguageHighlighterColors { val INSTANCE_METHOD = TextAttributesKey("DEFAULT_INSTANCE_METHOD") }
