/*
 * Ties YAML PSI to the Quarkus key model. Dotted names are rebuilt from parent mappings, profiles
 * come from top-level "%name" keys, and the value processor forwards only key-values whose
 * profile-stripped name equals the searched key. The reference contributor gives key-values in
 * application YAML files of Quarkus modules a profile reference and, when model keys match, a key
 * reference.
 */
package com.intellij.quarkus.config.yaml

import com.intellij.microservices.jvm.config.*
import com.intellij.microservices.jvm.config.yaml.*
import com.intellij.openapi.module.*
import com.intellij.openapi.util.*
import com.intellij.psi.*
import com.intellij.quarkus.*
import com.intellij.quarkus.config.*
import com.intellij.quarkus.config.QsConfigValueSearcher.*
import com.intellij.quarkus.config.profiles.*
import com.intellij.util.*
import org.jetbrains.yaml.psi.*

object QsYamlUtils {
  // A key-value's parent is a mapping whose parent is the enclosing key-value, or a document at
  // top level; the nested level key thus gives %dev.quarkus.log.category.a.level.
  fun getQualifiedConfigKeyName(keyValue: YAMLKeyValue): String =
    (keyValue.parent?.parent as? YAMLKeyValue)?.let { getQualifiedConfigKeyName(it) + "." }.orEmpty() + keyValue.keyText

  fun isInsideApplicationYamlFile(element: PsiElement) = element.containingFile.let { it is YAMLFile && QsConfigUtils.isConfigFile(it) }

  fun getProfiles(document: YAMLDocument) = (document.topLevelValue as? YAMLMapping)?.keyValues.orEmpty().mapNotNull { keyValue ->
    QsConfigUtils.createProfileReference(keyValue)?.rangeInElement?.takeIf { !it.isEmpty }?.let { QsProfileTarget(it.substring(keyValue.text)) }
  }
}

typealias QsConfigYamlAccessor = ConfigYamlAccessor

class QsYamlKeyValueProcessor(val params: QsConfigValueSearchParams, val processor: Processor<in QsConfigValueResult>) : Processor<YAMLKeyValue> {
  /**
   * Returns true to walk on past keys with other names, and otherwise the downstream answer, so a
   * false from it ends the walk.
   */
  override fun process(t: YAMLKeyValue) =
    QsConfigUtils.trimProfile(QsYamlUtils.getQualifiedConfigKeyName(t)) != params.key || processor.process(QsConfigValueResult(t, t.valueText))
}

class QsYamlKeyMetaConfigKeyReference(keyValue: YAMLKeyValue, range: TextRange, val keyData: KeyData) :
  MetaConfigKeyReference<YAMLKeyValue>(keyValue, range, keyData.key) {
  class KeyData(val key: MetaConfigKey?, val pathType: ConfigKeyPathReference.PathType?, val parentKey: MetaConfigKey?)
}

class QsYamlReferenceContributor : PsiReferenceContributor() {
  override fun getReferencesByElement(element: PsiElement): List<PsiReferenceBase<*>> {
    val module = ModuleUtilCore.findModuleForPsiElement(element)
    if (element !is YAMLKeyValue || !QsYamlUtils.isInsideApplicationYamlFile(element) || !QuarkusUtils.hasQuarkusLibrary(module)) return emptyList()
    val segments = QsConfigUtils.trimProfile(QsYamlUtils.getQualifiedConfigKeyName(element)).split('.')
    val metaConfigKeys = QsMetaConfigKeyManager.getInstance().findMetaConfigKeys(module, segments)
    // Flags quoted leading segments of the first model match: a quoted last one marks an arbitrary
    // map entry, and a quoted earlier one keeps that match as parent key; with no match the flags
    // are [false].
    val quoted = metaConfigKeys.firstOrNull()?.name.orEmpty().split('.').take(segments.size).map { it.startsWith('"') }
    val keyData = QsYamlKeyMetaConfigKeyReference.KeyData(metaConfigKeys.findCanonical(segments),
      ConfigKeyPathReference.PathType.ARBITRARY_ENTRY_KEY.takeIf { quoted.last() }, metaConfigKeys.firstOrNull().takeIf { true in quoted.dropLast(1) })
    return listOfNotNull(QsConfigUtils.createProfileReference(element),
      QsYamlKeyMetaConfigKeyReference(element, TextRange(0, element.key.text.length), keyData).takeIf { metaConfigKeys.any() })
  }
}
