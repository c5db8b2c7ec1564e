package app.proxy;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.webviewappv3.MainActivity;
import com.example.webviewappv3.R;

/**
 * One listener class serves two click actions, picked by kind. Target and payload are cast to the
 * types that kind expects, so a mismatched pair throws ClassCastException only when the click
 * happens.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int kind;

    public final KeyEvent.Callback target;

    public final Object payload;

    public ClickActionListener(
            KeyEvent.Callback target,
            Object payload, int kind
    ) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        Object obj = this.payload;
        KeyEvent.Callback callback = this.target;
        switch (this.kind) {
            // Kind 0: the target is the dialog's root view and the payload is the dialog. The
            // slide-down animation starts first, then the dialog is dismissed.
            case 0: {
                View slideDownAnim = (View) callback;
                VersionDialogFragment fragment = (VersionDialogFragment) obj;
                Object value = fragment.slideDownAnimation.getValue();
                slideDownAnim.startAnimation((Animation) value);
                fragment.dismiss();
                break;
            }
            // Any other kind needs a MainActivity target and a version string or null. A null
            // version is shown as empty text.
            default: {
                MainActivity activity = (MainActivity) callback;
                String version = (String) obj;

                FragmentManager fragmentManager = activity.getSupportFragmentManager();

                VersionDialogFragment dialog = new VersionDialogFragment(version == null ? "" : version);
                AnimationUtils.loadAnimation(activity, R.anim.slide_up);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_up, 0, 0, R.anim.slide_up);
                transaction.add(android.R.id.content, dialog, null);
                // The exception message marks this as the back-stack guard. It must pass before
                // the transaction is added to the back stack and committed.
                if (!transaction.isAddToBackStackAllowed()) {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
        }
    }
}
