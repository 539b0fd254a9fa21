/*
 * Fills a guard pattern's placeholders from the project name and the path's last segment,
 * uppercases, and turns other characters into _: demo with src/my-strings.h gives
 * DEMO_MY_STRINGS_H.
 */
package com.jetbrains.cidr.lang.util

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtilRt

object OCHeaderGuardUtil {
  @JvmStatic
  fun buildHeaderGuardName(pattern: String, path: String, project: Project): String {
    val fileName = path.substringAfterLast('/')
    return pattern
      .replace("\${PROJECT_NAME}", project.name)
      .replace("\${FILE_NAME}", fileName.substringBeforeLast('.'))
      .replace("\${EXT}", FileUtilRt.getExtension(fileName))
      .uppercase()
      .replace(Regex("[^A-Z0-9_]"), "_")
  }
}
