/*
 * Treats a module as Quarkus when its class loader finds the Quarkus runtime class, and a project
 * as Quarkus when any of its modules is.
 */
package com.intellij.quarkus

import com.intellij.openapi.module.*
import com.intellij.openapi.project.*

object QuarkusUtils {
  fun hasQuarkusLibrary(project: Project) = project.modules.any { hasQuarkusLibrary(it) }

  fun hasQuarkusLibrary(module: Module) = module.libraries.getResource("io/quarkus/runtime/Quarkus.class") != null
}
