// Plays the IDE host.
import com.intellij.ide.*
import com.intellij.lang.annotation.*
import com.intellij.microservices.jvm.config.yaml.*
import com.intellij.microservices.jvm.config.yaml.documentation.*
import com.intellij.openapi.extensions.*
import com.intellij.openapi.module.*
import com.intellij.openapi.project.*
import com.intellij.psi.*
import com.intellij.quarkus.config.*
import org.jetbrains.yaml.psi.*

fun <T> extension(name: String) = ExtensionPointName<T>("com.intellij.$name").extensionList[0]
/**
 * Resolved once and shared with the tests; extension takes the first registered implementation and
 * fails if the plugin registers none.
 */
val contributor = extension<QsConfigFileContributor>("quarkus.configFileContributor")

/**
 * Each file gets a fresh Project holding one Module, whose class loader decides whether Quarkus
 * counts as present; the default loader sees the host classpath.
 */
fun file(name: String, text: String, libraries: ClassLoader = Project::class.java.classLoader) =
  Project().let { YAMLFile(name, text, it, Module(it, libraries)) }
val YAMLFile.keyValues get() = documents.flatMap { ConfigYamlAccessor(it).allKeys }
val YAMLFile.annotations
  get() = AnnotationHolder(this).apply { keyValues.forEach { extension<Annotator>("annotator").annotate(it, this) } }.annotations
val PsiElement.icon get() = extension<IconProvider>("iconProvider").getIcon(this, 0)
val PsiElement.documentation
  get() = extension<AbstractYamlConfigKeyDocumentationProvider>("lang.documentationProvider").generateDoc(this)
fun YAMLFile.values(key: String, profile: String?, strict: Boolean = false, documentId: Int? = null, stop: Boolean = false) =
  buildList<Any> {
    val params = QsConfigValueSearcher.QsConfigValueSearchParams(this@values, key, profile, strict, documentId)
    // The processor adds each value and answers !stop, so stop ends the search after the first
    // value; the search's Boolean result is appended last, as in [INFO, false].
    add(contributor.processConfigValues(params) { add(it.value) && !stop })
  }

fun main(args: Array<String>) {
  val yaml = java.io.File(args[0]).let { file(it.name, it.readText()) }
  val key = args.getOrElse(1) { "" }
  with(contributor) {
    // Dumb mode is switched on only in the last item, since it changes the shared project and the
    // icon is then read again under it.
    listOf(yaml.icon, getProfiles(yaml), getKeyVariants(yaml), yaml.annotations) +
      yaml.keyValues.map { "${it.keyText}: ${it.icon} ${it.documentation?.substringBefore('\n')}" } +
      listOf(findKeys(yaml, key).map { it.text }, yaml.values(key, args.getOrNull(2)), yaml.apply { project.isDumb = true }.icon)
  }.forEach(::println)
}
