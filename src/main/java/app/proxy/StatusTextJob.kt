/*
 * Runs the body of StatusUpdateJob on the main dispatcher, passing the activity, status view,
 * message and icon. StatusTextJob keeps those four arguments and runs statusTextJob with them when
 * it is invoked.
 */
package app.proxy

import android.widget.ImageView
import android.widget.TextView
import com.example.webviewappv3.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun statusTextJob(activity: MainActivity, statusView: TextView, message: String?, icon: ImageView) {
    withContext(Dispatchers.Main) {
        networkObserverCoroutine(activity, statusView, message, icon)
    }
}

/** Runs statusTextJob as a suspend block that MainActivity launches. */
class StatusTextJob(
    private val activity: MainActivity,
    private val statusView: TextView,
    private val message: String?,
    private val icon: ImageView,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = statusTextJob(activity, statusView, message, icon)
}

/** Runs the Java block StatusUpdateJob, which never suspends. */
internal fun networkObserverCoroutine(activity: MainActivity, statusView: TextView, message: String?, icon: ImageView) {
    // invokeSuspend is called directly with a null completion, so the body runs in place on the
    // calling thread. Through statusTextJob, that thread is the main one.
    StatusUpdateJob(activity, statusView, message, icon, null).invokeSuspend(Unit)
}
