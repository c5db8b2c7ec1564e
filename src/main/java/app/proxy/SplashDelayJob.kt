package app.proxy

import android.content.Intent
import com.example.webviewappv3.MainActivity
import com.example.webviewappv3.SplashActivity
import kotlinx.coroutines.delay

internal suspend fun splashDelayJob(activity: SplashActivity) {
    // Shows the splash for two seconds; finishing removes it from the back stack.
    delay(2000)
    activity.startActivity(Intent(activity.applicationContext, MainActivity::class.java))
    activity.finish()
}
