/*
 * Runs the preset screens end to end. It covers adding a preset with the title field and digit
 * wheels, the rules that show the save item, list order across a restart, swiping right to edit,
 * swiping left to delete with undo, and reordering by the handle. Presets are seeded through the
 * component's repository and checked both as row texts on screen and in storage. Waits poll the
 * main looper every 20 ms, up to 10 seconds of wall time, because database work finishes off the
 * main thread.
 */
package com.norretia.intervaltimer.ui.main

import android.app.Activity
import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.di.AppBaseApplication
import app.di.AppComponent
import app.timer2.Preset
import com.norretia.intervaltimer.R
import com.norretia.intervaltimer.StartApp
import com.norretia.intervaltimer.data.db.IntervalTimerDatabase
import com.norretia.intervaltimer.formattedwp.FormattedWP
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import wheel.WheelPicker

/** The preset jobs as a user runs them, from the launcher through Room and back to the screen. */
@RunWith(RobolectricTestRunner::class)
class PresetsTest {

    private val app get() = RuntimeEnvironment.getApplication() as AppBaseApplication
    private val repository get() = (app.generatedComponent() as AppComponent).presetRepositoryProvider.get()
    /**
     * Returns the presets as currently stored, in the repository's order.
     */
    private fun stored() = runBlocking { repository.observePresets().first() }

    /** The database is a process-wide singleton, while each test gets a new data directory. */
    @Before
    @After
    fun freshDatabase() {
        IntervalTimerDatabase.instance = null
    }

    private fun idleUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            // Each pass advances the looper clock by 20 ms, so posted and delayed UI work runs
            // before the check. The sleep gives other threads time to progress.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20))
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** A new process: new component, database reopened from its file, launcher start. */
    private fun restart(old: Activity): Activity {
        old.finish()
        IntervalTimerDatabase.instance!!.close()
        IntervalTimerDatabase.instance = null
        // Clearing the component manager's private component field makes the next
        // generatedComponent() build a new graph.
        app.componentManager.let { m -> m.javaClass.getDeclaredField("component").apply { isAccessible = true }.set(m, null) }
        return StartApp.launch()
    }

    private fun seed(vararg titles: String) = runBlocking {
        // Each order is the argument's position, so the list shows the titles in the order given.
        titles.forEachIndexed { i, t -> repository.addPreset(Preset(title = t, order = i.toLong())) }
    }

    private fun Activity.toolbar() = findViewById<Toolbar>(R.id.toolbar)
    private fun Activity.list() = findViewById<RecyclerView>(R.id.listGartaVel)
    /**
     * The save item counts as shown only when it is in the toolbar menu and visible; a missing
     * item reads false.
     */
    private fun Activity.saveShown() = toolbar().menu.findItem(R.id.addTimer)?.isVisible == true
    /**
     * The title field is the first child of the layout that holds the repeat picker.
     */
    private fun Activity.title() = (findViewById<View>(R.id.fwp_repeat_count).parent as ViewGroup).getChildAt(0) as EditText

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    private fun Activity.rows() = list()?.let { l -> (0 until l.childCount).map { texts(l.getChildAt(it)) } }
    /**
     * A row's first text is its title.
     */
    private fun Activity.titles() = rows()?.map { it[0] }

    private fun touch(v: View, action: Int, x: Float, y: Float, down: Long) {
        // Every event of a gesture is given the same down time, which ties them together as one
        // gesture.
        val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
        v.dispatchTouchEvent(e)
        e.recycle()
    }

    /** Drags wheel [digit] of [picker] by [steps] rows; dragging up brings the next digit. */
    private fun turn(picker: Int, digit: Int, steps: Int, a: Activity) {
        val fwp = a.findViewById<FormattedWP>(picker)
        val wheel = (0 until fwp.childCount).map { fwp.getChildAt(it) }.filterIsInstance<WheelPicker>()[digit]
        // The finger goes down at the wheel's middle and lifts steps × a third of its height
        // higher, with no moves in between. A negative steps value drags down instead.
        val y = wheel.height / 2f
        val t = SystemClock.uptimeMillis()
        touch(wheel, ACTION_DOWN, 10f, y, t)
        touch(wheel, ACTION_UP, 10f, y - steps * wheel.height / 3f, t)
        shadowOf(getMainLooper()).idle()
    }

