/*
 * Drives the interval timer end to end under Robolectric and reads the run screen back as one
 * pipe-joined string per moment, so each test compares sequences of screens, sound counts,
 * notifications and back-press prompts. Every test calls launch first, which stores presets,
 * routes bindService to a MyTimerService built here, and starts the app; tap then opens a preset
 * from the main list. Because the countdown ticks in real time off the main thread, await polls
 * the main looper every 20 ms for up to 20 seconds, and runUntil records each distinct screen
 * until a condition holds. tearDown stops the timer and clears the shared database instance after
 * each test.
 */
package com.norretia.intervaltimer.ui.show

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.graphics.drawable.ColorDrawable
import android.media.SoundPool
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleRegistry
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponent
import app.timer.SoundPlayer
import app.timer2.Preset
import com.norretia.intervaltimer.R
import com.norretia.intervaltimer.StartApp
import com.norretia.intervaltimer.data.db.IntervalTimerDatabase
import com.norretia.intervaltimer.data.service.MyTimerService
import com.norretia.intervaltimer.ui.MainActivity
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.google.android.material.R as MaterialR

/**
 * Runs presets as a user does: from the main list through ShowActionFragment, the view model, ShowActionUsecase, the
 * bound MyTimerService, ForegroundNotifier and SoundPlayer. The countdown runs on Dispatchers.IO with real delays, so
 * the tests wait in real time and let the main looper show what arrives.
 */
