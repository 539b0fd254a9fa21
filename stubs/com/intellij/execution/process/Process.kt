// Stand-in for the IDE platform's process handling.
package com.intellij.execution.process

open class BaseProcessHandler<T : Process>(val process: T)

class ProcessOutput(val exitCode: Int)

object OSProcessUtil {
  @JvmStatic
  fun killProcessTree(process: Process) {
    process.descendants().forEach { it.destroyForcibly() }
    process.destroyForcibly()
  }
}
