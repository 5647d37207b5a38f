// IDE host API stand-in
package com.intellij.psi

import com.intellij.openapi.extensions.*
import com.intellij.openapi.module.*
import com.intellij.openapi.project.*
import com.intellij.openapi.util.*

abstract class PsiElement(val parent: PsiElement?, val textRange: TextRange) {
  val containingFile: PsiFile get() = parent?.containingFile ?: this as PsiFile
  open val project get() = containingFile.project
  open val text get() = textRange.substring(containingFile.text)
  val node get() = textRange
  // Asks every contributor on each read, with no element patterns, unlike the platform's
  // registrar-based reference providers.
  val references get() = ExtensionPointName<PsiReferenceContributor>("com.intellij.psi.referenceContributor")
    .extensionList.flatMap { it.getReferencesByElement(this) }
}

abstract class PsiFile(val name: String, override val text: String, override val project: Project, val module: Module) :
  PsiElement(null, TextRange(0, text.length))

abstract class PsiReferenceBase<T : PsiElement>(val element: T, val rangeInElement: TextRange)

abstract class PsiReferenceContributor { abstract fun getReferencesByElement(element: PsiElement): List<PsiReferenceBase<*>> }
