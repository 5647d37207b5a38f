package com.intellij.quarkus.icons

import com.intellij.openapi.util.*

object QuarkusIcons { val Quarkus = IconLoader.getIcon("/icons/quarkus.png", QuarkusIcons::class.java) }
