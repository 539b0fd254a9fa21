// Stand-in for the IDE platform's command line.
package com.intellij.execution.configurations

class GeneralCommandLine(vararg command: String) {
  val commandLineList: List<String> = command.toList()
}
