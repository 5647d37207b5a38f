// IDE host API stand-in
package com.intellij.openapi.project

import com.intellij.openapi.module.*

class Project {
  val modules = mutableListOf<Module>()
  var isDumb = false
}

/**
 * A plain flag here; the platform reports its indexing state.
 */
object DumbService { fun isDumb(project: Project) = project.isDumb }
