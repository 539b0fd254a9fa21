/*
 * Turns an environment problem into a build issue. The problem message becomes the title, and the
 * description adds one link per fix. Each link's target is the hash of the fix text, which is also
 * the id of that fix's quick fix, so each link and its quick fix share one id. Running a quick fix
 * runs the fix action on the dispatch thread. It runs at once if already there, and otherwise
 * later through invokeLater. The returned future completes only after the action has run.
 */
package com.jetbrains.cidr.execution.build.issue

import com.intellij.build.issue.BuildIssue
import com.intellij.build.issue.BuildIssueQuickFix
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.pom.Navigatable
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import java.util.concurrent.CompletableFuture

class EnvironmentIssue(private val problem: EnvironmentProblems.Problem) : BuildIssue {
  override val title: String = problem.message
  override fun getNavigatable(project: Project): Navigatable? = null
  /**
   * Built once, on first read; with no fixes it is just the plain message, and with fixes "msg"
   * plus two fixes gives the message, then a space and a link for each fix.
   */
  override val description: String by lazy {
    val fixes = problem.fixes
    if (fixes.isEmpty()) problem.message
    else fixes.fold(HtmlBuilder().append(problem.message)) { acc, fix -> acc.append(" ").appendLink(fix.text.hashCode().toString(), fix.text) }.toString()
  }

  override val quickFixes: List<BuildIssueQuickFix> by lazy {
    val fixes = problem.fixes
    if (fixes.isEmpty()) emptyList()
    else fixes.map { EnvironmentProblemsQuickFix(it) }
  }

  private class EnvironmentProblemsQuickFix(
    private val myFix: EnvironmentProblems.Fix
  ) : BuildIssueQuickFix {
    /**
     * Same hash string used as the link target in the description.
     */
    override val id: String = myFix.text.hashCode().toString()
    override fun runQuickFix(project: Project, dataContext: DataContext): CompletableFuture<*> {
      val future = CompletableFuture<Any>()
      // On the dispatch thread the action runs now, so the returned future is already complete
      // when the method returns.
      if (ApplicationManager.getApplication().isDispatchThread) {
        myFix.action.run()
        future.complete(null)
      }
      else {
        // Off that thread the action is queued with the default modality, and the caller gets a
        // future that is still pending.
        ApplicationManager.getApplication().invokeLater(
          {
            myFix.action.run()
            future.complete(null)
          }, ModalityState.defaultModalityState())
      }
      return future
    }
  }
}
