/*
 * Builds the notification that keeps a timer service in the foreground from a TimerStat snapshot:
 * remaining repeats, phase label and mm:ss time. Each call rebuilds the whole custom view and
 * posts it under id 1, so a later call replaces the earlier notification instead of adding
 * another. Tapping it opens showActionFragment through a navigation deep link. From Android O the
 * phase text is localized and the timer gets a phase colour; older versions show the enum name
 * with no colour. stopForegroundNotification removes the notification.
 */
package app.timer

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.navigation.NavDeepLinkBuilder
import app.timer.api.ForegroundNotifierApi
import app.timer2.TimerPhase
import app.timer2.TimerStat
import com.norretia.intervaltimer.R

class ForegroundNotifier(private val application: Application) : ForegroundNotifierApi {

    override fun startForegroundNotification(service: Service, timerStat: TimerStat) {
        // Notification channels exist only from API 26 (O), so the two branches build the
        // notification differently.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = application.getString(R.string.service_channel_name)
            val pendingIntent: PendingIntent = NavDeepLinkBuilder(application)
                .setGraph(R.navigation.nav_graph)
                .setDestination(R.id.showActionFragment)
                .createPendingIntent()
            // IMPORTANCE_MIN keeps the notification silent and low in the shade; recreating a
            // channel that already has this id does not change its importance.
            val channel = NotificationChannel(
                "my_service",
                channelName,
                NotificationManager.IMPORTANCE_MIN
            )
            val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
            val remoteViews = RemoteViews(application.packageName, R.layout.notification)
            // Zero or fewer repeats left blanks the counter instead of showing 0.
            if (timerStat.leftRepeat > 0) {
                remoteViews.setTextViewText(R.id.tvNotifRepeatCount, timerStat.leftRepeat.toString())
            } else {
                remoteViews.setTextViewText(R.id.tvNotifRepeatCount, "")
            }
            remoteViews.setTextViewText(
                R.id.tvNotifTypeWork,
                when (timerStat.typeWork) {
                    TimerPhase.Rest -> application.getString(R.string.status_rest)
                    TimerPhase.Work -> application.getString(R.string.status_work)
                    TimerPhase.Complete -> application.getString(R.string.status_done)
                    else -> application.getString(R.string.status_prepare)
                }
            )
            // Complete shows 00:00 whatever timerValue still holds.
            if (timerStat.typeWork == TimerPhase.Complete) {
                remoteViews.setTextViewText(R.id.tvNotifTimer, "00:00")
            } else {
                // timerValue is in seconds, so 125 gives 125 / 60 = 2 and 125 % 60 = 5, shown as
                // "02:05".
                remoteViews.setTextViewText(R.id.tvNotifTimer, "%02d:%02d".format(timerStat.timerValue / 60, timerStat.timerValue % 60))
            }
            // This when has no else, so adding a TimerPhase value makes the compiler require a
            // colour for it here.
            val timerBackgroundColor = when (timerStat.typeWork) {
                TimerPhase.Rest -> application.getColor(R.color.colorRest)
                TimerPhase.Work -> application.getColor(R.color.colorWork)
                TimerPhase.Prepare, TimerPhase.None -> application.getColor(R.color.colorPrepare)
                TimerPhase.Complete -> application.getColor(R.color.colorCompleted)
            }
            // RemoteViews cannot touch views directly, so the background is set by naming the View
            // method and its argument.
            remoteViews.setInt(R.id.tvNotifTimer, "setBackgroundColor", timerBackgroundColor)
            val notificationBuilder = NotificationCompat.Builder(application, "my_service").apply {
                setOngoing(false)
                setSmallIcon(R.mipmap.ic_launcher)
                setCustomContentView(remoteViews)
                setStyle(NotificationCompat.DecoratedCustomViewStyle())
                setContentIntent(pendingIntent)
            }
            val notification: Notification = notificationBuilder.build()
            // The notification is posted and then handed to startForeground under the same id 1,
            // so both refer to one notification.
            NotificationManagerCompat.from(application).notify(1, notificationBuilder.build())
            service.startForeground(1, notification)
        } else {
            val pendingIntent: PendingIntent = NavDeepLinkBuilder(application)
                .setGraph(R.navigation.nav_graph)
                .setDestination(R.id.showActionFragment)
                .createPendingIntent()
            val remoteViews = RemoteViews(application.packageName, R.layout.notification)
            if (timerStat.leftRepeat > 0) {
                remoteViews.setTextViewText(R.id.tvNotifRepeatCount, timerStat.leftRepeat.toString())
            } else {
                remoteViews.setTextViewText(R.id.tvNotifRepeatCount, "")
            }
            // Before O the raw enum name, such as "Work", is shown instead of a localized string.
            remoteViews.setTextViewText(R.id.tvNotifTypeWork, timerStat.typeWork.toString())
            remoteViews.setTextViewText(R.id.tvNotifTimer, "%02d:%02d".format(timerStat.timerValue / 60, timerStat.timerValue % 60))
            // Channel ids are ignored before API 26, so the empty id has no effect here.
            val notification: Notification = NotificationCompat.Builder(application, "").apply {
                setSmallIcon(R.mipmap.ic_launcher)
                setCustomContentView(remoteViews)
                setContentIntent(pendingIntent)
            }.build()
            service.startForeground(1, notification)
        }
    }

    override fun stopForegroundNotification(service: Service) {
        // Passing true also removes the notification, not just the foreground state.
        service.stopForeground(true)
    }
}
