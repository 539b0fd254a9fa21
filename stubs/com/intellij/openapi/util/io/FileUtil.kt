// Stand-in for the IDE platform's path utilities.
package com.intellij.openapi.util.io

object FileUtil {
  /**
   * Uses /, where the platform's join uses File.separator.
   */
  @JvmStatic
  fun join(vararg parts: String): String = parts.joinToString("/")

  @JvmStatic
  fun isUnixAbsolutePath(path: String): Boolean = path.startsWith("/")
}

object FileUtilRt {
  @JvmStatic
  fun getExtension(fileName: String): String = fileName.substringAfterLast('.', "")
}

object OSAgnosticPathUtil {
  @JvmStatic
  fun isAbsoluteDosPath(path: String): Boolean = Regex("""^[A-Za-z]:[\\/]""").containsMatchIn(path)

  @JvmStatic
  fun isUncPath(path: String): Boolean = Regex("""^[\\/]{2}[^\\/]""").containsMatchIn(path)
}
