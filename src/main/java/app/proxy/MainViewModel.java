/*
 * Holds the page URLs, proxy endpoint, list source, connection state and lazily built credentials
 * used by the WebView loading steps. The username (CredentialSupplier argument 1) and password
 * (argument 0) are produced only on the first read of their Lazy values and then cached for the
 * view model's lifetime.
 */
package app.proxy;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import runtime.RuntimeUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class MainViewModel extends ViewModel {
    public final String primaryUrl = "https://betting.example/sports/football";

    public final String dataFreeUrl = "https://zerorated.betting.example/sports/football";

    public final String proxyHost= "app.gateway.example";

    public final int proxyPort = 8000;

    /**
     * Where the block or white list is fetched from.
     */
    public String listUrl = "https://app.gateway.example/list";

    public final Lazy usernameState = LazyKt.lazy(new CredentialSupplier(this, 1));

    public final Lazy passwordState = LazyKt.lazy(new CredentialSupplier(this, 0));

    public final MutableLiveData connectivity;

    public ConnectionType connectionType = ConnectionType.UNKNOWN;

    public List<String> items = new ArrayList<>();

    public ExecutorService executor;

    public long lastLoadTime;

    public MainViewModel() {
        // Connectivity holds UNKNOWN until it is first updated.
        MutableLiveData liveData = new MutableLiveData(ConnectionType.UNKNOWN);

        // connectivity starts at UNKNOWN rather than null, so observers always receive a
        // ConnectionType.
        this.connectivity = liveData;

        new MutableLiveData();
    }

    // Applies Base64 decoding ten times in a row.
    public static String decodeRepeatedBase64(String namiku) {
        Charset charset = StandardCharsets.UTF_8;
        RuntimeUtils.checkNotNullExpressionValue(charset, "UTF_8");

        // Base64 text is ASCII, so UTF-8 encoding maps each character to exactly one byte.
        byte[] tada = namiku.getBytes(charset);

        RuntimeUtils.checkNotNullExpressionValue(tada, "this as java.lang.String).getBytes(charset)");

        // Each round turns 4 characters into 3 bytes, so the input is about (4/3)^10, roughly 18
        // times, longer than the result. If any round sees bytes that are not valid Base64, decode
        // throws IllegalArgumentException and no string is returned.
        for (int i = 0; i < 10; i++) {

            Base64.Decoder decoder = Base64.getDecoder();

            tada = decoder.decode(tada);

            RuntimeUtils.checkNotNullExpressionValue(tada, "getDecoder().decode(sss)");
        }

        return new String(tada, StandardCharsets.UTF_8);
    }


}
