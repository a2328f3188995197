/*
 * Turns HTML into Spanned text and pulls the Open Graph title, image, description and URL out of a
 * page with Jsoup. parseHtmlMeta parses the page and hands the document to parseOgTag, which fills
 * a WebPageMeta and takes the host from whichever URL it keeps.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import android.text.Spanned
import com.yahoo.mobile.client.android.tripledots.model.WebPageMeta
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.net.URI

object HtmlUtils {

  private fun getHost(url: String?): String? {
    return try {
      // A null or malformed url, or one without a host, yields null instead of throwing.
      URI(url)?.host
    } catch (e : Throwable) {
      null
    }
  }

  // return the meta content of provided meta properties
  private fun parseOgTag(originUrl: String, document: Document): WebPageMeta {
    val mataTag = "meta"
    val property = "property"
    val og = "og"
    val metaString = "[$property^=$og:]"
    // Selects meta tags whose property starts with og:; if a property repeats, the last tag wins.
    val meta = document.select("$mataTag$metaString")
    var value: String
    var content: String

    val result = WebPageMeta()

    meta.forEach { metaElement ->
      value = metaElement.attr(property)
      content = metaElement.attr("content")
      when (value) {
        "og:title"         -> result.title = content
        "og:image"         -> result.imageUrl = content
        "og:description"   -> result.description = content
        "og:url"           -> {
          result.url = content
          result.host = getHost(content)
        }
      }
    }

    // Without a non-empty og:url, the page's own url and its host are used.
    if (result.url.isNullOrEmpty()) {
      result.url = originUrl
      result.host = getHost(originUrl)
    }

    return result
  }

  @SuppressLint("NewApi")
  internal fun fromHtml(htmlString: String?): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Html.fromHtml(htmlString ?: "", Html.FROM_HTML_MODE_LEGACY)
    } else {
      Html.fromHtml(htmlString ?: "")
    }
  }

  fun parseHtmlMeta(url: String, html: String): WebPageMeta {
    val document = Jsoup.parse(html)

    return parseOgTag(url, document)
  }
}
