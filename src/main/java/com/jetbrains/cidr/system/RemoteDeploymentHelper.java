/*
 * Static front to the RemoteDeployment service that tolerates its absence: each call looks the
 * service up again and gives null when none is registered, and transfer futures are awaited here.
 */
package com.jetbrains.cidr.system;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteCredentials;
import com.intellij.util.PathMapper;

import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteDeploymentHelper {
  private RemoteDeploymentHelper() {
  }

  @Nullable
  public static RemoteCredentials getRemoteHost(@NotNull String hostId) {
    RemoteDeployment deployment = getDeployment();
    return deployment == null ? null : deployment.getCredentials(hostId);
  }

  @Nullable
  public static PathMapper getPathMapper(@NotNull String hostId, @NotNull Project project) {
    RemoteDeployment deployment = getDeployment();
    return deployment == null ? null : deployment.getPathMapper(hostId, project);
  }

  /**
   * Blocks until operation ends; any failure, cancellation or interruption is logged at error
   * level and not rethrown, so callers go on either way.
   */
  public static void waitForTransferOperation(@NotNull Future<?> operation) {
    try {
      operation.get();
    }
    catch (Exception e) {
      RemoteHostUtil.LOG.error(e);
    }
  }

  @Nullable
  private static RemoteDeployment getDeployment() {
    return ApplicationManager.getApplication().getService(RemoteDeployment.class);
  }
}
