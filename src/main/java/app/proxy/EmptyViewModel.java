/*
 * Declares a ViewModel that holds no state.
 */
package app.proxy;

import androidx.lifecycle.ViewModel;

public final class EmptyViewModel extends ViewModel {
    public EmptyViewModel() {
    }
}
