/*
 * Interface for a machine that runs commands: whether it is remote, its id and OS, and runProcess,
 * which returns the output or throws ExecutionException.
 */
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.jetbrains.cidr.toolchains.OSType;

import org.jetbrains.annotations.NotNull;

public interface HostMachine {
  boolean isRemote();

  @NotNull
  String getHostId();

  @NotNull
  OSType getOSType();

  @NotNull
  ProcessOutput runProcess(@NotNull GeneralCommandLine commandLine, int timeoutMs) throws ExecutionException;
}