    /** A finger moving over the list from (x0, y0) to (x1, y1), resting between steps. */
    private fun drag(l: RecyclerView, x0: Float, y0: Float, x1: Float, y1: Float) {
        val t = SystemClock.uptimeMillis()
        touch(l, ACTION_DOWN, x0, y0, t)
        for (i in 1..10) {
            touch(l, ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, t)
            // Each move waits until the list has finished any layout it requested, so the next
            // move sees settled rows.
            idleUntil("layout") { !l.isLayoutRequested }
        }
        touch(l, ACTION_UP, x1, y1, t)
    }

    private fun swipe(a: Activity, row: Int, right: Boolean) {
        val l = a.list()
        val v = l.getChildAt(row)
        // The swipe crosses from 5% to 95% of the list width, through the row's vertical middle.
        val (x0, x1) = if (right) 0.05f to 0.95f else 0.95f to 0.05f
        drag(l, l.width * x0, v.top + v.height / 2f, l.width * x1, v.top + v.height / 2f)
    }

    private fun save(a: Activity) {
        a.findViewById<View>(R.id.addTimer).performClick()
        // Saving returns to the main screen, and the list view existing again shows that the
        // navigation is done.
        idleUntil("list") { a.list() != null }
    }

    @Test
    fun addByPlusButtonTitleAndWheels() {
        val a = StartApp.launch()
        a.findViewById<View>(R.id.fabAddTimer).performClick()
        idleUntil("add screen") { a.findViewById<View>(R.id.fwp_repeat_count) != null }
        assertEquals("Add timer", a.toolbar().title.toString())
        a.title().setText("Plank")
        // Wheels count from the left of the shown value. On the defaults, repeats 01 becomes 03
        // and before-start 00:05 becomes 00:15. Work 01:00 drops to 00:00, then becomes 00:40, and
        // rest 00:05 becomes 00:25, which gives the stored 3, 15, 40 and 25.
        turn(R.id.fwp_repeat_count, 1, 2, a)
        turn(R.id.fwp_before_start, 2, 1, a)
        turn(R.id.fwp_work_time, 1, -1, a)
        turn(R.id.fwp_work_time, 2, 4, a)
        turn(R.id.fwp_rest_time, 2, 2, a)
        save(a)
        idleUntil("row") { a.rows()!!.isNotEmpty() }
        // Row titles show in capitals, and the times show as mm:ss.
        assertEquals(listOf(listOf("PLANK", "Work: 00:40", "Rest: 00:25", "3")), a.rows())
        val p = stored().single()
        assertEquals(Preset(p.id, "Plank", 3, 15, 40, 25, 0), p)
    }

    @Test
    fun saveItemNeedsTitleAndRepeats() {
        val a = StartApp.launch()
        a.findViewById<View>(R.id.fabAddTimer).performClick()
        idleUntil("add screen") { a.findViewById<View>(R.id.fwp_repeat_count) != null }
        assertFalse(a.saveShown())
        a.title().setText("Plank")
        idleUntil("save shown") { a.saveShown() }
        // Lowering the right digit takes the repeats from 01 to 00, which hides save. Raising the
        // left digit afterwards makes 10.
        turn(R.id.fwp_repeat_count, 1, -1, a)
        idleUntil("save hidden at 0 repeats") { !a.saveShown() }
        turn(R.id.fwp_repeat_count, 0, 1, a)
        idleUntil("save shown at 10 repeats") { a.saveShown() }
        a.title().setText("")
        idleUntil("save hidden without title") { !a.saveShown() }
    }

