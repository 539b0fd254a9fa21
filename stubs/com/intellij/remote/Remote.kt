// Stand-in for the IDE platform's remote host types.
package com.intellij.remote

class RemoteCredentials(val host: String, val port: Int, val userName: String, val password: String)

abstract class RemoteProcess : Process() {
  abstract fun killProcessTree()
}