@RunWith(RobolectricTestRunner::class)
class RunPresetTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Idling this shadow runs whatever has been posted to the main thread so far, which is how
     * screen updates from the timer become visible.
     */
    private val main = shadowOf(Looper.getMainLooper())
    /**
     * Shadow of the app's NotificationManager, used to count posted notifications and read them
     * back by id.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    private lateinit var service: MyTimerService
    /**
     * Assigned in launch from StartApp.start, so activity and screen fail unless launch has run
     * first.
     */
    private lateinit var controller: ActivityController<out Activity>
    private val activity: Activity get() = controller.get()
    /**
     * The Hilt application's generated component, cast to AppComponent to reach the preset
     * repository and timer controller providers.
     */
    private val component get() = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent

    /** Stops the run and drops the process-wide database, so that no test sees another's. */
    @After
    fun tearDown() {
        // Stopping first keeps a countdown from one test ticking into the next.
        component.timerControllerProvider.get().stopPreset()
        IntervalTimerDatabase.instance?.close()
        IntervalTimerDatabase.instance = null
    }

    /** Saves the presets, gives bindService a real MyTimerService (Robolectric's way to bind) and starts the app. */
    private fun launch(vararg presets: Preset) {
        // runBlocking makes sure the presets are stored before the app starts reading the list.
        runBlocking { presets.forEach { component.presetRepositoryProvider.get().addPreset(it) } }
        // The service is only created, not started, so the test keeps the very instance the app
        // binds to and can later inspect its shadow and its SoundPlayer.
        service = Robolectric.buildService(MyTimerService::class.java).create().get()
        // Any bindService for this ComponentName is now answered with this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MyTimerService::class.java), service.onBind(null))
        controller = StartApp.start()
    }

    private fun preset(title: String, repeats: Int, prepare: Int, work: Int, rest: Int) =
        Preset(title = title, repeatCount = repeats, beforeStart = prepare, timeWork = work, timeRest = rest)

    private fun tap(title: String) {
        val list = activity.findViewById<RecyclerView>(R.id.listGartaVel)
        // Only laid-out RecyclerView children are searched, so the row must be on screen; the
        // title match ignores case, and the click goes to the row's first child.
        await({ "no row $title" }) {
            (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }
                .firstOrNull { it.findViewById<TextView>(R.id.titleLabel).text.toString().equals(title, ignoreCase = true) }
        }.getChildAt(0).performClick()
        // Runs the navigation and fragment work the click posted.
        main.idle()
    }

    /**
     * Clicks a view of the current activity by id and runs what that click posted.
     */
    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        main.idle()
    }

    /**
     * Turns a drawable resource id into a short word: an entry named ic_play_arrow gives play
     * (prefix ic_ dropped, cut at the next underscore); 0, meaning no drawable, gives "-".
     */
    private fun name(id: Int) = if (id == 0) "-" else app.resources.getResourceEntryName(id).removePrefix("ic_").substringBefore('_')

    /** Title|phase|mm:ss|repeats|colour|phase icon|buttons shown; a hidden text is "-". */
    private fun screen(a: Activity = activity): String {
        // isShown is false if the view or any parent is hidden, so a hidden field reads "-"
        // instead of leaving stale text in the string.
        fun text(id: Int) = a.findViewById<TextView>(id).let { if (it.isShown) it.text else "-" }
        // The colour comes from the background of the title's parent, which must be a
        // ColorDrawable or the cast throws.
        val colour = ((a.findViewById<View>(R.id.tvTitleTraining).parent as View).background as ColorDrawable).color
        // The colour is matched to the first resource here with exactly that value and named
        // without its color prefix, so colorWork gives Work; a colour matching none makes first
        // throw NoSuchElementException.
        val colours = listOf(R.color.colorPrepare, R.color.colorWork, R.color.colorRest, R.color.colorCompleted)
        val pause = a.findViewById<ImageView>(R.id.fabPauseTraining)
        // The pause button's icon name tells pause from play; mapOf keeps insertion order, so
        // shown buttons always appear as pause, +5, done, doneImage.
        val buttons = mapOf(pause to name(shadowOf(pause.drawable).createdFromResId), a.findViewById<View>(R.id.fabAddAdditionalSeconds) to "+5",
            a.findViewById<View>(R.id.buttonDone) to "done", a.findViewById<View>(R.id.imageTrainingDone) to "doneImage")
        // For instance, the first work second of a two-repeat run reads
        // LEGS|Work|00:02|2|Work|work|pause.
        return listOf(text(R.id.tvTitleTraining), text(R.id.tvStatusTraining), text(R.id.tvCountdownTimer), text(R.id.tvCountRepeat),
            app.resources.getResourceEntryName(colours.first { app.getColor(it) == colour }).removePrefix("color"),
            name(a.findViewById<ImageView>(R.id.imageStatusTraining).drawable?.let { shadowOf(it).createdFromResId } ?: 0),
            buttons.filterKeys { it.isShown }.values.joinToString(" ")).joinToString("|")
    }

    /** Idles the main looper every 20 ms of real time until [done] gives a value. */
    private fun <T : Any> await(failure: () -> String, done: () -> T?): T {
        // The 20-second deadline bounds every wait, so a run that never reaches its condition
        // fails with the given message instead of hanging.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // Idling before each check applies whatever the timer posted since the last poll.
            main.idle()
            done()?.let { return it }
            // Once the deadline has passed, check throws IllegalStateException with the message
            // built by failure.
            check(System.currentTimeMillis() < end, failure)
            Thread.sleep(20)
        }
    }

    /** Lets the run go on until [done] holds; returns the distinct screens of a started run seen meanwhile. */
    private fun runUntil(a: Activity = activity, done: (String) -> Boolean): List<String> {
        val seen = mutableListOf<String>()
        return await({ "timed out after $seen" }) {
            val s = screen(a)
            // A screen that starts with "|" has an empty title and is taken as not yet showing a
            // run, so it is skipped; a screen equal to the last one is skipped too, so each tick
            // is recorded once.
            if (!s.startsWith("|") && seen.lastOrNull() != s) seen += s
            // Returning null keeps the wait going; once done accepts the current screen, the list
            // is returned, and that screen is its last entry if it was recordable.
            seen.takeIf { done(s) }
        }
    }

    @Test
    fun tappedPresetCountsDownEachPhaseToComplete() {
        launch(preset("Legs", repeats = 2, prepare = 1, work = 2, rest = 1))
        tap("Legs")
        // Opening the run hides the app toolbar.
        assertEquals(View.GONE, activity.findViewById<Toolbar>(R.id.toolbar).visibility)
        val started = System.currentTimeMillis()
        // Trace for 2 repeats of prepare 1, work 2, rest 1: one prepare screen, then per repeat
        // work 00:02 and 00:01 and rest 00:01, with the repeat counter going 2 then 1; +5 shows
        // only in rest.
        assertEquals(listOf(
            "LEGS|Get ready|00:01|-|Prepare|prepare|pause",
            "LEGS|Work|00:02|2|Work|work|pause",
            "LEGS|Work|00:01|2|Work|work|pause",
            "LEGS|Rest|00:01|2|Rest|rest|pause +5",
            "LEGS|Work|00:02|1|Work|work|pause",
            "LEGS|Work|00:01|1|Work|work|pause",
            "LEGS|Rest|00:01|1|Rest|rest|pause +5",
            "LEGS|-|-|-|Completed|-|done doneImage"), runUntil { it.endsWith("doneImage") })
        // The phases add up to 1 + 2 × (2 + 1) = 7 s; asking for at least 6 s of real time fails a
        // countdown that skipped its delays.
        assertTrue(System.currentTimeMillis() - started >= 6_000)
        // A later change of the presets table does not start the finished run again.
        runBlocking { component.presetRepositoryProvider.get().addPreset(preset("Arms", 1, 1, 1, 1)) }
        // Longer than one tick, so a countdown restarted by the table change would have had time
        // to show a new screen.
        Thread.sleep(1_500)
        main.idle()
        assertTrue(screen().endsWith("doneImage"))
    }

    @Test
    fun runPlaysSecondWorkHalfRestAndFinishSounds() {
        // Turns on the halfway beep, which the expected counts below include.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("beep_middle_training", true).commit()
        launch(preset("Legs", repeats = 1, prepare = 1, work = 2, rest = 1))
        tap("Legs")
        runUntil { it.endsWith("doneImage") }
        // soundPool is private, so reflection reads it from the service's SoundPlayer; its shadow
        // records each playback by resource id.
        val pool = SoundPlayer::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(service.soundPlayer)
        // The counts come out in the order of this list of sound resources.
        val played = listOf(R.raw.beep_second, R.raw.beep_work, R.raw.beep_rest, R.raw.beep_finish)
            .map { shadowOf(pool as SoundPool).getResourcePlaybacks(it).size }
        // second: 1 in Prepare, 2 in Work, 1 in Rest; beep_work: "work" and "half"
        assertEquals(listOf(4, 2, 1, 1), played)
    }

    @Test
    fun pauseHoldsTheSecondAndResumeGoesOnFromIt() {
        launch(preset("Legs", repeats = 1, prepare = 1, work = 5, rest = 1))
        tap("Legs")
        // Work|00:05 is the first work second, so the pause lands before any work has been counted
        // down.
        runUntil { it.contains("Work|00:05") }
        click(R.id.fabPauseTraining)
        // The pause button's icon turns to play once the pause reaches the screen.
        runUntil { it.endsWith("play") }
        // Two real seconds would be two ticks if the pause did not hold.
        Thread.sleep(2_000)
        main.idle()
        assertEquals("LEGS|Work|00:05|1|Work|work|play", screen())
        click(R.id.fabPauseTraining)
        // After resuming, 00:05 shows again with the pause icon and then 00:04, so the held second
        // is counted out, not skipped.
        assertEquals(listOf("LEGS|Work|00:05|1|Work|work|pause", "LEGS|Work|00:04|1|Work|work|pause"),
            runUntil { it.contains("00:04") }.takeLast(2))
    }

    @Test
    fun addSecondsInRestLengthensTheRest() {
        launch(preset("Legs", repeats = 1, prepare = 0, work = 1, rest = 2))
        tap("Legs")
        runUntil { it.contains("Rest|00:02") }
        // Pressing +5 at Rest 00:02 should give 00:07 and then 00:06 on the next tick; only the
        // phase and time fields are compared.
        click(R.id.fabAddAdditionalSeconds)
        assertEquals(listOf("Rest|00:07", "Rest|00:06"),
            runUntil { it.contains("00:06") }.takeLast(2).map { it.split("|").slice(1..2).joinToString("|") })
    }

    @Test
    fun stopEndsARunningCountdown() {
        launch(preset("Legs", repeats = 1, prepare = 0, work = 9, rest = 1))
        tap("Legs")
        // 00:08 means one of the 9 work seconds has passed, so the run is mid-phase when stopped.
        runUntil { it.contains("Work|00:08") }
        // Stopping through the controller rather than the UI leaves the run screen in place,
        // frozen at its last value.
        component.timerControllerProvider.get().stopPreset()
        Thread.sleep(2_000)
        main.idle()
        assertEquals("LEGS|Work|00:08|1|Work|work|pause", screen())
        assertEquals(0, notifications.size())
    }

    @Test
    fun doneStopsTheRunAndItsNotification() {
        launch(preset("Legs", repeats = 1, prepare = 0, work = 1, rest = 1))
        tap("Legs")
        runUntil { it.endsWith("doneImage") }
        // The finished run keeps its notification until Done is pressed.
        assertEquals(1, notifications.size())
        click(R.id.buttonDone)
        assertEquals(0, notifications.size())
        // The shadow shows the service has left the foreground state.
        assertTrue(shadowOf(service).isForegroundStopped)
    }

    @Test
    fun backAsksToQuitAndYesLeavesTheRun() {
        // A 5-second prepare keeps the run on screen while the back press and snackbar are
        // checked.
        launch(preset("Legs", repeats = 1, prepare = 5, work = 1, rest = 1))
        tap("Legs")
        activity.onBackPressed()
        main.idle()
        assertEquals("Quit the workout screen?", activity.findViewById<TextView>(MaterialR.id.snackbar_text).text)
        assertTrue(activity.findViewById<View>(R.id.tvTitleTraining).isShown)
        val yes = activity.findViewById<TextView>(MaterialR.id.snackbar_action)
        assertEquals("Yes", yes.text)
        yes.performClick()
        main.idle()
        assertTrue(activity.findViewById<View>(R.id.listGartaVel).isShown)
        // After Yes the run's views are gone from the hierarchy, so the lookup gives null.
        assertEquals(null, activity.findViewById<View>(R.id.tvTitleTraining))
    }

    @Test
    fun runScreenStoppedAndStartedAgainKeepsOneBackHandler() {
        // A 60-second prepare keeps the run screen up through the lifecycle rounds below.
        launch(preset("Legs", repeats = 1, prepare = 60, work = 1, rest = 1))
        tap("Legs")
        // single() also asserts the run screen is the nav host's only child fragment.
        val run = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.single()
        // Counts observers on the fragment's lifecycle and on its view lifecycle; a back handler
        // added on every start and never removed would raise this count.
        fun observers() = listOf(run.lifecycle, run.viewLifecycleOwner.lifecycle).sumOf { (it as LifecycleRegistry).observerCount }
        val once = observers()
        repeat(2) {
            // Each round takes the activity down to stopped and back to resumed, as when the app
            // goes to the background and returns.
            controller.pause().stop().restart().start().resume()
            main.idle()
        }
        assertEquals(once, observers())
        activity.onBackPressed()
        main.idle()
        assertEquals("Quit the workout screen?", activity.findViewById<TextView>(MaterialR.id.snackbar_text).text)
    }

    @Test
    fun notificationShowsTheRunAndItsTapContinuesIt() {
        launch(preset("Legs", repeats = 2, prepare = 1, work = 3, rest = 1))
        tap("Legs")
        runUntil { it.contains("Work|00:03") }
        // Id 1 is the foreground notification, as the shadow's lastForegroundNotificationId
        // confirms.
        val notification = notifications.getNotification(1)
        assertEquals("my_service", notification.channelId)
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        // The RemoteViews are inflated into a throwaway FrameLayout so their texts and background
        // can be read.
        val view = notification.contentView.apply(app, FrameLayout(app))
        assertEquals(listOf("Work", "00:03", "2"), listOf(R.id.tvNotifTypeWork, R.id.tvNotifTimer, R.id.tvNotifRepeatCount)
            .map { view.findViewById<TextView>(it).text.toString() })
        assertEquals(app.getColor(R.color.colorWork), (view.findViewById<View>(R.id.tvNotifTimer).background as ColorDrawable).color)

        notification.contentIntent.send()
        // Sending the content intent only records an activity start in the app's shadow, so that
        // MainActivity is built from the recorded intent and taken through setup here.
        val opened = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val seen = runUntil(opened) { it.contains("Rest") }
        // The new screen must join the run in progress, first at some second of Work and last at
        // the first rest of repeat 2, rather than starting again from Get ready.
        assertTrue(seen.toString(), seen.first().startsWith("LEGS|Work|00:0") && seen.last().startsWith("LEGS|Rest|00:01|2"))
    }

    @Test
    fun secondPresetRunsWhileTheServiceIsBound() {
        // Legs' 60-second prepare keeps it running until it is left; Arms counts 3 repeats of
        // 4-second work.
        launch(preset("Legs", repeats = 1, prepare = 60, work = 1, rest = 1), preset("Arms", repeats = 3, prepare = 1, work = 4, rest = 1))
        tap("Legs")
        runUntil { it.startsWith("LEGS|Get ready") }
        activity.onBackPressed()
        main.idle()
        // Clicks Yes on the quit snackbar, leaving Legs.
        activity.findViewById<View>(MaterialR.id.snackbar_action).performClick()
        main.idle()
        tap("Arms")
        // The last screen must be Arms' first work second with 3 repeats, so the still-bound
        // service runs the new preset.
        assertEquals("ARMS|Work|00:04|3|Work|work|pause", runUntil { it.startsWith("ARMS|Work") }.last())
    }
}
