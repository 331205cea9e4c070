/*
 * Marker interface with no members, used only as a type.
 */
package app.timer.api

interface PresetFlagsSource
