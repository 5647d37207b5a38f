// IDE host API stand-in
package com.intellij.openapi.extensions

class ExtensionPointName<T>(private val name: String) {
  /**
   * Builds new instances on every read, unlike the platform, which keeps one registered instance
   * each.
   */
  val extensionList
    get() = Regex("<${name.removePrefix("com.intellij.")} [^>]*implementation\\w*=\"(.+?)\"")
      .findAll(javaClass.getResource("/META-INF/plugin.xml")!!.readText())
      .map { Class.forName(it.groupValues[1]).getConstructor().newInstance() as T }.toList()
}
