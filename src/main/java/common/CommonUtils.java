package common;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.SupervisorKt;

public final class CommonUtils {
    private CommonUtils() {
    }

    /**
     * A supervisor job: one failing child does not cancel the others.
     */
    public static CompletableJob supervisorJob() {
        return SupervisorKt.SupervisorJob(null);
    }
}
