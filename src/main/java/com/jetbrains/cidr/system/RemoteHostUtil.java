/*
 * Shared logger for the remote-host code and the 30-second default timeout of RemoteUtil's file
 * commands.
 */
package com.jetbrains.cidr.system;

import com.intellij.openapi.diagnostic.Logger;

public final class RemoteHostUtil {
  public static final Logger LOG = Logger.getInstance(RemoteHostUtil.class);
  /** Milliseconds. */
  public static final int DEFAULT_COMMAND_TIMEOUT = 30_000;

  private RemoteHostUtil() {
  }
}
