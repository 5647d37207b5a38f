// IDE host API stand-in
package com.intellij.microservices.jvm.config.yaml.documentation

import com.intellij.microservices.jvm.config.*
import com.intellij.psi.*
import org.jetbrains.yaml.psi.*

abstract class AbstractYamlConfigKeyDocumentationProvider {
  abstract val configManager: MetaConfigKeyManager
  abstract fun getQualifiedConfigKeyName(yamlKeyValue: YAMLKeyValue): String
  abstract fun isInsideYamlConfigurationFile(configKeyElement: PsiElement): Boolean

  fun generateDoc(element: PsiElement) = (element as? YAMLKeyValue)?.takeIf { isInsideYamlConfigurationFile(it) }
    ?.let { configManager.findCanonicalApplicationMetaConfigKey(it.containingFile.module, getQualifiedConfigKeyName(it)) }
    ?.let { "<b>${it.name}</b><br>${it.description}" }
}
