/*
 * Runs each IDE-facing feature over one two-document application.yaml through the same helpers as
 * the example host: a "%dev" profile with a nested category holding a ${L} placeholder, then a
 * plain default level. quarkusGate expects no output at all for a non-config file name or for a
 * class loader without Quarkus.
 */
import com.intellij.quarkus.icons.*
import kotlin.test.*

class JobsTest {
  val text = """"%dev":
 quarkus:
  log:
   level: DEBUG
   category:
    a:
     level: ["${'$'}{L}"]
---
quarkus:
 log:
  level: INFO
"""
  val yaml = file("application.yaml", text)
  val key = "quarkus.log.level"

  @Test fun annotations() = assertEquals("[(2,5) dev REGULAR_ITALIC_ATTRIBUTES, (58,59) a REGULAR_ITALIC_ATTRIBUTES, " +
    "(66,71) level DEFAULT_INSTANCE_METHOD, (75,79) \${L} YAML_SCALAR_KEY]", "${yaml.annotations}")
  @Test fun findKeys() = assertEquals("[level: DEBUG, level: INFO]", "${contributor.findKeys(yaml, key).map { it.text }}")
  @Test fun keyVariants() = assertEquals("[$key = DEBUG, quarkus.log.category.a.level = , $key = INFO]", "${contributor.getKeyVariants(yaml)}")
  @Test fun profiles() = assertEquals("[QsProfileTarget(name=dev)]", "${contributor.getProfiles(yaml)}")
  // The search without strict lists the default INFO before the dev DEBUG; strict or document 0
  // keeps only the dev one; stop ends after one value, returning false.
  @Test fun configValues() = assertEquals("[INFO, DEBUG, true][DEBUG, true][DEBUG, true][INFO, false]",
    "${yaml.values(key, "dev")}${yaml.values(key, "dev", true)}${yaml.values(key, "dev", false, 0)}${yaml.values(key, "dev", stop = true)}")
  @Test fun documentation() = assertEquals("[<b>$key</b><br>The, <b>quarkus.log.category.\"categories\".level</b><br>The]",
    "${yaml.keyValues.take(7).mapNotNull { it.documentation?.substringBefore(" l") }}")
  @Test fun icons() =
    assertEquals(List(3) { QuarkusIcons.Quarkus }, listOf(yaml.icon, yaml.keyValues.last().icon, yaml.apply { project.isDumb = true }.icon))
  @Test fun quarkusGate() = listOf(file("other.yaml", text), file("application.yaml", text, ClassLoader.getPlatformClassLoader())).forEach {
    assertEquals(listOf(), it.annotations + listOfNotNull(it.icon, it.keyValues.last().documentation))
  }
}
