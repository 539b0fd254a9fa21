// Stand-in for the IDE platform's application: the AWT event thread and the registered services.
package com.intellij.openapi.application

import java.awt.EventQueue
import java.util.concurrent.ConcurrentHashMap

object ApplicationManager {
  private val application = Application()

  @JvmStatic
  fun getApplication(): Application = application
}

class Application {
  private val services = ConcurrentHashMap<Class<*>, Any>()

  val isDispatchThread: Boolean
    get() = EventQueue.isDispatchThread()

  fun invokeLater(runnable: Runnable, state: ModalityState) = EventQueue.invokeLater(runnable)

  fun <T> getService(serviceClass: Class<T>): T? = services[serviceClass]?.let(serviceClass::cast)

  // The host's part: what the IDE registers from the loaded plug-ins.
  fun <T : Any> registerService(serviceClass: Class<T>, instance: T) {
    services[serviceClass] = instance
  }
}

object ModalityState {
  @JvmStatic
  fun defaultModalityState(): ModalityState = this
}
