/*
 * Implements HostMachine with an OS type given at construction, not asked of the host; runProcess
 * resolves credentials afresh on each call and runs the command through RemoteUtil.execute.
 */
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.remote.RemoteCredentials;
import com.jetbrains.cidr.toolchains.OSType;

import org.jetbrains.annotations.NotNull;

// A host reached over SSH with the credentials the deployment service holds for its id.
public class RemoteHost implements HostMachine {
  private final String myHostId;
  private final OSType myOSType;

  public RemoteHost(@NotNull String hostId, @NotNull OSType osType) {
    myHostId = hostId;
    myOSType = osType;
  }

  @Override
  public boolean isRemote() {
    return true;
  }

  @NotNull
  @Override
  public String getHostId() {
    return myHostId;
  }

  @NotNull
  @Override
  public OSType getOSType() {
    return myOSType;
  }

  @NotNull
  @Override
  public ProcessOutput runProcess(@NotNull GeneralCommandLine commandLine, int timeoutMs) throws ExecutionException {
    RemoteCredentials credentials = RemoteDeploymentHelper.getRemoteHost(myHostId);
    // Null both when no server is set up for this id and when no deployment service is registered.
    if (credentials == null) {
      throw new ExecutionException("No credentials for host " + myHostId);
    }
    // The arguments are joined with single spaces into one command string, e.g. [test, -x, /w/cc]
    // becomes test -x /w/cc.
    return RemoteUtil.execute(credentials, String.join(" ", commandLine.getCommandLineList()), timeoutMs);
  }
}
