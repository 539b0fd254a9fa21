/*
 * Tests the host and path helpers: executable checks and project syncs run over a real SSH
 * session, the rest locally. One server and one FolderDeployment serve every test, so each host id
 * added with addServer resolves to that server's credentials and a temporary folder.
 */
package com.jetbrains.cidr.system

import com.intellij.execution.process.BaseProcessHandler
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.remote.RemoteCredentials
import com.intellij.util.PathMapper
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.WSLCidrUtil
import com.jetbrains.cidr.toolchains.OSType
import deployment.FolderDeployment
import java.io.File
import java.util.concurrent.TimeUnit
import org.apache.sshd.server.SshServer
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider
import org.apache.sshd.server.shell.ProcessShellCommandFactory
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class SystemUtilTest {
  companion object {
    // The remote host is this machine: an SSH server on 127.0.0.1 that runs commands locally.
    private val server = SshServer.setUpDefaultServer()
    private val deployment = FolderDeployment()
    private lateinit var credentials: RemoteCredentials

    @JvmStatic
    @BeforeAll
    fun startServer() {
      server.host = "127.0.0.1"
      server.keyPairProvider = SimpleGeneratorHostKeyProvider()
      server.setPasswordAuthenticator { _, password, _ -> password == "secret" }
      server.commandFactory = ProcessShellCommandFactory.INSTANCE
      server.start()
      // Read after start: no port is set, so the server binds a free one.
      credentials = RemoteCredentials("127.0.0.1", server.port, "builder", "secret")
      // RemoteDeploymentHelper, and through it RemoteHost.runProcess, now finds the credentials of
      // added hosts.
      ApplicationManager.getApplication().registerService(RemoteDeployment::class.java, deployment)
    }

    @JvmStatic
    @AfterAll
    fun stopServer() = server.stop()
  }

  @Test
  fun isExecutableRunsTestOnHost(@TempDir dir: File) {
    // cc is made executable, as stays a plain file and ld is absent; only cc should pass the
    // check, which runs over SSH.
    deployment.addServer("exec", credentials, dir)
    File(dir, "cc").apply { createNewFile(); setExecutable(true) }
    File(dir, "as").createNewFile()
    assertTrue(SystemUtil.isExecutable(RemoteHost("exec", OSType.LINUX), "$dir/cc"))
    assertFalse(SystemUtil.isExecutable(RemoteHost("exec", OSType.LINUX), "$dir/as"))
    assertFalse(SystemUtil.isExecutable(RemoteHost("exec", OSType.LINUX), "$dir/ld"))
  }

  @Test
  fun syncUploadsOnceAndOnlyToHostsWithServers(@TempDir dir: File) {
    val project = Project("project", "$dir/project")
    File(dir, "project/build/main.o").apply { parentFile.mkdirs() }.writeText("obj")
    File(dir, "project/main.cpp").writeText("int main() {}")
    val remote = File(dir, "remote").apply { mkdir() }
    val wsl = File(dir, "wsl").apply { mkdir() }
    deployment.addServer("remote", credentials, remote)
    deployment.addServer("wsl", credentials, wsl)
    // remote and wsl have servers, none has none, and wsl is a WSLHost.
    val envs = listOf(RemoteHost("remote", OSType.LINUX), RemoteHost("none", OSType.LINUX), WSLCidrUtil.WSLHost("wsl"))
      .map(::CPPEnvironment)

    RemoteProjectUtil.syncToHosts(envs, project, project.basePath, listOf("build"))
    // build is excluded, so only main.cpp and the marker arrive; only remote gets subscribed.
    assertEquals(setOf("main.cpp", RemoteProjectUtil.SOURCE_UPLOAD_MARKER), remote.list()!!.toSet())
    assertEquals(setOf("remote"), deployment.subscribed)
    // The WSL host gets nothing though it has a server.
    assertEquals(0, wsl.list()!!.size)

    // With the copy deleted and the marker left, a second sync must not upload again.
    File(remote, "main.cpp").delete()
    RemoteProjectUtil.syncToHosts(envs, project, project.basePath, emptyList())
    assertFalse(File(remote, "main.cpp").exists())
  }

  @Test
  fun pathsAreMappedBetweenLocalAndEnv() {
    val mapper = PathMapper("/home/proj", "/tmp/proj")
    // A relative path is expected to resolve against the env folder first: /tmp/proj plus
    // build/a.o maps to /home/proj/build/a.o.
    assertEquals("/home/proj/build/a.o", SystemUtil.toLocalPath(mapper, File("/tmp/proj"), "build/a.o"))
    assertEquals("/home/proj/a.c", SystemUtil.toLocalPath(mapper, File("/x"), "/tmp/proj/a.c"))
    assertEquals("/tmp/proj/a.c", SystemUtil.toEnvPath(mapper, "/home/proj/a.c"))
  }

  @Test
  fun removeRedundantKeepsOuterPathsAndCallersList() {
    val paths = listOf("/a/b", "/c", "/a")
    // /a/b lies under /a and is dropped; /c before /a shows input order is not kept.
    assertEquals(listOf("/a", "/c"), SystemUtil.removeRedundant(paths))
    assertEquals(listOf("/a/b", "/c", "/a"), paths)
  }

  @Test
  fun absolutePathsDependOnHostOS() {
    val windows = RemoteHost("win", OSType.WIN)
    // A drive path and a UNC share are absolute on Windows, a bare leading slash only on Linux.
    assertTrue(SystemUtil.isAbsolute(windows, "C:\\src") && SystemUtil.isAbsolute(windows, "\\\\server\\share"))
    assertFalse(SystemUtil.isAbsolute(windows, "/src"))
    assertTrue(SystemUtil.isAbsolute(RemoteHost("linux", OSType.LINUX), "/src"))
  }

  @Test
  fun killProcessTreeEndsProcessAndChild() {
    // sh stays alive waiting on sleep, giving a parent with a child to kill.
    val process = ProcessBuilder("sh", "-c", "sleep 60 & wait").start()
    while (process.children().count() == 0L) Thread.sleep(20)
    val child = process.children().findFirst().get()
    SystemUtil.killProcessTree(BaseProcessHandler(process))
    // Each get fails the test after 10 seconds if its process survived.
    process.onExit().get(10, TimeUnit.SECONDS)
    child.onExit().get(10, TimeUnit.SECONDS)
  }
}
