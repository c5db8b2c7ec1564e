package functions;

import kotlin.jvm.functions.Function2;

/**
 * A Kotlin function of two arguments; a suspend block takes its scope and continuation.
 */
public interface TwoArgFunction extends Function2<Object, Object, Object> {
}
