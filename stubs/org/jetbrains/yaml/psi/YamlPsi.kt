// IDE host API stand-in
package org.jetbrains.yaml.psi

import com.intellij.openapi.module.*
import com.intellij.openapi.project.*
import com.intellij.openapi.util.*
import com.intellij.psi.*
import org.yaml.snakeyaml.*
import org.yaml.snakeyaml.nodes.*

private fun range(start: Node, end: Node = start) = TextRange(start.startMark.index, end.endMark.index)

private fun yamlValue(parent: PsiElement, node: Node) = when {
  range(node).isEmpty -> null
  node is MappingNode -> YAMLMapping(parent, node)
  node is SequenceNode -> YAMLSequence(parent, node)
  else -> YAMLScalar(parent, node as ScalarNode)
}

class YAMLFile(name: String, text: String, project: Project, module: Module) : PsiFile(name, text, project, module) {
  /**
   * SnakeYAML throws on malformed text, unlike the platform's YAML parser, which still builds a
   * tree with error elements.
   */
  val documents = Yaml().composeAll(text.reader()).map { YAMLDocument(this, it) }
}

class YAMLDocument(parent: PsiElement, node: Node) : PsiElement(parent, range(node)) { val topLevelValue = yamlValue(this, node) }

class YAMLMapping(parent: PsiElement, node: MappingNode) : PsiElement(parent, range(node)) { val keyValues = node.value.map { YAMLKeyValue(this, it) } }

class YAMLKeyValue(parent: PsiElement, tuple: NodeTuple) : PsiElement(parent, range(tuple.keyNode, tuple.valueNode)) {
  val key = YAMLScalar(this, tuple.keyNode as ScalarNode)
  val keyText = key.textValue
  val value = yamlValue(this, tuple.valueNode)
  val valueText get() = (value as? YAMLScalar)?.textValue.orEmpty()
}

class YAMLScalar(parent: PsiElement, node: ScalarNode) : PsiElement(parent, range(node)) { val textValue = node.value!! }

class YAMLSequence(parent: PsiElement, node: SequenceNode) : PsiElement(parent, range(node)) { val items = node.value.map { YAMLSequenceItem(this, it) } }

class YAMLSequenceItem(parent: PsiElement, node: Node) : PsiElement(parent, range(node)) { val value = yamlValue(this, node) }
