// IDE host API stand-in
package com.intellij.openapi.module

import com.intellij.openapi.project.*
import com.intellij.psi.*

class Module(project: Project, val libraries: ClassLoader) {
  // Fixed false, unlike a platform module after disposal.
  val isDisposed = false
  init { project.modules += this }
}

object ModuleUtilCore { fun findModuleForPsiElement(element: PsiElement) = element.containingFile.module }
