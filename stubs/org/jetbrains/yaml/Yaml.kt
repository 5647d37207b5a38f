// IDE host API stand-in
package org.jetbrains.yaml

import com.intellij.openapi.editor.colors.*
import com.intellij.openapi.fileTypes.*

object YAMLHighlighter { val SCALAR_KEY = TextAttributesKey("YAML_SCALAR_KEY") }

object YAMLFileType : FileType { val YML = this }
