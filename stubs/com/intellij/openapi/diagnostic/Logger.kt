// Stand-in for the IDE platform's logger, handing on to java.util.logging.
package com.intellij.openapi.diagnostic

import java.util.logging.Level

class Logger private constructor(private val log: java.util.logging.Logger) {
  val isDebugEnabled: Boolean
    get() = log.isLoggable(Level.FINE)

  val isTraceEnabled: Boolean
    get() = log.isLoggable(Level.FINER)

  fun debug(message: String) = log.fine(message)

  fun trace(message: String) = log.finer(message)

  /**
   * Only logs at SEVERE, unlike the platform, which reports IDE errors.
   */
  fun error(t: Throwable) = log.log(Level.SEVERE, t.message, t)

  companion object {
    @JvmStatic
    fun getInstance(cls: Class<*>): Logger = Logger(java.util.logging.Logger.getLogger(cls.name))
  }
}
