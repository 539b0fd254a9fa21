/*
 * Path and process helpers for host machines. They map paths between local and environment form
 * through a PathMapper, prune nested paths from a list, kill a process tree locally or remotely,
 * and test whether a path is absolute or executable on a given host.
 */
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.OSProcessUtil;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.OSAgnosticPathUtil;
import com.intellij.remote.RemoteProcess;
import com.intellij.util.PathMapper;
import com.jetbrains.cidr.toolchains.OSType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SystemUtil {
  private SystemUtil() {
  }

  public static String toLocalPath(@NotNull PathMapper pathMapper, @Nullable File localBaseDir, @NotNull String absoluteOrRelativeEnvPath) {
    String path = absoluteOrRelativeEnvPath;

    // A relative path is resolved against localBaseDir with '/' before mapping, e.g. base "/proj"
    // and "build/a.o" give "/proj/build/a.o"; Unix-absolute paths, or any path when the base is
    // null, are mapped unchanged.
    if (localBaseDir != null && !FileUtil.isUnixAbsolutePath(absoluteOrRelativeEnvPath)) {
      path = localBaseDir.getPath() + "/" + absoluteOrRelativeEnvPath;
    }

    String result = pathMapper.convertToLocal(path);

    if (RemoteHostUtil.LOG.isTraceEnabled()) {
      RemoteHostUtil.LOG.trace("convertToLocal: " + path + " -> " + result);
    }

    return result;
  }

  @NotNull
  public static String toEnvPath(@NotNull PathMapper pathMapper, @NotNull String localPath) {
    String result = pathMapper.convertToRemote(localPath);

    if (RemoteHostUtil.LOG.isTraceEnabled()) {
      RemoteHostUtil.LOG.trace("convertToRemote: " + localPath + " -> " + result);
    }

    return result;
  }

  public static List<String> removeRedundant(@NotNull List<String> pathList) {
    if (pathList.isEmpty()) {
      return Collections.emptyList();
    }

    // Copies the input so sorting does not modify the caller's list.
    pathList = new ArrayList<>(pathList);
    List<String> result = new ArrayList<>(pathList.size());
    Collections.sort(pathList);
    // After sorting, a path that starts with a kept path follows it directly, so one pass
    // comparing against the last kept path suffices. Example: ["/c", "/a/b", "/a"] sorts to ["/a",
    // "/a/b", "/c"] and yields ["/a", "/c"]; duplicates are dropped, and the first element matches
    // itself in the loop so it is not added twice.
    String cur = pathList.get(0);
    result.add(cur);

    for (String path : pathList) {
      if (!path.startsWith(cur)) {
        cur = path;
        result.add(cur);
      }
    }

    return result;
  }

  public static void killProcessTree(@NotNull BaseProcessHandler<?> processHandler) {
    Process process = processHandler.getProcess();
    // Remote processes use their own tree kill; any other process goes through OSProcessUtil.
    if (process instanceof RemoteProcess) {
      ((RemoteProcess)process).killProcessTree();
    }
    else {
      OSProcessUtil.killProcessTree(process);
    }
  }

  public static boolean isAbsolute(@NotNull final HostMachine host, @NotNull final String path) {
    // Windows hosts accept drive-letter or UNC paths as absolute; every other OS type needs a
    // Unix-absolute path.
    return host.getOSType() == OSType.WIN
           ? OSAgnosticPathUtil.isAbsoluteDosPath(path) || OSAgnosticPathUtil.isUncPath(path)
           : FileUtil.isUnixAbsolutePath(path);
  }

  public static boolean isExecutable(@NotNull HostMachine host, @NotNull String path) throws ExecutionException {
    // The result is true only when `test -x` exits with 0 on the host within the default timeout.
    GeneralCommandLine command = new GeneralCommandLine("test", "-x", path);
    // The command runs through the host, so the check reflects that host's filesystem and
    // permissions; a failure to run it propagates as ExecutionException.
    ProcessOutput output = host.runProcess(command, RemoteHostUtil.DEFAULT_COMMAND_TIMEOUT);
    return output.getExitCode() == 0;
  }
}
