// IDE host API stand-in
package com.intellij.microservices.jvm.config

import com.intellij.openapi.module.*
import com.intellij.openapi.util.*
import com.intellij.psi.*
import javax.swing.*

class MetaConfigKey(val name: String, val description: String, val presentation: Presentation)

class Presentation(val icon: Icon)

abstract class MetaConfigKeyManager { abstract fun findCanonicalApplicationMetaConfigKey(module: Module, name: String): MetaConfigKey? }

abstract class MetaConfigKeyReference<T : PsiElement>(element: T, range: TextRange, val resolvedKey: MetaConfigKey?) :
  PsiReferenceBase<T>(element, range) {
  companion object {
    fun getResolvedMetaConfigKey(element: PsiElement) =
      element.references.filterIsInstance<MetaConfigKeyReference<*>>().firstNotNullOfOrNull { it.resolvedKey }
  }
}

interface ConfigKeyPathReference { enum class PathType { ARBITRARY_ENTRY_KEY } }
