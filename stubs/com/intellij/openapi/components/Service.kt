// Stand-in for the IDE platform's service annotation.
package com.intellij.openapi.components

annotation class Service
