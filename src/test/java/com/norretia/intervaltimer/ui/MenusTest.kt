/*
 * Exercises the main activity's toolbar menu, dialogs, volume prompt, navigation and launcher
 * shortcuts. Each test starts the app as the launcher does. The main looper is drained after every
 * menu action, so fragments, dialogs and started intents are in place before the asserts. Started
 * intents are read back from Robolectric's shadow activity instead of actually running.
 */
package com.norretia.intervaltimer.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ShortcutManager
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import app.di.AppComponent
import app.timer.AppSettings
import app.timer2.Preset
import com.norretia.intervaltimer.MyApplication
import com.norretia.intervaltimer.R
import com.norretia.intervaltimer.StartApp
import com.norretia.intervaltimer.data.db.IntervalTimerDatabase
import com.norretia.intervaltimer.data.service.MyTimerService
import com.norretia.intervaltimer.ui.main.MainFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MenusTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * These are getters, so each use reads the application and component of the current test.
     */
    private val component get() = (app as MyApplication).generatedComponent() as AppComponent

    /** Stops any run and drops the process-wide database, so that no test sees another's. */
    @After
    fun tearDown() {
        component.timerControllerProvider.get().stopPreset()
        IntervalTimerDatabase.instance?.close()
        IntervalTimerDatabase.instance = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun menu(activity: Activity, id: Int) {
        // performIdentifierAction runs the item's handler as a tap would, without opening the
        // overflow menu.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        idle()
    }

    /**
     * Collects the text of every TextView under the view, depth first. Views that hold no text add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun dialog(activity: Activity) =
        (activity as AppCompatActivity).supportFragmentManager.findFragmentByTag("MyInfoDialog") as DialogFragment?

    private fun toolbar(activity: Activity): Pair<String?, Boolean> {
        val bar = (activity as AppCompatActivity).supportActionBar!!
        // The second value is true when the up arrow is shown, as read from the action bar's
        // display options.
        return bar.title?.toString() to (bar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
    }

    private fun waitFor(condition: () -> Boolean) {
        // Waits by wall clock for up to 10 seconds, draining the main looper between checks, so
        // work done on other threads can finish.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
    }

    @Test
    fun settingsShowsFourSwitchesAndAppSettingsReadsTheChange() {
        val activity = StartApp.launch() as MainActivity
        menu(activity, R.id.settingsMenu)
        assertEquals("Settings" to true, toolbar(activity))
        val list = activity.findViewById<ViewGroup>(R.id.recycler_view)
        // The settings list gets an explicit 480 by 800 measure and layout, so its rows exist to
        // be read and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val titles = texts(list)
        assertEquals(4, listOf(R.string.pref_ask_before_delete, R.string.pref_beep_middle_training,
            R.string.pref_edit_preset_show, R.string.pref_add_preset_show).count { app.getString(it) in titles })
        // askBeforeDelete starts true. A click on the first row turns it off, which is read back
        // through the component.
        assertTrue(AppComponent.ProviderSwitch<AppSettings>(component, 9).get().askBeforeDelete)
        list.getChildAt(0).performClick()
        assertFalse(AppComponent.ProviderSwitch<AppSettings>(component, 9).get().askBeforeDelete)
    }

    @Test
    fun helpDialogClosesOnOkAndCoroutineErrorsShowAsErrorDialog() {
        val activity = StartApp.launch() as MainActivity
        menu(activity, R.id.helpInfoMenu)
        val help = dialog(activity)!!
        // A dialog's first two texts are its heading and its message.
        assertEquals(listOf("Information", app.getString(R.string.help_info)), texts(help.requireView()).take(2))
        help.requireView().findViewById<View>(R.id.btnInfoOk).performClick()
        idle()
        assertNull(dialog(activity))

        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as MainFragment
        // A coroutine that fails under the view model's exceptionHandler is shown as an Error
        // dialog carrying the exception's message.
        main.viewModel.viewModelScope.launch(main.viewModel.exceptionHandler) { error("disk full") }
        idle()
        assertEquals(listOf("Error", "disk full"), texts(dialog(activity)!!.requireView()).take(2))
    }

    @Test
    fun policyRateAndSupportOpenTheirIntents() {
        val activity = StartApp.launch() as MainActivity
        val started = shadowOf(activity)
        menu(activity, R.id.privacyPolicy)
        // nextStartedActivity hands out started intents one at a time in start order, so each
        // action is checked right after it runs. The policy page depends on the locale.
        assertEquals("https://example.com/intervaltimer/privacy_en.html", started.nextStartedActivity.dataString)
        menu(activity, R.id.rateUs)
        assertEquals("market://details?id=com.norretia.intervaltimer", started.nextStartedActivity.dataString)
        menu(activity, R.id.sendSupport)
        // Support mail goes through a chooser that wraps an ACTION_SEND intent with the mail type.
        val chooser = started.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Send email via…", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "message/rfc822", mail.action to mail.type)
        assertEquals(listOf("support@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Interval Timer" to "Hello!", mail.getStringExtra(Intent.EXTRA_SUBJECT) to mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    @Config(qualifiers = "ru")
    fun privacyPolicyIsRussianForRussianLocale() {
        val activity = StartApp.launch() as MainActivity
        menu(activity, R.id.privacyPolicy)
        assertEquals("https://example.com/intervaltimer/privacy_ru.html", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun volumeZeroAsksAndYesSetsHalfMaximum() {
        val audio = app.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0)
        val quiet = StartApp.launch()
        assertFalse(app.getString(R.string.ask_volume_up) in texts(quiet.window.decorView))

        // With the music volume at 0, the launch shows a snackbar asking to raise it. Its action
        // sets half the stream maximum with integer division, so a maximum of 15 gives 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        val activity = StartApp.launch() as MainActivity
        assertTrue(app.getString(R.string.ask_volume_up) in texts(activity.window.decorView))
        activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun toolbarHasTitleAndUpOffTheMainScreen() {
        val activity = StartApp.launch() as MainActivity
        assertEquals("Interval Timer" to false, toolbar(activity))
        // The add button opens the add screen, which has its own title and an up arrow.
        // onSupportNavigateUp returns true when it goes back to the main fragment.
        activity.findViewById<View>(R.id.fabAddTimer).performClick()
        idle()
        assertEquals("Add timer" to true, toolbar(activity))
        assertTrue(activity.onSupportNavigateUp())
        idle()
        assertEquals(R.id.mainFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
    }

    @Test
    fun firstFourPresetsAreShortcutsThatOpenTheRunScreen() {
        runBlocking {
            "ABCDE".forEachIndexed { i, c ->
                component.presetRepositoryProvider.get().addPreset(Preset(title = "$c", order = 4L - i))
            }
        }
        StartApp.launch()
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        waitFor { shortcuts.dynamicShortcuts.size == 4 }
        val published = shortcuts.dynamicShortcuts.sortedBy { it.rank }
        assertEquals(listOf("E", "D", "C", "B"), published.map { it.shortLabel.toString() })
        val intent = published[1].intent!!
        assertEquals("com.example.intervaltimer.show_preset", intent.action)
        // The shortcut's id is the preset id written as a string, and the same id is carried in
        // the preset_id extra.
        assertEquals(published[1].id.toLong(), intent.getLongExtra("preset_id", 0))

        val service = Robolectric.buildService(MyTimerService::class.java).create().get()
        // Robolectric is told which binder to return when MyTimerService is bound, so the run
        // screen's bind to the service succeeds.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MyTimerService::class.java), service.onBind(null))
        // Starting with the shortcut intent opens the run screen directly, with the preset id as
        // its argument and the toolbar hidden.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = controller.get()
        idle()
        val run = activity.findNavController(R.id.nav_host_fragment).currentBackStackEntry!!
        assertEquals(R.id.showActionFragment, run.destination.id)
        assertEquals(intent.getLongExtra("preset_id", 0), run.arguments!!.getLong("preset_id"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.toolbar).visibility)
        // Recreated (e.g. rotated), it keeps its restored back stack: the run screen once, over the list.
        controller.recreate()
        idle()
        assertEquals(R.id.mainFragment, controller.get().findNavController(R.id.nav_host_fragment).previousBackStackEntry!!.destination.id)
    }
}
