package scopes;

import kotlinx.coroutines.CoroutineScope;

/**
 * An object that coroutines can be launched in.
 */
public interface TaskScope extends CoroutineScope {
}
