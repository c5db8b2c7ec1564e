package suspending;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Kotlin's base class for a suspend block that takes a scope: arity 2, the scope and the
 * continuation.
 */
public abstract class SuspendTask extends SuspendLambda {
    public SuspendTask(Continuation completion) {
        super(2, completion);
    }
}
