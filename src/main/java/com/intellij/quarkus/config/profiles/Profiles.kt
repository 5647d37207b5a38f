/*
 * A reference covering the profile name inside a key, and the profile name it points to.
 */
package com.intellij.quarkus.config.profiles

import com.intellij.openapi.util.*
import com.intellij.psi.*

class QsProfilePsiReference(element: PsiElement, rangeInElement: TextRange) : PsiReferenceBase<PsiElement>(element, rangeInElement)

data class QsProfileTarget(val name: String)
