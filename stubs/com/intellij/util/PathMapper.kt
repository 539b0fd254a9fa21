// Stand-in for the IDE platform's path mapper: one local root mapped to one remote root.
package com.intellij.util

class PathMapper(private val localRoot: String, private val remoteRoot: String) {
  fun convertToLocal(remotePath: String): String = swapRoot(remotePath, remoteRoot, localRoot)

  fun convertToRemote(localPath: String): String = swapRoot(localPath, localRoot, remoteRoot)

  private fun swapRoot(path: String, from: String, to: String): String =
    if (path.startsWith(from)) to + path.substring(from.length) else path
}
