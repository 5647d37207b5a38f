/*
 * Adds Quarkus-specific highlighting to YAML config files, working on one key-value entry at a
 * time. Each entry passes three gates: the file must be YAML, the project must have the Quarkus
 * library, and the file must be a recognised config file. Only then are its key and its value
 * annotated. Key highlighting is driven by the references the key carries, and value highlighting
 * is left to the inherited annotateValue.
 */
package com.intellij.quarkus.config.yaml

import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.microservices.jvm.config.ConfigKeyPathReference
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.psi.PsiElement
import com.intellij.quarkus.QuarkusUtils
import com.intellij.quarkus.config.QsConfigFileAnnotator
import com.intellij.quarkus.config.QsConfigUtils
import com.intellij.quarkus.config.profiles.QsProfilePsiReference
import com.intellij.ui.SimpleTextAttributes
import org.jetbrains.yaml.YAMLHighlighter
import org.jetbrains.yaml.psi.YAMLFile
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.YAMLSequence

internal class QsYamlAnnotator : QsConfigFileAnnotator() {

  /**
   * Placeholders inside values are highlighted with the colour YAML uses for keys.
   */
  override fun getPlaceholderTextAttributesKey(): TextAttributesKey {
    return YAMLHighlighter.SCALAR_KEY
  }

  override fun annotate(element: PsiElement, holder: AnnotationHolder) {
    if (element !is YAMLKeyValue) return

    val configFile = holder.currentAnnotationSession.file as? YAMLFile ?: return
    if (!QuarkusUtils.hasQuarkusLibrary(configFile.project)) return
    if (!QsConfigUtils.isConfigFile(configFile)) return

    // Entries without a key are skipped entirely, so their values get no annotation either.
    element.key ?: return

    annotateKey(element, holder)

    // Only scalar values and scalar items of a sequence are annotated. Mapping values are skipped
    // here because their nested entries reach annotate as key-value elements of their own.
    when (val value = element.value) {
      is YAMLScalar -> annotateValue(value, holder)
      is YAMLSequence -> {
        for (yamlSequenceItem in value.items) {
          val sequenceValue = yamlSequenceItem.value as? YAMLScalar ?: continue
          annotateValue(sequenceValue, holder)
        }
      }
    }
  }

  private fun annotateKey(yamlKeyValue: YAMLKeyValue, holder: AnnotationHolder) {
    // Reference ranges are relative to the key-value element, so each one is shifted by this start
    // offset to get a file range. For example, a range of 0..4 on an entry that starts at offset
    // 120 becomes 120..124.
    val nodeStartOffset = yamlKeyValue.node.startOffset
    for (reference in yamlKeyValue.references) {
      when (reference) {
        is QsProfilePsiReference -> {
          val rangeInFile = reference.rangeInElement.shiftRight(nodeStartOffset)
          doAnnotateEnforced(holder, rangeInFile, SimpleTextAttributes.REGULAR_ITALIC_ATTRIBUTES, "REGULAR_ITALIC_ATTRIBUTES")
        }
        is QsYamlKeyMetaConfigKeyReference -> {
          when {
            // This branch is checked before the parent-key branch, so an arbitrary entry key is
            // italicised even when it has a parent key. A key that is neither arbitrary nor has a
            // parent key gets no annotation.
            reference.keyData.pathType === ConfigKeyPathReference.PathType.ARBITRARY_ENTRY_KEY -> {
              // arbitrary map entry keys are shown in italics, like profiles
              val rangeInFile = reference.rangeInElement.shiftRight(nodeStartOffset)
              doAnnotateEnforced(holder, rangeInFile, SimpleTextAttributes.REGULAR_ITALIC_ATTRIBUTES, "REGULAR_ITALIC_ATTRIBUTES")
            }
            reference.keyData.parentKey != null -> {
              val rangeInFile = reference.rangeInElement.shiftRight(nodeStartOffset)
              doAnnotate(holder, rangeInFile, DefaultLanguageHighlighterColors.INSTANCE_METHOD)
            }
          }
        }
      }
    }
  }

}
