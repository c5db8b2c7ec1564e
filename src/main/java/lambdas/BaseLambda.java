package lambdas;

import kotlin.jvm.internal.Lambda;

/**
 * Kotlin's base class for function objects, given the number of arguments.
 */
public abstract class BaseLambda extends Lambda<Object> {
    public BaseLambda(int arity) {
        super(arity);
    }
}
