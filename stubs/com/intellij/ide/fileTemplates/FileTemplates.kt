// Stand-in for the IDE platform's file templates.
package com.intellij.ide.fileTemplates

import com.intellij.openapi.project.Project

class FileTemplate(val extension: String)

open class DefaultCreateFromTemplateHandler {
  open fun prepareProperties(properties: MutableMap<String, Any>, filename: String, template: FileTemplate, project: Project) {
  }

  protected fun checkAppendExtension(filename: String, template: FileTemplate): String {
    val suffix = "." + template.extension
    return if (filename.endsWith(suffix)) filename else filename + suffix
  }
}
