/*
 * Formats a message from the messages.CidrExecutionBundle bundle, filling its MessageFormat
 * placeholders with params; an unknown key throws.
 */
package com.jetbrains.cidr

import java.text.MessageFormat
import java.util.ResourceBundle

object CidrExecutionBundle {
  private val bundle = ResourceBundle.getBundle("messages.CidrExecutionBundle")

  @JvmStatic
  fun message(key: String, vararg params: Any): String = MessageFormat.format(bundle.getString(key), *params)
}
