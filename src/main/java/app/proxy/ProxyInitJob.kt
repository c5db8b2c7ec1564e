package app.proxy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun proxyInitJob(webView: DfWebViewHolder, state: MainViewModel) {
    // WebView calls must happen on the main thread, so loading switches there first.
    withContext(Dispatchers.Main) {
        loadPageContinuation(webView, state)
    }
}
