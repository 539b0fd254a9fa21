// Stand-in for the IDE platform's project: a name and a base folder.
package com.intellij.openapi.project

class Project(val name: String, val basePath: String)
