package util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import compat.webview.WebViewApi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

public final class Utils {
    private Utils() {
    }

    /**
     * The WebView provider's factory handler, from the glue class in the provider's class loader.
     */
    public static InvocationHandler getProviderFactoryHandler() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class<?> glue = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, WebViewApi.getWebViewClassLoader());
        return (InvocationHandler) glue.getDeclaredMethod("createWebViewProviderFactory").invoke(null);
    }

    /**
     * From API 33 on a page may always pick files; below it only with storage read access.
     */
    public static boolean canChooseFiles(Activity activity) {
        return Build.VERSION.SDK_INT >= 33 || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
