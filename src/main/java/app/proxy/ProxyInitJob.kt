package app.proxy

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun proxyInitJob(webView: WebViewHolder, state: MainViewModel) {
    // WebView calls must happen on the main thread, so loading switches there first.
    withContext(Dispatchers.Main) {
        loadPageContinuation(webView, state)
    }
}

/** Runs proxyInitJob as a suspend block that ProxyOverrideCallback launches. */
class ProxyInitJob(
    private val webView: WebViewHolder,
    private val state: MainViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = proxyInitJob(webView, state)
}

/** Runs the Java block LoadPageContinuation, which never suspends. */
internal fun loadPageContinuation(webView: WebViewHolder, state: MainViewModel) {
    LoadPageContinuation(webView, state, null).invokeSuspend(Unit)
}
