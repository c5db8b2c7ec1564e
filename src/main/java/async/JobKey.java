package async;

import kotlinx.coroutines.Job;

public final class JobKey {
    /**
     * The key of a context's Job.
     */
    public static final Job.Key KEY = Job.Key;

    private JobKey() {
    }
}
