// Stand-in for the IDE platform's checked execution failure.
package com.intellij.execution

class ExecutionException : Exception {
  constructor(message: String) : super(message)
  constructor(cause: Throwable) : super(cause)
}
