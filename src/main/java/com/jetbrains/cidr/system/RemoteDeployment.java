/*
 * Operations keyed by host id: credentials and a path mapper, either of which may be null,
 * excluded paths, an asynchronous upload of the project, and subscribing hosts to uploads.
 * RemoteDeploymentHelper reaches it through the application.
 */
package com.jetbrains.cidr.system;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteCredentials;
import com.intellij.util.PathMapper;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// The deployment plug-in's application service.
public interface RemoteDeployment {
  @Nullable
  RemoteCredentials getCredentials(@NotNull String hostId);

  @Nullable
  PathMapper getPathMapper(@NotNull String hostId, @NotNull Project project);

  void addExcludedPaths(@NotNull String hostId, @NotNull Project project, @NotNull List<String> paths);

  /**
   * The future ends with the upload; RemoteDeploymentHelper.waitForTransferOperation can block on
   * it.
   */
  @NotNull
  CompletableFuture<?> upload(@NotNull String hostId, @NotNull Project project, @NotNull ProgressIndicator indicator);

  void subscribeForUploading(@NotNull Project project, @NotNull Set<String> hostIds);
}
