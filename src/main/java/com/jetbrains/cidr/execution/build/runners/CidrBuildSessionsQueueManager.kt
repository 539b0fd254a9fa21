/*
 * Keeps one background task queue per build system id for the project, each created on first
 * request. Callers asking for the same id receive that one queue.
 */
package com.jetbrains.cidr.execution.build.runners

import com.intellij.openapi.components.Service
import com.intellij.openapi.progress.BackgroundTaskQueue
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.CidrExecutionBundle
import java.util.concurrent.ConcurrentHashMap

@Service
class CidrBuildSessionsQueueManager(private val project: Project) {
  private val queues = ConcurrentHashMap<String, BackgroundTaskQueue>()

  /**
   * getOrPut on a concurrent map returns the queue already stored when callers race.
   */
  fun buildQueue(buildSystemId: String): BackgroundTaskQueue = queues.getOrPut(buildSystemId) {
    BackgroundTaskQueue(project, CidrExecutionBundle.message("build.progress"))
  }
}
