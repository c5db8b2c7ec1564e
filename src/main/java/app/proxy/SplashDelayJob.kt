/*
 * Waits two seconds on the splash screen, then starts MainActivity and finishes the splash
 * activity. SplashDelayJob binds one activity and runs this when invoked.
 */
package app.proxy

import android.content.Intent
import com.example.webviewappv3.MainActivity
import com.example.webviewappv3.SplashActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun splashDelayJob(activity: SplashActivity) {
    delay(2000)
    activity.startActivity(Intent(activity.applicationContext, MainActivity::class.java))
    // Finishing after the start removes the splash screen from the back stack.
    activity.finish()
}

/** Runs splashDelayJob as a suspend block that SplashActivity launches. */
class SplashDelayJob(
    private val activity: SplashActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = splashDelayJob(activity)
}
