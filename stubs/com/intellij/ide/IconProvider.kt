// IDE host API stand-in
package com.intellij.ide

import com.intellij.psi.*
import javax.swing.*

abstract class IconProvider { abstract fun getIcon(element: PsiElement, flags: Int): Icon? }
