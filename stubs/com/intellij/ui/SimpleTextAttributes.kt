// IDE host API stand-in
package com.intellij.ui

enum class SimpleTextAttributes { REGULAR_ITALIC_ATTRIBUTES }
