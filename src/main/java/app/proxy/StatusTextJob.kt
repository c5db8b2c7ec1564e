package app.proxy

import android.widget.ImageView
import android.widget.TextView
import com.example.webviewappv3.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun statusTextJob(activity: MainActivity, statusView: TextView, message: String, icon: ImageView) {
    // Runs the observer on the main thread, where the passed views may be touched.
    withContext(Dispatchers.Main) {
        networkObserverCoroutine(activity, statusView, message, icon)
    }
}
