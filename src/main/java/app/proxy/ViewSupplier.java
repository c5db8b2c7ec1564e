/*
 * Defers building a view-side object until invoke. The kind fixes both the result and the type
 * that owner must have, so a mismatched owner surfaces as a ClassCastException only at that call.
 */
package app.proxy;

import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import com.example.webviewappv3.MainActivity;
import com.example.webviewappv3.R;

import functions.NoArgFunction;
import lambdas.BaseLambda;

/**
 * Kind 1 loads VersionDialogFragment's slide-down animation; any other kind builds MainActivity's
 * WebView holder around the WebView of its layout.
 */
public final class ViewSupplier extends BaseLambda implements NoArgFunction {
    public final Object owner;

    public final int kind;

    public ViewSupplier(Object owner, int kind) {
        super(0);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 1:
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so this may only run after attachment.
                return AnimationUtils.loadAnimation(((VersionDialogFragment) this.owner).requireContext(), R.anim.slide_down);
            default:
                MainActivity activity = (MainActivity) this.owner;
                return new WebViewHolder(activity, (WebView) activity.findViewById(R.id.webView));
        }
    }
}
