/*
 * Pairs a problem message with fixes, each a label plus a Runnable.
 */
package com.jetbrains.cidr.toolchains

class EnvironmentProblems {
  class Problem(val message: String, val fixes: List<Fix>)

  class Fix(val text: String, val action: Runnable)
}
