// The start: plays the IDE's part, as the README says.
package example

import com.intellij.ide.fileTemplates.DefaultCreateFromTemplateHandler
import com.intellij.ide.fileTemplates.FileTemplate
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.execution.build.runners.CidrBuildSessionsQueueManager
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/**
 * Needs three arguments: a project folder, a value stored as DIR_PATH, and the file name passed to
 * the handler; fewer throw ArrayIndexOutOfBoundsException.
 */
fun main(args: Array<String>) {
  val projectDir = File(args[0]).absoluteFile
  val project = Project(projectDir.name, projectDir.path)

  // The first createFromTemplateHandler element in the classpath's META-INF/plugin.xml names the
  // handler class, which is created through its no-argument constructor.
  val plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
    .parse(Thread.currentThread().contextClassLoader.getResourceAsStream("META-INF/plugin.xml"))
  val extension = plugin.getElementsByTagName("createFromTemplateHandler").item(0) as Element
  val handler = Class.forName(extension.getAttribute("implementation")).getDeclaredConstructor().newInstance()
    as DefaultCreateFromTemplateHandler

  val properties = mutableMapOf<String, Any>("DIR_PATH" to args[1])
  // prepareProperties writes into this map, so FILENAME and INCLUDE_GUARD are read back from it
  // afterwards.
  handler.prepareProperties(properties, args[2], FileTemplate("h"), project)
  println("FILENAME=${properties["FILENAME"]}")
  println("INCLUDE_GUARD=${properties["INCLUDE_GUARD"]}")
  println("Build queue: " + CidrBuildSessionsQueueManager(project).buildQueue("CMake").title)
}
