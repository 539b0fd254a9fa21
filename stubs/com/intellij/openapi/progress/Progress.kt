// Stand-in for the IDE platform's progress API; nothing runs under a progress here.
package com.intellij.openapi.progress

import com.intellij.openapi.project.Project

interface ProgressIndicator

class EmptyProgressIndicator : ProgressIndicator

object ProgressManager {
  val progressIndicator: ProgressIndicator?
    get() = null

  @JvmStatic
  fun getInstance(): ProgressManager = this
}

class BackgroundTaskQueue(val project: Project, val title: String)
