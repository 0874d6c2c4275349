package backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Stand-in for the app's backend (`https://<host>/openChat/`): a local HTTPS server on 127.0.0.1
 * that answers the routes the app's Retrofit services name, in the envelope
 * `{errCode, errMsg, errDlt, data}`, from an in-memory store that the requests fill. What the app
 * has no way to create comes from `data.json` beside this file. [start] makes this JVM trust the
 * server's self-signed certificate; the app reaches the server through its own host setting.
 */
class BackendStandIn private constructor(private val server: HttpsServer) {
    /** `host:port` for the app's API host setting */
    val host: String get() = "127.0.0.1:${server.address.port}"

    private val gson = Gson()
    private val data: JsonObject by lazy {
        JsonParser.parseString(
            BackendStandIn::class.java.getResource("data.json")!!.readText().replace("{host}", host)
        ).asJsonObject
    }
    private val routes = HashMap<String, (Request) -> Any?>()

    /** A business error, answered as `errCode`/`errMsg` */
    class ApiError(val code: Int, message: String) : Exception(message)

    class Request(val path: String, val headers: Map<String, String>, val body: JsonObject) {
        fun str(key: String): String? = body.get(key)?.takeIf { !it.isJsonNull }?.asString
    }

    init {
        routes["health"] = { "ok" }
        routes["common/config"] = { data["config"] }
        server.createContext("/openChat/") { exchange -> handle(exchange) }
    }

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val path = exchange.requestURI.path.removePrefix("/openChat/")
            val raw = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = runCatching { JsonParser.parseString(raw).asJsonObject }.getOrElse { JsonObject() }
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.firstOrNull().orEmpty() }
            val envelope = JsonObject()
            try {
                val route = routes[path] ?: throw ApiError(404, "no route $path")
                envelope.addProperty("errCode", 0)
                envelope.addProperty("errMsg", "")
                envelope.add("data", toJson(route(Request(path, headers, body))))
            } catch (e: ApiError) {
                envelope.addProperty("errCode", e.code)
                envelope.addProperty("errMsg", e.message)
            }
            envelope.addProperty("errDlt", "")
            val bytes = gson.toJson(envelope).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
    }

    private fun toJson(value: Any?): JsonElement? = value as? JsonElement ?: gson.toJsonTree(value)

    fun stop() = server.stop(0)

    companion object {
        private const val PASSWORD = "standin"

        /** Starts a server on a free port of 127.0.0.1 */
        fun start(): BackendStandIn {
            val dir = File(System.getProperty("java.io.tmpdir"), "backend-standin-tls").apply { mkdirs() }
            val keyStore = File(dir, "server.p12")
            val trustStore = File(dir, "trust.p12")
            if (!keyStore.exists() || !trustStore.exists()) createCertificate(dir, keyStore, trustStore)
            System.setProperty("javax.net.ssl.trustStore", trustStore.absolutePath)
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")

            val ks = KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, PASSWORD.toCharArray()) } }
            val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, PASSWORD.toCharArray()) }
            val ssl = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
            val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            server.httpsConfigurator = HttpsConfigurator(ssl)
            server.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-standin").apply { isDaemon = true } }
            server.start()
            return BackendStandIn(server)
        }

        private fun createCertificate(dir: File, keyStore: File, trustStore: File) {
            val keytool = File(System.getProperty("java.home"), "bin/keytool").absolutePath
            val cert = File(dir, "server.cer")
            listOf(keyStore, trustStore, cert).forEach { it.delete() }
            run(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", keyStore.path, "-storepass", PASSWORD, "-keypass", PASSWORD)
            run(keytool, "-exportcert", "-alias", "server", "-keystore", keyStore.path, "-storepass", PASSWORD, "-file", cert.path)
            run(keytool, "-importcert", "-noprompt", "-alias", "server", "-file", cert.path, "-storetype", "PKCS12",
                "-keystore", trustStore.path, "-storepass", PASSWORD)
        }

        private fun run(vararg cmd: String) {
            val p = ProcessBuilder(*cmd).redirectErrorStream(true).start()
            val out = p.inputStream.readBytes().toString(Charsets.UTF_8)
            check(p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0) { "keytool failed: $out" }
        }
    }
}
