/*
 * Uploads a project's sources to each usable remote host and writes a marker file in the mapped
 * remote project directory once an upload finishes, so later calls skip hosts whose marker already
 * exists. The four-argument overload only supplies a progress indicator and delegates to the
 * five-argument one. That overload checks each host's marker and starts uploads only for hosts
 * without one. It then subscribes the project for uploading on the collected hosts, and only after
 * that waits on every started upload.
 */
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteCredentials;
import com.intellij.util.PathMapper;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.cpp.toolchains.WSLCidrUtil;
import com.jetbrains.cidr.toolchains.OSType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteProjectUtil {
  /**
   * File name placed in the remote project directory; its presence is taken to mean the sources
   * were already uploaded to that host.
   */
  public static final String SOURCE_UPLOAD_MARKER = ".clion.source.upload.marker";

  public static void syncToHosts(@NotNull List<CPPEnvironment> remoteEnvs,
                                 @NotNull Project project,
                                 @NotNull String projectDir,
                                 @NotNull List<String> excludeList) {
    // Reuses the indicator of the current progress task when there is one; outside a task it falls
    // back to an empty indicator, so the delegate always receives a non-null indicator.
    ProgressIndicator progressIndicator = ProgressManager.getInstance().getProgressIndicator();
    if (progressIndicator == null) {
      progressIndicator = new EmptyProgressIndicator();
    }

    syncToHosts(remoteEnvs, project, projectDir, excludeList, progressIndicator);
  }

  public static void syncToHosts(@NotNull List<CPPEnvironment> remoteEnvs,
                                 @NotNull Project project,
                                 @NotNull String projectDir,
                                 @NotNull List<String> excludeList,
                                 @NotNull ProgressIndicator progressIndicator) {
    // Without the deployment service nothing is uploaded and no host is subscribed.
    final RemoteDeployment remoteDeployment = ApplicationManager.getApplication().getService(RemoteDeployment.class);
    if (remoteDeployment == null) {
      return;
    }

    if (RemoteHostUtil.LOG.isDebugEnabled()) {
      RemoteHostUtil.LOG.debug("RemoteDeploymentHelper: upload project to " + remoteEnvs.size() + " hosts");
    }

    List<Future<?>> uploads = new ArrayList<>(remoteEnvs.size());
    Set<String> hosts = new HashSet<>(remoteEnvs.size());

    for (CPPEnvironment remoteEnv : remoteEnvs) {
      HostMachine host = remoteEnv.getHostMachine();
      assert host.isRemote();
      // WSL hosts are skipped entirely, as are hosts without credentials or a path mapping below:
      // no upload and no subscription.
      if (host instanceof WSLCidrUtil.WSLHost) continue;

      String hostId = host.getHostId();
      RemoteCredentials credentials = RemoteDeploymentHelper.getRemoteHost(hostId);
      if (credentials == null) {
        continue;
      }

      OSType osType = host.getOSType();
      PathMapper pathMapper = RemoteDeploymentHelper.getPathMapper(hostId, project);
      if (pathMapper == null) {
        continue;
      }

      try {
        // Exclusions are registered before the upload is started so they apply to it.
        remoteDeployment.addExcludedPaths(hostId, project, excludeList);
        boolean isUploaded = isRemoteProjectUploaded(osType, credentials, projectDir, pathMapper);

        if (RemoteHostUtil.LOG.isDebugEnabled()) {
          RemoteHostUtil.LOG.debug("RemoteDeploymentHelper: project is uploaded: " + isUploaded);
        }

        if (!isUploaded) {
          // Uploads run concurrently; the marker is touched only after this host's upload
          // completes normally, so a failed upload leaves no marker and the host is uploaded again
          // on the next call.
          CompletableFuture<Void> future = remoteDeployment.upload(hostId, project, progressIndicator)
            .thenRun(() -> markRemoteProjectAsUploaded(osType, credentials, projectDir, pathMapper));
          uploads.add(future);
        }
      }
      catch (ExecutionException e) {
        // A failure while checking the marker is logged and the host is still added to the
        // subscribed set below, just without an upload.
        RemoteHostUtil.LOG.error(e);
      }

      hosts.add(hostId);
    }

    // Subscription happens after all uploads are started but before any of them is waited on.
    remoteDeployment.subscribeForUploading(project, hosts);

    for (Future<?> upload : uploads) {
      // Blocks on each started upload in start order through the helper, so this method returns
      // only after all of them have been handled.
      RemoteDeploymentHelper.waitForTransferOperation(upload);
    }
  }

  private static boolean isRemoteProjectUploaded(@NotNull OSType osType,
                                                 @NotNull RemoteCredentials credentials,
                                                 @NotNull String projectDir,
                                                 @Nullable PathMapper pathMapper) throws ExecutionException {
    if (pathMapper == null) return false;
    String remotePath = pathMapper.convertToRemote(projectDir);
    // The marker path is joined with '/' for every OS type.
    String markerPath = remotePath + "/" + SOURCE_UPLOAD_MARKER;
    return RemoteUtil.fileExists(osType, credentials, markerPath);
  }

  private static void markRemoteProjectAsUploaded(@NotNull OSType osType,
                                                  @NotNull RemoteCredentials credentials,
                                                  @NotNull String projectDir,
                                                  @NotNull PathMapper pathMapper) {
    String remotePath = pathMapper.convertToRemote(projectDir);
    String markerPath = remotePath + "/" + SOURCE_UPLOAD_MARKER;

    try {
      RemoteUtil.touch(osType, credentials, markerPath);
    }
    catch (ExecutionException e) {
      // thenRun's Runnable cannot throw checked exceptions, so the failure is wrapped and the
      // chained future completes exceptionally with it.
      throw new CompletionException(e);
    }
  }
}
