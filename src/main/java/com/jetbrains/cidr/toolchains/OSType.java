/*
 * Host OS kinds; RemoteUtil switches to cmd syntax on WIN.
 */
package com.jetbrains.cidr.toolchains;

public enum OSType {
  WIN, MAC, LINUX
}
