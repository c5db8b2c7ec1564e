package app.proxy

import org.json.JSONArray

/**
 * Fetches the list of the current mode from state.listUrl and keeps its entries in state.items.
 * The body is a JSON array of objects whose "blacklist" (or, in whitelist mode, "whitelist")
 * string is one entry; a failed fetch or a body that is not such an array throws.
 */
internal fun fetchListJob(state: MainViewModel) {
    val whitelist = UrlFetcher.androidVersion.value == ProxyMode.WHITELIST
    val array = JSONArray(UrlFetcher.fetchText(state.listUrl))
    state.items = (0 until array.length()).map { index ->
        val entry = array.getJSONObject(index)
        if (whitelist) WhiteListProxy(entry.getString("whitelist")).whiteList
        else BlackListProxy(entry.getString("blacklist")).blackList
    }
}
