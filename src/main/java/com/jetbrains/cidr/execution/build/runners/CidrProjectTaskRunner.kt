/*
 * Declares an abstract base over the platform project task runner, beside a file-private logger.
 */
package com.jetbrains.cidr.execution.build.runners

import com.intellij.openapi.diagnostic.Logger
import com.intellij.task.ProjectTaskRunner

private val LOG = Logger.getInstance(CidrProjectTaskRunner::class.java)

abstract class CidrProjectTaskRunner : ProjectTaskRunner()
