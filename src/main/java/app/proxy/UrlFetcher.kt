/*
 * Downloads text over HTTP with short timeouts and exposes three lazily computed settings from
 * ProxyOverrideProvider.
 */
package app.proxy

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object UrlFetcher {
    fun fetchText(resourceUrl: String): String {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(resourceUrl)
            connection = url.openConnection() as HttpURLConnection
            connection.connectTimeout = 3000
            connection.readTimeout = 10000
            val status = connection.responseCode
            // Only 2xx responses are read. Any other status, and any exception, is caught and
            // printed, and the result is "".
            if (status in 200..299) {
                val reader = BufferedReader(InputStreamReader(connection.inputStream))
                val sb = StringBuilder()
                var line: String? = reader.readLine()
                while (line != null) {
                    // A newline follows every line, including the last, and the original line
                    // endings are normalised. Example: "a\r\nb" becomes "a\nb\n".
                    sb.append(line).append("\n")
                    line = reader.readLine()
                }
                val result = sb.toString()
                return result
            } else {
                throw IOException("Invalid response from server: $status")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Each provider is called only on first access, and the cast result is then reused.
     */
    @JvmField val blocklistSource: Lazy<Boolean> = lazy { ProxyOverrideProvider.overrideListProvider() as Boolean }
    @JvmField val whitelistSource: Lazy<Boolean> = lazy { ProxyOverrideProvider.bypassListProvider() as Boolean }
    @JvmField val androidVersion: Lazy<ProxyMode> = lazy { ProxyOverrideProvider.proxyModeProvider() as ProxyMode }
}
