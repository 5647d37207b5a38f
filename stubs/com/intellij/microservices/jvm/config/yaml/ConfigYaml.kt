// IDE host API stand-in
package com.intellij.microservices.jvm.config.yaml

import com.intellij.codeInsight.lookup.*
import com.intellij.psi.*
import com.intellij.util.*
import org.jetbrains.yaml.psi.*

private fun keyValues(element: PsiElement?) =
  (((element as? YAMLDocument)?.topLevelValue ?: (element as? YAMLKeyValue)?.value) as? YAMLMapping)?.keyValues.orEmpty()

private fun nestedKeys(element: PsiElement): List<YAMLKeyValue> = keyValues(element).flatMap { listOf(it) + nestedKeys(it) }

class ConfigYamlAccessor(private val root: PsiElement) {
  val allKeys get() = nestedKeys(root)

  fun findExistingKey(key: String) =
    key.split('.').fold(root as PsiElement?) { element, segment -> keyValues(element).find { it.keyText == segment } } as YAMLKeyValue?

  companion object {
    fun processAllKeysReversed(keyValue: YAMLKeyValue, processor: Processor<YAMLKeyValue>) =
      nestedKeys(keyValue).asReversed().all { processor.process(it) } && processor.process(keyValue)
  }
}

object ConfigYamlUtils {
  /**
   * Builds the text with a plain lambda, unlike the IDE's version, which returns a
   * LookupElementRenderer.
   */
  fun getYamlPlaceholderLookupRenderer() = { element: LookupElement -> "${element.lookupString} = ${(element.`object` as YAMLKeyValue).valueText}" }
}
