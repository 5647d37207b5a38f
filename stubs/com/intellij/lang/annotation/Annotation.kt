// IDE host API stand-in
package com.intellij.lang.annotation

import com.intellij.openapi.editor.colors.*
import com.intellij.openapi.util.*
import com.intellij.psi.*
import com.intellij.ui.*

interface Annotator { fun annotate(element: PsiElement, holder: AnnotationHolder) }

enum class HighlightSeverity { INFORMATION }

class AnnotationHolder(val file: PsiFile) {
  val currentAnnotationSession get() = this
  val annotations = mutableListOf<String>()
  private var annotation = ""

  fun newSilentAnnotation(severity: HighlightSeverity) = this
  fun range(range: TextRange) = apply { annotation = "$range ${range.substring(file.text)}" }
  fun textAttributes(key: TextAttributesKey) = apply { annotation += " ${key.externalName}" }
  /**
   * Ignores the attributes, unlike the platform builder, which applies them.
   */
  fun enforcedTextAttributes(attributes: SimpleTextAttributes) = this
  fun create() = annotations.add(annotation)
}
