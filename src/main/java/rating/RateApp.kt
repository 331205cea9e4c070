/*
 * Builds a store-app URI and a web URI for the Store, and tries the web one only when the first
 * finds no activity.
 */
package rating

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import common.Store

/**
 * Opens this app's page in the store app; without one, the store's web page.
 */
fun rateApp(context: Context, store: Store) {
    val packageName = context.packageName
    val (appUri, webUri) = when (store) {
        is Store.Google -> "market://details?id=$packageName" to
                "https://play.google.com/store/apps/details?id=$packageName"
        is Store.Huawei -> "appmarket://details?id=$packageName" to
                "https://appgallery.huawei.com/app/${store.appId}"
    }
    try {
        context.startActivity(view(appUri))
    } catch (e: ActivityNotFoundException) {
        // If nothing handles the web URI either, this call throws to the caller.
        context.startActivity(view(webUri))
    }
}

private fun view(uri: String) =
    Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
