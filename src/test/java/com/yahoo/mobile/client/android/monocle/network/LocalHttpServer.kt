package com.yahoo.mobile.client.android.monocle.network

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections

/**
 * An HTTP server on this machine for the tests: answers each path with the status and JSON that
 * the test gives, and records every request as "METHOD path?query body" (the query decoded).
 */
class LocalHttpServer(private val answers: Map<String, Pair<Int, String>>) : AutoCloseable {
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            val uri = exchange.requestURI
            requests += "${exchange.requestMethod} ${uri.path}${uri.query?.let { "?$it" }.orEmpty()} $body"
            val (status, json) = answers[exchange.requestURI.path] ?: (404 to "{}")
            val bytes = json.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    override fun close() = server.stop(0)
}
