/*
 * Wraps one HostMachine, fixed at construction and read back by getHostMachine; SystemUtilTest
 * builds one per host it syncs.
 */
package com.jetbrains.cidr.cpp.toolchains;

import com.jetbrains.cidr.system.HostMachine;

import org.jetbrains.annotations.NotNull;

public class CPPEnvironment {
  private final HostMachine myHostMachine;

  public CPPEnvironment(@NotNull HostMachine hostMachine) {
    myHostMachine = hostMachine;
  }

  @NotNull
  public HostMachine getHostMachine() {
    return myHostMachine;
  }
}
