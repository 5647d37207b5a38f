// IDE host API stand-in
package com.intellij.microservices.jvm.gutter

import com.intellij.psi.*

fun findModuleForFileWhenDumb(file: PsiFile) = file.module
