/*
 * Runnable that starts one of two proxy coroutines in the view model's scope. Kind 0 launches
 * ProxyInitJob; every other kind launches LoadProxyPageContinuation. Both get the same WebView
 * holder and view model. run returns once the job has been launched.
 */
package app.proxy;

import common.CommonHelpers;
import tasks.TaskHelpers;

public final class ProxyOverrideCallback implements Runnable {
    /**
     * 0 selects initialization; any other value, such as 1 or 7, selects loading the proxy page.
     */
    public final int kind;
    public final MainViewModel viewModel;
    public final WebViewHolder webViewHolder;


    public ProxyOverrideCallback(
            MainViewModel model,
            WebViewHolder holder, int kind
    ) {
        this.kind = kind;
        this.viewModel = model;
        this.webViewHolder = holder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TaskHelpers.launch(
                        CommonHelpers.scopeOf(this.viewModel),
                        null,
                        new ProxyInitJob(
                                this.webViewHolder,
                                this.viewModel,
                                null
                        ),
                        3
                );
                break;
            }
            default: {
                TaskHelpers.launch(
                        CommonHelpers.scopeOf(this.viewModel),
                        null,
                        new LoadProxyPageContinuation(
                                this.webViewHolder,
                                this.viewModel,
                                null
                        ),
                        3
                );
                break;
            }
        }

    }
}
