/*
 * Serves files under rootDir over HTTP on port 8080 with NanoHTTPD. serve picks a content type
 * from the URI suffix and gets a stream from openFileStream. It answers 200 with that stream, or
 * 404 when openFileStream returns null.
 */
package com.example.webgltest

import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class LocalWebServer(val rootDir: String) : NanoHTTPD(8080) {

    fun openFileStream(base: String, uri: String): InputStream? {
        val file = File(base + uri)
        // Only serve files that resolve inside the base directory
        val root = File(base).canonicalPath
        val target = file.canonicalPath
        // The separator suffix stops a sibling such as /srv2 from passing for root /srv. For
        // example, uri /../etc/x under base /srv resolves to /etc/x, outside the root, so null is
        // returned.
        if (target != root && !target.startsWith(root + File.separator)) return null
        return if (file.exists()) FileInputStream(file) else null
    }

    override fun serve(session: IHTTPSession): Response {
        val uri = session.uri
        val mimeType = when {
            uri.endsWith(".html") -> "text/html"
            uri.endsWith(".js") -> "application/javascript"
            uri.endsWith(".css") -> "text/css"
            else -> "text/plain"
        }
        val stream = openFileStream(rootDir, uri)
        return if (stream != null) {
            newFixedLengthResponse(Response.Status.OK, mimeType, stream, -1)
        } else {
            newFixedLengthResponse(Response.Status.NOT_FOUND, mimeType, "File not found")
        }
    }
}
