/*
 * Extends default template handling with two extra properties, FILENAME and INCLUDE_GUARD. The
 * guard is built from the path formed by the project base path, the DIR_PATH property and the file
 * name. It uses the header guard style pattern supplied by the language backend handler for that
 * path.
 */
package com.jetbrains.cidr.lang.actions.newFile

import com.intellij.ide.fileTemplates.DefaultCreateFromTemplateHandler
import com.intellij.ide.fileTemplates.FileTemplate
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.io.FileUtilRt
import com.jetbrains.cidr.lang.util.OCHeaderGuardUtil

open class CidrCreateFromTemplateHandler : DefaultCreateFromTemplateHandler() {
  companion object {
    const val FILENAME = "FILENAME"
    const val INCLUDE_GUARD = "INCLUDE_GUARD"
  }

  override fun prepareProperties(
    properties: MutableMap<String, Any>,
    filename: String,
    template: FileTemplate,
    project: Project
  ) {
    // Defaults are filled first, so the two keys set below overwrite any same-named values.
    super.prepareProperties(properties, filename, template, project)

    properties[FILENAME] = filename
    properties[INCLUDE_GUARD] = generateIncludeGuard(properties, filename, template, project)
  }

  private fun generateIncludeGuard(
    properties: MutableMap<String, Any>,
    filename: String,
    template: FileTemplate,
    project: Project
  ): String {
    // When DIR_PATH is absent or not a string, the guard is the empty string.
    val dirPath = properties["DIR_PATH"] as? String ?: return ""

    val fileName = checkExtension(filename, template)
    val path = FileUtil.join(project.basePath, dirPath, fileName)

    val pattern: String = OCNewFileLangBackendHandlerProvider.getHandler().getHeaderGuardStylePattern(path, project)
    return OCHeaderGuardUtil.buildHeaderGuardName(pattern, path, project)
  }

  /**
   * A name with an extension such as "util.h" is kept as is, while "util" goes through
   * checkAppendExtension with the template.
   */
  private fun checkExtension(filename: String, template: FileTemplate): String {
    val extension = FileUtilRt.getExtension(filename)
    return if (extension.isNotEmpty()) filename else checkAppendExtension(filename, template)
  }
}
