/*
 * Gives the Quarkus config framework its view of YAML files: key lookup, key completion, profile
 * listing and ordered value search. Every method walks all YAML documents in the file and returns
 * empty, or true, for non-YAML files. Top-level keys that act as profile sections are handled as
 * extra roots. processConfigValues visits them before the common keys of the same document.
 */
package com.intellij.quarkus.config.yaml

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.microservices.jvm.config.yaml.ConfigYamlAccessor
import com.intellij.microservices.jvm.config.yaml.ConfigYamlUtils
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.quarkus.config.QsConfigFileContributor
import com.intellij.quarkus.config.QsConfigUtils
import com.intellij.quarkus.config.QsConfigValueSearcher
import com.intellij.quarkus.config.profiles.QsProfileTarget
import com.intellij.util.Processor
import com.intellij.util.SmartList
import com.intellij.util.containers.addIfNotNull
import org.jetbrains.yaml.YAMLFileType
import org.jetbrains.yaml.psi.YAMLFile
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.YAMLSequence

class QsYamlConfigFileContributor : QsConfigFileContributor(YAMLFileType.YML) {

  override fun findKeys(psiFile: PsiFile, key: String): List<PsiElement> {
    if (psiFile !is YAMLFile) return emptyList()

    val result = SmartList<PsiElement>()
    // Each document is searched once from its root and again under each top-level key starting
    // with '%'. The result can therefore hold several elements for one key.
    psiFile.documents.forEach { document ->
      result.addIfNotNull(QsConfigYamlAccessor(document).findExistingKey(key))
      val compoundValue = document.topLevelValue
      if (compoundValue is YAMLMapping) {
        compoundValue.keyValues.forEach { keyValue ->
          if (keyValue.keyText.startsWith('%')) {
            result.addIfNotNull(QsConfigYamlAccessor(keyValue).findExistingKey(key))
          }
        }
      }
    }
    return result
  }

  override fun getKeyVariants(psiFile: PsiFile): Collection<LookupElement> {
    if (psiFile !is YAMLFile) return emptyList()

    val result: MutableList<LookupElement> = ArrayList()
    psiFile.documents.forEach { document ->
      QsConfigYamlAccessor(document).allKeys.forEach { keyValue ->
        if (keyValue.value is YAMLScalar || keyValue.value is YAMLSequence) {
          result.add(LookupElementBuilder
                       .create(keyValue, QsConfigUtils.trimProfile(QsYamlUtils.getQualifiedConfigKeyName(keyValue)))
                       .withRenderer(ConfigYamlUtils.getYamlPlaceholderLookupRenderer()))
        }
      }
    }
    return result
  }


  override fun getProfiles(psiFile: PsiFile): Collection<QsProfileTarget> {
    if (psiFile !is YAMLFile) return emptyList()

    // Using a set merges profiles that are declared in more than one document.
    val targets = HashSet<QsProfileTarget>()
    psiFile.documents.forEach { document ->
      targets += QsYamlUtils.getProfiles(document)
    }


    return targets
  }

  override fun processConfigValues(params: QsConfigValueSearcher.QsConfigValueSearchParams,
                                   processor: Processor<in QsConfigValueSearcher.QsConfigValueResult>): Boolean {
    // Returning true means continue, and false means the processor asked to stop. A non-YAML file
    // contributes nothing but does not stop the search.
    val configFile = params.configFile as? YAMLFile ?: return true
    val document = params.documentId?.let { configFile.documents.getOrNull(it) }
    // A null or out-of-range documentId falls back to searching every document.
    val documents = document?.let { listOf(it) } ?: configFile.documents
    val elementProcessor = QsYamlKeyValueProcessor(params, processor)

    // Documents are visited last to first, and keys within each subtree are processed in reverse
    // by processAllKeysReversed.
    for (doc in documents.asReversed()) {
      val compoundValue = doc.topLevelValue
      if (compoundValue !is YAMLMapping) continue

      // Top-level keys that yield a profile reference are profiled sections, and everything else
      // is common.
      val (profiled, common) = compoundValue.keyValues.partition { QsConfigUtils.createProfileReference(it) != null }

      if (params.activeProfile != null) {
        for (each in profiled) {
          val reference = QsConfigUtils.createProfileReference(each) ?: continue
          // The profile name is the reference's range cut out of the key's text. Keys with an
          // empty range are ignored.
          val range = reference.rangeInElement.takeIf { !it.isEmpty } ?: continue
          val profileName = range.substring(reference.element.text)
          if (params.activeProfile == profileName) {
            if (!ConfigYamlAccessor.processAllKeysReversed(each, elementProcessor)) return false
          }
        }
      }

      // With strictProfile and an active profile, only matching profile sections are searched.
      // Given active profile "dev" and top-level keys "%dev" and "quarkus", "%dev" is processed
      // first, and "quarkus" is also processed only when strictProfile is off.
      if (params.strictProfile && params.activeProfile != null) continue

      for (each in common) {
        if (!ConfigYamlAccessor.processAllKeysReversed(each, elementProcessor)) return false
      }
    }

    return true
  }


}
