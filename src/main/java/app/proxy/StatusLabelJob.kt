/*
 * Shows whether a host list was loaded for the current mode, including its entries, then holds
 * that text for half a second before the caller continues.
 */
package app.proxy

import android.widget.TextView
import kotlinx.coroutines.delay

internal suspend fun statusLabelJob(statusView: TextView, state: MainViewModel) {
    statusView.text = when (UrlFetcher.androidVersion.value) {
        ProxyMode.BLACKLIST -> {
            if (state.items.isEmpty()) "No blacklist found" else "Blacklist loaded: ${state.items}"
        }
        ProxyMode.WHITELIST -> {
            if (state.items.isEmpty()) "No whitelist found" else "Whitelist loaded: ${state.items}"
        }
        ProxyMode.NOPROXYSUPPORT -> "Unsupported Android Version"
    }
    delay(500)
}
