/*
 * Tests build issue reporting: EnvironmentIssue is expected to key each Fix by its text's hash
 * code, append fixes as links after the message, and run a quick fix's action on the AWT event
 * thread even when called from the test thread. CidrBuildSessionsQueueManager must return one
 * queue per build-system name, the same instance on repeat calls.
 */
package com.jetbrains.cidr.execution.build

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.execution.build.issue.EnvironmentIssue
import com.jetbrains.cidr.execution.build.runners.CidrBuildSessionsQueueManager
import com.jetbrains.cidr.toolchains.EnvironmentProblems.Fix
import com.jetbrains.cidr.toolchains.EnvironmentProblems.Problem
import java.awt.EventQueue
import java.util.concurrent.TimeUnit
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class BuildTest {
  private val project = Project("demo", "/demo")

  @Test
  fun environmentIssueLinksEachFixToItsQuickFix() {
    val issue = EnvironmentIssue(Problem("No cc", listOf(Fix("Install", {}), Fix("Set up", {}))))
    val ids = issue.quickFixes.map { it.id }
    assertEquals(listOf("Install".hashCode().toString(), "Set up".hashCode().toString()), ids)
    assertEquals("No cc", issue.title)
    assertEquals("No cc <a href=\"${ids[0]}\">Install</a> <a href=\"${ids[1]}\">Set up</a>", issue.description)
    assertEquals("No make", EnvironmentIssue(Problem("No make", emptyList())).description)
  }

  @Test
  fun quickFixFromAnotherThreadRunsOnDispatchThread() {
    var onDispatchThread = false
    val issue = EnvironmentIssue(Problem("No cc", listOf(Fix("Install") { onDispatchThread = EventQueue.isDispatchThread() })))
    // get waits up to 10 seconds, so the action has run before the flag is read; a fix that never
    // runs fails with TimeoutException.
    issue.quickFixes.single().runQuickFix(project, object : DataContext {}).get(10, TimeUnit.SECONDS)
    assertTrue(onDispatchThread)
  }

  @Test
  fun buildQueueIsOnePerBuildSystem() {
    val manager = CidrBuildSessionsQueueManager(project)
    assertSame(manager.buildQueue("CMake"), manager.buildQueue("CMake"))
    assertNotSame(manager.buildQueue("CMake"), manager.buildQueue("Make"))
  }
}
