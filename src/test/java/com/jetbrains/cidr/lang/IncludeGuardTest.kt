/*
 * Checks the FILENAME and INCLUDE_GUARD properties that CidrCreateFromTemplateHandler fills for an
 * h template in project demo.
 */
package com.jetbrains.cidr.lang

import com.intellij.ide.fileTemplates.FileTemplate
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.lang.actions.newFile.CidrCreateFromTemplateHandler
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class IncludeGuardTest {
  private fun prepare(filename: String, vararg properties: Pair<String, Any>) = mutableMapOf(*properties).apply {
    CidrCreateFromTemplateHandler().prepareProperties(this, filename, FileTemplate("h"), Project("demo", "/w/demo"))
  }

  @Test
  fun guardIsBuiltFromProjectAndFileName() {
    val properties = prepare("my-strings", "DIR_PATH" to "src/util")
    // FILENAME keeps the name as given; the guard adds the template's H and turns - into _.
    assertEquals("my-strings", properties["FILENAME"])
    assertEquals("DEMO_MY_STRINGS_H", properties["INCLUDE_GUARD"])
    assertEquals("DEMO_A_HPP", prepare("a.hpp", "DIR_PATH" to "src")["INCLUDE_GUARD"])
    // Without a DIR_PATH property the guard is expected to be empty.
    assertEquals("", prepare("my-strings")["INCLUDE_GUARD"])
  }
}
