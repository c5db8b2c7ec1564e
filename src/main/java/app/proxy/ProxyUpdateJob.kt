/*
 * Handles a change of network connection type by refreshing the host list when it is stale,
 * showing the result, and then updating the status text, the icon and the WebView proxy for the
 * new type. Calls that repeat the current type stop at once. The list fetch runs on the IO
 * dispatcher and its status label on the main dispatcher. MainViewModel carries the shared state:
 * the last applied type, the last load time, the fetched items, the executor and the proxy host
 * and port. ProxyUpdateJob holds one set of arguments and runs proxyUpdateJob with them when it is
 * invoked.
 */
package app.proxy

import android.widget.ImageView
import android.widget.TextView
import com.example.webviewappv3.R
import platform.PlatformHelpers
import webviewcompat.FeatureRegistry
import proxycompat.ProxyControllerHolder
import proxycompat.ProxyOverrideConfig
import proxycompat.ProxyRule
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

internal suspend fun proxyUpdateJob(
    state: MainViewModel,
    networkType: ConnectionType,
    statusView: TextView,
    statusText: String?,
    webView: WebViewHolder,
    icon: ImageView
) {
    // Repeated callbacks for the same type do nothing, so the override is not set again.
    if (state.connectionType == networkType) return
    // This is stored before the fetch so that the check after it can tell whether a newer type
    // replaced this one during the fetch.
    state.connectionType = networkType

    // Example: a lastLoadTime of 0 always triggers a fetch. With lastLoadTime at 1_000_000 and now
    // at 1_500_000, 1_600_000 is not less than now, so the fetch is skipped.
    val now = System.currentTimeMillis()
    // Reload the list at most once every ten minutes
    if (state.lastLoadTime + 600_000 < now) {
        statusView.text = when (UrlFetcher.androidVersion.value) {
            ProxyMode.BLACKLIST -> "Querying blocklist"
            ProxyMode.WHITELIST -> "Querying whitelist"
            ProxyMode.NOPROXYSUPPORT -> "Unsupported Android version"
        }

        // Stamped before the fetch, so an update that arrives during it does not fetch again, and a
        // failure also waits ten minutes (600_000 ms) before the next try.
        state.lastLoadTime = now
        // If the fetch throws, items becomes an empty list, so a later mobile override has no
        // bypass entries.
        try {
            withContext(Dispatchers.IO) {
                fetchListJob(state)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            state.items = ArrayList()
        }

        // A newer connection type arrived during the fetch, and its own update has applied it.
        if (state.connectionType != networkType) return
        // This shows the loaded list for 500 ms. The branches below then overwrite the status
        // text.
        withContext(Dispatchers.Main) {
            statusLabelJob(statusView, state)
        }
    }

    // Both the disconnected and the unknown type blank the page by loading empty HTML and show the
    // off icon.
    if (networkType == ConnectionType.DISCONNECTED || networkType == ConnectionType.UNKNOWN) {
        // With statusText "x", the text is the type label followed by "no network (x)". With null,
        // the bracketed part is left out.
        statusView.text = statusText?.let { "'${networkType.label}' no network ($it)" }
            ?: "'${networkType.label}' no network"
        webView.webView.loadData("", "text/html; charset=utf-8", "UTF-8")
        icon.setImageResource(R.drawable.drawable_display_off)
    } else {
        when (networkType) {
            ConnectionType.WIFI -> {
                statusView.text = statusText?.let { "You're on normal mode ($it)" }
                    ?: "using normal mode"
                icon.setImageResource(R.drawable.drawable_wifi_on)
                // The status and icon are already set before this point. If the feature is
                // missing, the call throws instead of clearing the override.
                if (PlatformHelpers.isFeatureSupported("PROXY_OVERRIDE")) {
                    val holder = ProxyControllerHolder.controller
                    // The executor must be set before any Wi-Fi or mobile update, because `!!`
                    // throws if it is null.
                    val executor = state.executor!!
                    // The last argument is 0 when the override is cleared and 1 when it is set.
                    val runnable = ProxyOverrideCallback(state, webView, 0)
                    if (FeatureRegistry.getProxyOverride().isAvailable) {
                        holder.webViewApi().clearProxyOverride(runnable, executor)
                    } else {
                        throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
                    }
                } else {
                    throw UnsupportedOperationException("Proxy override not supported")
                }
            }
            ConnectionType.MOBILE -> {
                statusView.text = statusText?.let { "You're on data free mode ($it)" }
                    ?: "You're on data free mode"
                icon.setImageResource(R.drawable.drawable_satellite_on)
                val rules = ArrayList<ProxyRule>()
                val bypass = ArrayList<String>()
                val target = "${state.proxyHost}:${state.proxyPort}"
                // A single rule sends every URL ("*") to host:port. The list entries only affect
                // the bypass list.
                rules += ProxyRule().apply {
                    urlFilter = "*"
                    proxyAddress = target
                }
                if (state.items.isNotEmpty()) {
                    // Blank entries are dropped, and the rest are trimmed and lowercased with
                    // Locale.ROOT so the device language has no effect. Example: " Example.COM "
                    // becomes "example.com".
                    val filtered = state.items.filter { it.isNotBlank() }
                    val expanded = ArrayList<String>(filtered.size).apply {
                        for (entry in filtered) {
                            add(entry.trim().lowercase(Locale.ROOT))
                        }
                    }
                    bypass += expanded
                }

                // The two configs differ only in reverse: it is false for BLACKLIST and true for
                // WHITELIST.
                val config = when (UrlFetcher.androidVersion.value) {
                    ProxyMode.BLACKLIST -> ProxyOverrideConfig().apply {
                        this.rules = rules
                        this.bypass = bypass
                        this.reverse = false
                    }
                    ProxyMode.WHITELIST -> ProxyOverrideConfig().apply {
                        this.rules = rules
                        this.bypass = bypass
                        this.reverse = true
                    }
                    ProxyMode.NOPROXYSUPPORT -> TODO("invalid case")
                }

                if (PlatformHelpers.isFeatureSupported("PROXY_OVERRIDE")) {
                    val holder = ProxyControllerHolder.controller
                    val executor = state.executor!!
                    val runnable = ProxyOverrideCallback(state, webView, 1)
                    val overrideFlag = FeatureRegistry.getProxyOverride()
                    val reverseFlag = FeatureRegistry.getProxyOverrideFlag()
                    // Each rule becomes a two-element array of URL filter and proxy address.
                    // Example: [["*", "host:port"]].
                    val rulesArray = Array(config.rules.size) { idx ->
                        arrayOf(
                            config.rules[idx].urlFilter,
                            config.rules[idx].proxyAddress
                        )
                    }
                    val bypassArray = config.bypass.toTypedArray()
                    // A non-reverse config needs only the override feature. A reverse config also
                    // needs the reverse flag feature. Any other combination throws.
                    when {
                        overrideFlag.isAvailable && !config.reverse -> {
                            holder.webViewApi().setProxyOverride(rulesArray, bypassArray, runnable, executor)
                        }
                        overrideFlag.isAvailable && reverseFlag.isAvailable -> {
                            holder.webViewApi().setProxyOverride(rulesArray, bypassArray, runnable, executor, config.reverse)
                        }
                        else -> {
                            throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
                        }
                    }
                } else {
                    throw UnsupportedOperationException("Proxy override not supported")
                }
            }
            else -> {}
        }
    }
}

/** Runs proxyUpdateJob as a suspend block that NetworkStateCallback launches. */
class ProxyUpdateJob(
    private val state: MainViewModel,
    private val networkType: ConnectionType,
    private val statusView: TextView,
    private val statusText: String?,
    private val webView: WebViewHolder,
    private val icon: ImageView,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used. All inputs come from the fields captured at construction.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        proxyUpdateJob(state, networkType, statusView, statusText, webView, icon)
}
