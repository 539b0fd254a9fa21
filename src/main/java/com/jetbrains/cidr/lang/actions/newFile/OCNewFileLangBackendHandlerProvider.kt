/*
 * One shared handler gives the fixed guard pattern ${PROJECT_NAME}_${FILE_NAME}_${EXT}, whatever
 * path and project are passed.
 */
package com.jetbrains.cidr.lang.actions.newFile

import com.intellij.openapi.project.Project

object OCNewFileLangBackendHandlerProvider {
  private val handler = OCNewFileLangBackendHandler()

  @JvmStatic
  fun getHandler(): OCNewFileLangBackendHandler = handler
}

class OCNewFileLangBackendHandler {
  fun getHeaderGuardStylePattern(path: String, project: Project): String = "\${PROJECT_NAME}_\${FILE_NAME}_\${EXT}"
}
