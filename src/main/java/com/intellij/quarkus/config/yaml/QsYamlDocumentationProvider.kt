/*
 * Supplies documentation for YAML config keys from the Quarkus meta config key manager, but only
 * in files that isInsideApplicationYamlFile accepts. Key names are qualified and passed through
 * trimProfile before lookup, so a key nested under a profile section can find the same
 * documentation as the plain key.
 */
package com.intellij.quarkus.config.yaml

import com.intellij.microservices.jvm.config.MetaConfigKeyManager
import com.intellij.microservices.jvm.config.yaml.documentation.AbstractYamlConfigKeyDocumentationProvider
import com.intellij.psi.PsiElement
import com.intellij.quarkus.config.QsConfigUtils
import com.intellij.quarkus.config.QsMetaConfigKeyManager
import org.jetbrains.yaml.psi.YAMLKeyValue

class QsYamlDocumentationProvider : AbstractYamlConfigKeyDocumentationProvider() {
  override val configManager: MetaConfigKeyManager
    get() = QsMetaConfigKeyManager.getInstance()

  override fun getQualifiedConfigKeyName(yamlKeyValue: YAMLKeyValue): String =
    QsConfigUtils.trimProfile(QsYamlUtils.getQualifiedConfigKeyName(yamlKeyValue))

  override fun isInsideYamlConfigurationFile(configKeyElement: PsiElement): Boolean =
    QsYamlUtils.isInsideApplicationYamlFile(configKeyElement)

}