    @Test
    fun listInOrderAndAfterRestart() {
        runBlocking {
            repository.addPreset(Preset(title = "Second", repeatCount = 12, timeWork = 95, timeRest = 7, order = 1))
            // The presets are added in reverse of their order values, so the list shows that order
            // rather than the order of insertion.
            repository.addPreset(Preset(title = "First", order = 0))
        }
        var a = StartApp.launch()
        val expected = listOf(listOf("FIRST", "Work: 01:00", "Rest: 00:05", "1"), listOf("SECOND", "Work: 01:35", "Rest: 00:07", "12"))
        idleUntil("rows") { a.rows() == expected }
        a = restart(a)
        idleUntil("rows after restart") { a.rows() == expected }
    }

    @Test
    fun editBySwipingRight() {
        runBlocking { repository.addPreset(Preset(title = "Run", repeatCount = 4, timeWork = 30)) }
        val id = stored().single().id
        val a = StartApp.launch()
        idleUntil("row") { a.rows()!!.size == 1 }
        swipe(a, 0, right = true)
        // The edit screen fills in the title after it appears, so the wait also needs a non-empty
        // title.
        idleUntil("edit screen") { a.findViewById<View>(R.id.fwp_repeat_count) != null && a.title().text.isNotEmpty() }
        assertEquals("Edit timer", a.toolbar().title.toString())
        assertEquals("Run", a.title().text.toString())
        assertEquals("04", a.findViewById<FormattedWP>(R.id.fwp_repeat_count).displayValue)
        assertEquals("00:30", a.findViewById<FormattedWP>(R.id.fwp_work_time).displayValue)
        a.title().setText("Sprint")
        turn(R.id.fwp_repeat_count, 1, 1, a)
        save(a)
        idleUntil("edited row") { a.titles() == listOf("SPRINT") }
        // The id is unchanged, so the edit replaced the row instead of adding one. Repeats 04 plus
        // one on the right digit gives 5.
        assertEquals(listOf(Preset(id, "Sprint", 5, 5, 30, 5, 0)), stored())
    }

    @Test
    fun deleteBySwipingLeftAndUndo() {
        seed("A", "B")
        val before = stored()
        val a = StartApp.launch()
        idleUntil("rows") { a.titles() == listOf("A", "B") }
        swipe(a, 0, right = false)
        idleUntil("deleted") { a.titles() == listOf("B") }
        // The deletion is already stored while the undo is still on offer.
        assertEquals(before.drop(1), stored())
        lateinit var undo: TextView
        idleUntil("undo") {
            // Waits for the snackbar action that reads Undo and keeps it to click.
            a.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)?.takeIf { it.text == "Undo" }?.also { undo = it } != null
        }
        undo.performClick()
        idleUntil("restored") { a.titles() == listOf("A", "B") }
        // The stored list equals the one from before, so undo restores A with the same id and
        // order.
        assertEquals(before, stored())
    }

    @Test
    fun reorderByDraggingTheHandle() {
        seed("A", "B", "C")
        var a = StartApp.launch()
        idleUntil("rows") { a.titles() == listOf("A", "B", "C") }
        val l = a.list()
        val handle = l.getChildAt(0).findViewById<View>(R.id.ivReorder)
        // The handle's centre in list coordinates is its window position minus the list's, plus
        // half the handle's size.
        val at = IntArray(2).also(handle::getLocationInWindow)
        val origin = IntArray(2).also(l::getLocationInWindow)
        val x = at[0] - origin[0] + handle.width / 2f
        val y = at[1] - origin[1] + handle.height / 2f
        // One row down, with the dragged row's bottom past the next row's bottom but still above
        // the list's bottom padding (a row dragged into the padding keeps auto-scrolling).
        drag(l, x, y, x, y + l.getChildAt(1).bottom - l.getChildAt(0).bottom + 12)
        // Storage is checked first. The screen, and later the restarted app, must then show the
        // same order.
        idleUntil("saved order") { stored().map { it.title } == listOf("B", "A", "C") }
        assertEquals(listOf("B", "A", "C"), a.titles())
        a = restart(a)
        idleUntil("order after restart") { a.titles() == listOf("B", "A", "C") }
    }
}
