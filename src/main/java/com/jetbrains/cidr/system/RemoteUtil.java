/*
 * Runs one command on a remote host over SSH with Apache MINA SSHD and returns only its exit
 * status; a new client, connection, password-authenticated session and exec channel are opened per
 * call. fileExists and touch pick cmd syntax for WIN and POSIX shell syntax otherwise.
 */
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.remote.RemoteCredentials;
import com.jetbrains.cidr.toolchains.OSType;
import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.channel.ChannelExec;
import org.apache.sshd.client.channel.ClientChannelEvent;
import org.apache.sshd.client.session.ClientSession;

import java.io.IOException;
import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;

public final class RemoteUtil {
  private RemoteUtil() {
  }

  /**
   * Any nonzero code, including -1 when no status arrived in time, reads as absent; SSH failures
   * throw instead.
   */
  public static boolean fileExists(@NotNull OSType osType,
                                   @NotNull RemoteCredentials credentials,
                                   @NotNull String path) throws ExecutionException {
    String command = osType == OSType.WIN
                     ? "if exist \"" + path + "\" (exit 0) else (exit 1)"
                     : "test -e \"" + path + "\"";
    return execute(credentials, command, RemoteHostUtil.DEFAULT_COMMAND_TIMEOUT).getExitCode() == 0;
  }

  public static void touch(@NotNull OSType osType,
                           @NotNull RemoteCredentials credentials,
                           @NotNull String path) throws ExecutionException {
    // Appending nul creates a missing file and leaves an existing one unchanged; touch also
    // updates its time.
    String command = osType == OSType.WIN ? "type nul >> \"" + path + "\"" : "touch \"" + path + "\"";
    if (execute(credentials, command, RemoteHostUtil.DEFAULT_COMMAND_TIMEOUT).getExitCode() != 0) {
      throw new ExecutionException("Cannot create " + path + " on " + credentials.getHost());
    }
  }

  @NotNull
  public static ProcessOutput execute(@NotNull RemoteCredentials credentials,
                                      @NotNull String command,
                                      int timeoutMs) throws ExecutionException {
    // Connect, authentication, channel open and the wait each get their own timeoutMs, so with the
    // 30 000 ms default one call can take up to 120 s.
    try (SshClient client = SshClient.setUpDefaultClient()) {
      client.start();
      try (ClientSession session = client.connect(credentials.getUserName(), credentials.getHost(), credentials.getPort())
        .verify(timeoutMs).getSession()) {
        session.addPasswordIdentity(credentials.getPassword());
        session.auth().verify(timeoutMs);
        try (ChannelExec channel = session.createExecChannel(command)) {
          channel.open().verify(timeoutMs);
          // waitFor returns without throwing on timeout, leaving a still-running command with a
          // null status, hence -1.
          channel.waitFor(EnumSet.of(ClientChannelEvent.CLOSED), timeoutMs);
          Integer exitStatus = channel.getExitStatus();
          return new ProcessOutput(exitStatus == null ? -1 : exitStatus);
        }
      }
    }
    catch (IOException e) {
      throw new ExecutionException(e);
    }
  }
}
