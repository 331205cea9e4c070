/*
 * Checks two reporting paths only by their visible output: crash report items written to the log
 * under one tag with the session name in front, and shown notifications turned into named JSON
 * events. The inputs are built through the short-named fields, and the tests claim only what their
 * assertions show.
 */
package com.yandex.metrica.impl.ob

import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MetricaTest {
    /**
     * Builds a report item from a numeric kind, a text and an optional value stored as bytes; an
     * empty value gives an empty array.
     */
    private fun item(type: Int, text: String, value: String = "") =
        Ve.e_2.a_2().apply { d = type; e = text; f = value.toByteArray() }

    private fun note(title: String? = null, text: String? = null, actions: List<String>? = null) =
        ol().apply { h = title; g = text; b = actions }

    @Test
    fun crashItemsOfTheListedTypesAreLoggedWithTheSession() {
        val report = Ve.e_2().apply {
            // The expected log implies kind 3 logs a fixed text whatever its own text, 6 logs its
            // text, 4 adds "with value" only for a non-empty value, and kind 1 and the null entry
            // log nothing.
            d = arrayOf(item(3, ""), item(6, "ANR"), item(4, "err", "42"), item(4, "bare"), item(1, "skip"), null)
        }
        Il.g().a(report, "s1")
        assertEquals(listOf("s1: Native crash of app", "s1: ANR", "s1: err with value 42", "s1: bare"),
            ShadowLog.getLogsForTag("AppMetrica").map { it.msg })
    }

    @Test
    fun shownNotificationsAreReportedWithoutEmptyFields() {
        val dropped = note("Secret", "x")
        val events = mutableListOf<Pair<String, String>>()
        val shown = listOf(note("Title", "", listOf("Stop")), note(), dropped, note(text = "t"))
        // The three lambdas supply the shown notes, pick the one to leave out by identity, and
        // collect each reported name and JSON text in order.
        ll({ shown }, { it === dropped }, { name, value -> events += name to value }).a()
        assertEquals(listOf("app_notification", "app_notification"), events.map { it.first })
        val first = JSONObject(events[0].second)
        assertEquals("Title", first.getString("title"))
        assertEquals("Stop", first.getJSONArray("actions").getString(0))
        // Only non-empty fields are expected: the first note's empty text is dropped, and the note
        // with every field null yields no event at all.
        assertEquals(listOf("actions", "title"), first.keys().asSequence().sorted().toList())
        assertEquals("{\"text\":\"t\"}", events[1].second)
    }
}
