/*
 * Dialog fragment that shows "Version: " followed by the string it was built with. Clicking one
 * view in its layout plays a slide-down animation on the whole layout and then dismisses the
 * dialog. The animation is created lazily through ViewSupplier and read by ClickActionListener's
 * kind 0.
 */
package app.proxy;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class VersionDialogFragment extends DialogFragment {

    public final Lazy slideDownAnimation;
    public final String version;

    public VersionDialogFragment(String str) {
        this.version = str;
        this.slideDownAnimation = LazyKt.lazy(new ViewSupplier(this, 1));
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // Must come before the dialog's content is set, which is why it is requested here on the
        // newly created dialog.
        onCreateDialog.requestWindowFeature(1);
        return onCreateDialog;
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View inflate = inflater.inflate(2131427356, container, false);
        View findViewById = inflate.findViewById(2131230842);
        TextView textView = (TextView) inflate.findViewById(2131230801);

        // A null version prints "Version: null". ClickActionListener passes "" instead of null,
        // which gives "Version: ".
        textView.setText("Version: " + this.version);

        findViewById.setOnClickListener(
                new ClickActionListener(
                        inflate,
                        this, 0
                )
        );
        return inflate;
    }

}
