// Stand-in for the IDE platform's HTML builder.
package com.intellij.openapi.util.text

class HtmlBuilder {
  private val html = StringBuilder()

  fun append(text: String): HtmlBuilder = apply { html.append(escape(text)) }

  fun appendLink(target: String, text: String): HtmlBuilder =
    apply { html.append("<a href=\"").append(escape(target)).append("\">").append(escape(text)).append("</a>") }

  override fun toString(): String = html.toString()

  private fun escape(text: String): String =
    text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
