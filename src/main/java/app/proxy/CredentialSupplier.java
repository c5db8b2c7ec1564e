/*
 * A no-argument Kotlin function object that returns one of two credential strings, chosen by the
 * index fixed at construction. Every invoke decodes its embedded literal afresh through the static
 * MainViewModel.decodeRepeatedBase64, and nothing is cached here.
 */
package app.proxy;

import functions.NoArgFunction;
import lambdas.BaseLambda;

/**
 * Supplies the decoded credential strings for MainViewModel's lazy fields. Index 0 feeds
 * passwordState and index 1 feeds usernameState.
 */
public final class CredentialSupplier extends BaseLambda implements NoArgFunction {
    public final int index;

    public final MainViewModel viewModel;

    public CredentialSupplier(MainViewModel mainViewModel, int i) {
        // Arity 0 tells the Kotlin runtime that this lambda takes no arguments, matching
        // NoArgFunction.
        super(0);
        this.index = i;
        this.viewModel = mainViewModel;
    }

    /**
     * The string comes back typed as Object, as Function0 requires, and each call repeats the
     * decode.
     */
    @Override
    public final Object invoke() {
        // Any index other than 0 yields the second string.
        switch (this.index) {
            case 0:
                this.viewModel.getClass();
                return MainViewModel.decodeRepeatedBase64("Vm0wd2VHUXhTWGxUV0d4V1YwZG9WbFl3WkZOVU1WcHpXa2M1VjFadGVEQmFWVll3VmpGYWRHVkVRbUZTVjFKSVZtcEtTMU5IVmtsaVJtUk9ZbXhHTTFadGNFZFRNbEpJVm10a2FGSnRVbkJWYlhSM1UxWmtWMWt6YUZSTlZUVllWVzAxVDFsV1NuUmhSemxWVm5wR2RsWldXbXRXTVdSMFVteHdWMDFWY0ZsV1Z6RTBWakZhU0ZOcmFGWmlSa3BvVm1wT2IyRkdWbk5YYlhSWFRWZDBObGxWV210VWJGcDFVV3BXVjFJemFHaFdha1phWlZaT2MxZHNhR2xTYTNCWlYxWmtNRmxXVWtkWGJHUllZbGhTY1ZsclpGTk5SbkJHVjJ4a2FGWnNjSHBaTUZKaFZqSktTRlJZYUZabGExcGhXbFphVDJNeVNrZFRiV2hzWWxob2IxWXhXbE5UTWtsNFVsaG9WbUpIYUdGYVZ6RTBWV3hhVjFWWVpGQlZWREE1");
            default:
                this.viewModel.getClass();
                return MainViewModel.decodeRepeatedBase64("Vm0wd2QyVkhVWGhVV0dSUFZsZG9WRll3Wkc5V1ZsbDNXa1JTV0ZKdGVEQmFWVll3VjBaS2RHVkliRmhoTWsweFZtcEdZV1JIVmtsalJuQlhWakF3ZUZkV1kzaFRNVWw0V2toV2FWSnRhRzlVVjNoSFRURmFjbHBJY0d4U2JHdzBWa2MxVDFsV1NuUlZiR2hWVmtWYVRGWkdXbUZqTVdSMFVteGtUbFp1UWxoV1JscFhWakpHU0ZadVJsSldSM001");
        }
    }
}
