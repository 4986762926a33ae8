// Stands in for the Privomex backend server and the Google Maps web APIs: an HTTP server on 127.0.0.1 that the app's settings (res/values/settings.xml) point at.
package com.privomex.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Paths: /api/<endpoint> (the backend; the rider is told by the uid and token headers),
 * /api/uploads/<image>, /google/maps/api/... (the Google web APIs), /driver/<action>?booking_id=
 * (the driver app's part, as [driverAction]) and /offers/<name> (the banners' links).
 *
 * Tests start it with [start] and stop it with [stop] (each Robolectric sandbox has its own copy of
 * this class, so one must stop before the next can take the port).
 */
object StandInServer {
    const val PORT = 18765
    const val URL = "http://127.0.0.1:$PORT/"

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private lateinit var backend: Backend
    private lateinit var google: GoogleMaps

    /** Starts the server with a fresh store; when it runs already, only the store is fresh. */
    @JvmStatic
    @Synchronized
    fun start() {
        reset()
        if (server != null) return
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0)
        executor = Executors.newCachedThreadPool { Thread(it, "stand-in-server").apply { isDaemon = true } }
        http.executor = executor
        http.createContext("/") { exchange ->
            try {
                serve(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                reply(exchange, 500, "application/json", gson.toJson(mapOf("status" to "failed", "code" to 500, "message" to e.toString())).toByteArray())
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    /** Back to the data file: no bookings, notifications or mails, only the riders it lists. */
    @JvmStatic
    @Synchronized
    fun reset() {
        val data = StandInServer::class.java.getResourceAsStream("standin-data.json")!!.use {
            gson.fromJson(InputStreamReader(it, StandardCharsets.UTF_8), JsonObject::class.java)
        }
        backend = Backend(data, URL)
        google = GoogleMaps(data.getAsJsonArray("places").map { it.asJsonObject }.map {
            Place(it.get("name").asString, it.get("address").asString, it.get("lat").asDouble, it.get("lng").asDouble)
        })
    }

    /** The driver app's part on a booking: "accept", "arrive", "start", "complete" or "reject". Returns the new status. */
    @JvmStatic
    fun driverAction(bookingId: String, action: String): String = synchronized(this) { backend.driverAction(bookingId, action) }

    /** The newest booking's id, or null. */
    @JvmStatic
    fun lastBookingId(): String? = synchronized(this) { backend.bookings.keys.lastOrNull() }

    /** The booking as the backend keeps it (payment, rating and comment included), or null. */
    @JvmStatic
    fun booking(id: String): Booking? = synchronized(this) { backend.bookings[id] }

    /** The rider with this e-mail as the backend keeps it, or null. */
    @JvmStatic
    fun rider(email: String): Rider? = synchronized(this) { backend.riders.values.firstOrNull { it.email == email } }

    /** The mails the backend has sent (invoices, new passwords): to, subject, body. */
    @JvmStatic
    fun outbox(): List<Map<String, String>> = synchronized(this) { ArrayList(backend.outbox) }

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trimStart('/')
        val params = LinkedHashMap<String, String>()
        val files = HashMap<String, ByteArray>()
        parseForm(exchange.requestURI.rawQuery, params)
        val body = exchange.requestBody.readBytes()
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(String(body, StandardCharsets.UTF_8), params)
        } else if (contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substringAfter("boundary=").trim('"'), params, files)
        }
        when {
            path.startsWith("api/uploads/") -> {
                val image = synchronized(this) { backend.images[path.removePrefix("api/uploads/")] }
                if (image == null) reply(exchange, 404, "text/plain", "No such image".toByteArray())
                else reply(exchange, 200, if (path.endsWith(".png")) "image/png" else "image/jpeg", image)
            }
            path.startsWith("api/") -> {
                val headers = exchange.requestHeaders
                val answer = synchronized(this) {
                    backend.handle(path.removePrefix("api/"), params, files, headers.getFirst("uid"), headers.getFirst("token"))
                }
                json(exchange, answer)
            }
            path.startsWith("google/") -> json(exchange, synchronized(this) { google.handle(path.removePrefix("google/"), params) })
            path.startsWith("driver/") -> {
                val answer = try {
                    mapOf("status" to "success", "booking_status" to driverAction(params["booking_id"] ?: "", path.removePrefix("driver/")))
                } catch (e: RuntimeException) {
                    mapOf("status" to "failed", "message" to e.message)
                }
                json(exchange, answer)
            }
            path.startsWith("offers/") -> reply(exchange, 200, "text/html",
                    "<html><body><h1>Privomex offer: ${path.removePrefix("offers/")}</h1></body></html>".toByteArray())
            else -> reply(exchange, 404, "text/plain", "Not found".toByteArray())
        }
    }

    private fun json(exchange: HttpExchange, answer: Map<String, Any?>) =
            reply(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).toByteArray(StandardCharsets.UTF_8))

    private fun reply(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        if (text.isNullOrEmpty()) return
        for (pair in text.split("&")) {
            if (pair.isEmpty()) continue
            val name = URLDecoder.decode(pair.substringBefore("="), "UTF-8")
            into[name] = URLDecoder.decode(pair.substringAfter("=", ""), "UTF-8")
        }
    }

    /**
     * Text parts go to [params], parts with a filename to [files]. The name is the first name="..."
     * of a part's Content-Disposition, so the app's `name="image"; filename="image" "` reads as image.
     */
    private fun parseMultipart(body: ByteArray, boundary: String, params: MutableMap<String, String>, files: MutableMap<String, ByteArray>) {
        // ISO-8859-1 maps each byte to one char, so the parts can be cut as text and turned back into bytes
        val text = String(body, StandardCharsets.ISO_8859_1)
        for (part in text.split("--$boundary")) {
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0) continue
            val headers = part.substring(0, headerEnd)
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            val content = part.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(StandardCharsets.ISO_8859_1)
            if (headers.contains("filename=")) files[name] = content
            else params[name] = String(content, StandardCharsets.UTF_8)
        }
    }

    @JvmStatic
    fun main(args: Array<String>) {
        start()
        println("Stand-in server listening on $URL (backend ${URL}api/, Google web APIs ${URL}google/)")
        Thread.currentThread().join()
    }
}
