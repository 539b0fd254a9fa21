// Stand-in for the IDE platform's project task runner.
package com.intellij.task

abstract class ProjectTaskRunner
