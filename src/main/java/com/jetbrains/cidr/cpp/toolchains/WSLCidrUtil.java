/*
 * Non-instantiable holder of WSLHost, a RemoteHost whose OS is always Linux, so only a host id is
 * needed.
 */
package com.jetbrains.cidr.cpp.toolchains;

import com.jetbrains.cidr.system.RemoteHost;
import com.jetbrains.cidr.toolchains.OSType;

import org.jetbrains.annotations.NotNull;

public final class WSLCidrUtil {
  private WSLCidrUtil() {
  }

  public static class WSLHost extends RemoteHost {
    public WSLHost(@NotNull String hostId) {
      super(hostId, OSType.LINUX);
    }
  }
}
