/*
 * Picks icons for YAML config files and their key entries, choosing a path by whether indexing is
 * in progress. In smart mode, the file icon comes from QsConfigUtils, and a key's icon comes from
 * the presentation of the meta config key it resolves to. In dumb mode, only files are considered,
 * using a file-name check and module lookup that work without indices.
 */
package com.intellij.quarkus.config.yaml

import com.intellij.ide.IconProvider
import com.intellij.microservices.jvm.config.MetaConfigKeyReference
import com.intellij.microservices.jvm.gutter.findModuleForFileWhenDumb
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.util.Iconable
import com.intellij.psi.PsiElement
import com.intellij.quarkus.QuarkusUtils
import com.intellij.quarkus.config.QsConfigUtils
import com.intellij.quarkus.icons.QuarkusIcons
import javax.swing.Icon
import org.jetbrains.yaml.psi.YAMLFile
import org.jetbrains.yaml.psi.YAMLKeyValue

/**
 * Provides icons for Quarkus YAML config files and for keys resolved to meta config keys.
 */
class QsYamlIconProvider : IconProvider() {

  override fun getIcon(element: PsiElement, @Iconable.IconFlags flags: Int): Icon? {
    // Dumb mode is checked first so that no index-dependent resolution runs while indices are
    // unavailable.
    if (DumbService.isDumb(element.project)) {
      return getIconInDumbMode(element)
    }

    return getIconInSmartMode(element)
  }

  private fun getIconInSmartMode(element: PsiElement): Icon? {
    when (element) {
      is YAMLFile -> {
        if (!QuarkusUtils.hasQuarkusLibrary(element.project)) return null

        return QsConfigUtils.getConfigFileIcon(element)
      }

      // icon of the resolved meta config key
      is YAMLKeyValue -> {
        val file = element.containingFile as? YAMLFile ?: return null
        if (!QuarkusUtils.hasQuarkusLibrary(element.project)) return null
        if (!QsConfigUtils.isConfigFile(file)) return null

        // Keys that do not resolve to a meta config key, or whose key has no presentation, get no
        // icon.
        return MetaConfigKeyReference.getResolvedMetaConfigKey(element)?.presentation?.icon
      }
    }

    return null
  }

  private fun getIconInDumbMode(element: PsiElement): Icon? {
    if (element !is YAMLFile) return null
    // Dumb mode cannot run the full config-file check, so only files whose name starts with
    // "application" are considered.
    if (!element.name.startsWith("application")) return null

    val module = findModuleForFileWhenDumb(element)
    // A module that is missing or already disposed yields no icon, rather than a library check on
    // it.
    return if (module != null && !module.isDisposed && QuarkusUtils.hasQuarkusLibrary(module)) QuarkusIcons.Quarkus
    else null
  }

}
