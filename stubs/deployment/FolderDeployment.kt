// Stand-in for the deployment plug-in: each host's remote side is a folder on this machine.
package deployment

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.remote.RemoteCredentials
import com.intellij.util.PathMapper
import com.jetbrains.cidr.system.RemoteDeployment
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

class FolderDeployment : RemoteDeployment {
  private val servers = ConcurrentHashMap<String, Pair<RemoteCredentials, File>>()
  private val excluded = ConcurrentHashMap<String, MutableList<String>>()
  val subscribed: MutableSet<String> = ConcurrentHashMap.newKeySet()

  // The host's part: a deployment server as the user sets it up.
  fun addServer(hostId: String, credentials: RemoteCredentials, folder: File) {
    servers[hostId] = credentials to folder
  }

  override fun getCredentials(hostId: String) = servers[hostId]?.first

  override fun getPathMapper(hostId: String, project: Project) =
    servers[hostId]?.let { PathMapper(project.basePath, it.second.path) }

  override fun addExcludedPaths(hostId: String, project: Project, paths: List<String>) {
    excluded.getOrPut(hostId) { mutableListOf() }.addAll(paths)
  }

  override fun upload(hostId: String, project: Project, indicator: ProgressIndicator): CompletableFuture<*> =
    CompletableFuture.runAsync {
      val root = File(project.basePath)
      val skipped = excluded[hostId].orEmpty().map(root::resolve)
      root.walk().filter { it.isFile && skipped.none(it::startsWith) }
        .forEach { it.copyTo(servers.getValue(hostId).second.resolve(it.relativeTo(root)), true) }
    }

  override fun subscribeForUploading(project: Project, hostIds: Set<String>) {
    subscribed.addAll(hostIds)
  }
}
