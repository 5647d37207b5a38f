/*
 * Holds the shared Quarkus config rules: which file names are config files, how a leading
 * "%profile." is stripped or turned into a profile reference, how ${...} placeholders are
 * highlighted, and what a per-file-type contributor must answer. QsMetaConfigKeyManager reads
 * every quarkus-config-model.json that the module's class loader finds. It flattens each one into
 * leaf properties, takes their descriptions from the sibling javadoc file, and keeps those whose
 * names start with the queried segments. findCanonical then picks the match whose depth equals the
 * query's.
 */
package com.intellij.quarkus.config

import com.google.gson.*
import com.intellij.codeInsight.lookup.*
import com.intellij.lang.annotation.*
import com.intellij.microservices.jvm.config.*
import com.intellij.openapi.editor.colors.*
import com.intellij.openapi.fileTypes.*
import com.intellij.openapi.module.*
import com.intellij.openapi.util.*
import com.intellij.psi.*
import com.intellij.quarkus.config.profiles.*
import com.intellij.quarkus.icons.*
import com.intellij.ui.*
import com.intellij.util.*
import java.net.*

object QsConfigUtils {
  // Matches the whole name: application.properties, .yml or .yaml, optionally with a "-suffix"
  // before the extension, as in application-dev.yaml; other.yaml fails.
  fun isConfigFile(file: PsiFile) = file.name.matches(Regex("application(-[^.]+)?\\.(properties|ya?ml)"))
  // For example, "%dev.quarkus.log" gives "quarkus.log", while a profile with no dot, such as
  // "%dev", gives the empty string.
  fun trimProfile(key: String) = if (key.startsWith('%')) key.substringAfter('.', "") else key
  // The lookbehind starts the match right after a leading % (after an optional quote), and the
  // name ends at a dot, quote or colon. For "%dev": the range is 2 to 5, relative to the element,
  // and "%.x" gives an empty range.
  fun createProfileReference(element: PsiElement) =
    Regex("(?<=^\"?%)[^.\":]*").find(element.text)?.let { QsProfilePsiReference(element, TextRange(it.range.first, it.range.last + 1)) }
  fun getConfigFileIcon(file: PsiFile) = QuarkusIcons.Quarkus.takeIf { isConfigFile(file) }
}

abstract class QsConfigFileAnnotator : Annotator {
  abstract fun getPlaceholderTextAttributesKey(): TextAttributesKey

  /**
   * Matches are found in the value's own text and then shifted by its start offset, so highlights
   * land at file offsets; the end is last+1 because IntRange is inclusive.
   */
  fun annotateValue(value: PsiElement, holder: AnnotationHolder) = Regex("\\$\\{[^}]*}").findAll(value.text).forEach {
    doAnnotate(holder, TextRange(it.range.first, it.range.last + 1).shiftRight(value.node.startOffset), getPlaceholderTextAttributesKey())
  }

  fun doAnnotate(holder: AnnotationHolder, range: TextRange, key: TextAttributesKey) =
    holder.newSilentAnnotation(HighlightSeverity.INFORMATION).range(range).textAttributes(key).create()

  fun doAnnotateEnforced(holder: AnnotationHolder, range: TextRange, attributes: SimpleTextAttributes, debugName: String) =
    holder.newSilentAnnotation(HighlightSeverity.INFORMATION).range(range).textAttributes(TextAttributesKey(debugName))
      .enforcedTextAttributes(attributes).create()
}

abstract class QsConfigFileContributor(val fileType: FileType) {
  abstract fun findKeys(psiFile: PsiFile, key: String): List<PsiElement>
  abstract fun getKeyVariants(psiFile: PsiFile): Collection<LookupElement>
  abstract fun getProfiles(psiFile: PsiFile): Collection<QsProfileTarget>
  abstract fun processConfigValues(
    params: QsConfigValueSearcher.QsConfigValueSearchParams, processor: Processor<in QsConfigValueSearcher.QsConfigValueResult>): Boolean
}

class QsConfigValueSearcher {
  class QsConfigValueSearchParams(
    val configFile: PsiFile, val key: String, val activeProfile: String?, val strictProfile: Boolean, val documentId: Int?)
  class QsConfigValueResult(val element: PsiElement, val value: String)
}

class QsMetaConfigKeyManager : MetaConfigKeyManager() {
  fun findMetaConfigKeys(module: Module, segments: List<String>) =
    module.libraries.getResources("META-INF/quarkus-config-doc/quarkus-config-model.json").toList().flatMap { model ->
      val javadoc = read(URL(model, "quarkus-config-javadoc.json"))["elements"].asJsonObject
      properties(read(model)).map {
        val description = javadoc["${it["sourceType"].asString}.${it["sourceElementName"].asString}"]?.asJsonObject?.get("description")
        MetaConfigKey(it["path"].asJsonObject["property"].asString, description?.asString.orEmpty(), Presentation(QuarkusIcons.Quarkus))
      }.filter { key ->
        val name = key.name.split('.')
        // Keeps keys whose segments begin with the query, where a quoted model segment (a map
        // entry) matches any word, e.g. [quarkus, log, category, a, level] against
        // quarkus.log.category."categories".level.
        segments.size <= name.size && segments.indices.all { segments[it] == name[it] || name[it][0] == '"' }
      }
    }

  override fun findCanonicalApplicationMetaConfigKey(module: Module, name: String) =
    name.split('.').let { findMetaConfigKeys(module, it).findCanonical(it) }

  private fun read(url: URL) = JsonParser.parseString(url.readText()).asJsonObject

  /**
   * Recurses into "items" or, failing that, "configRoots"; an object with neither is returned as
   * one leaf property.
   */
  private fun properties(item: JsonObject): List<JsonObject> =
    (item["items"] ?: item["configRoots"])?.asJsonArray?.flatMap { properties(it.asJsonObject) } ?: listOf(item)

  /**
   * Creates a new manager on every call, so each lookup rereads the JSON.
   */
  companion object { fun getInstance() = QsMetaConfigKeyManager() }
}

fun List<MetaConfigKey>.findCanonical(segments: List<String>) = find { it.name.split('.').size == segments.size }
