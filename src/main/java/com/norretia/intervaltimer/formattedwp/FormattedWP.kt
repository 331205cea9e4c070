/*
 * Builds a horizontal row of scroll wheels from a pattern string taken from the time XML attribute
 * or from setTime. Each digit becomes a cyclic 0–9 wheel that starts on that digit, and any other
 * character becomes a fixed label. The pattern is kept in displayValue, which normalValue turns
 * into seconds. Each wheel gets a WheelSelectionListener built with this view.
 */
package com.norretia.intervaltimer.formattedwp

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.norretia.intervaltimer.R
import selection.WheelSelectionListener
import wheel.WheelPicker

class FormattedWP : LinearLayout {
    private var time: String? = ""
    private val textSize = 30f
    private val selectedColor = "#353535"
    var displayValue: String = ""
    val ALL_DIGITS: MutableList<Char> = mutableListOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
    val MINUTES_DIGITS: MutableList<Char> = mutableListOf('0', '1', '2', '3', '4', '5')

    /**
     * One instance is shared by all wheels. Width 0 plus each wheel's weight makes the wheels
     * split the width left after the labels equally.
     */
    private val childLayoutParams: LayoutParams = LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT
    ).apply {
        setMargins(5, 5, 5, 5)
        width = 0 // 0dp
    }

    fun interface OnValueChangedListener {
        fun onValueChanged(value: String)
    }

    var listener: OnValueChangedListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs(context, attrs)
        populateViews(context)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet) {
        // The time attribute holds the pattern; recycle runs in finally so the TypedArray is
        // returned even if a read throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.FormattedWP, 0, 0).apply {
            try {
                getString(R.styleable.FormattedWP_time)?.let { time = it }
            } finally {
                recycle()
            }
        }
    }

    private fun populateViews(context: Context) {
        orientation = HORIZONTAL

        val data = time
        // A null or empty pattern adds no children and leaves displayValue as it was.
        if (data != null && data.isNotEmpty()) {
            displayValue = data
            for (i in data.indices) {
                val c = data[i]
                if (c.isDigit()) {
                    val wp = WheelPicker(context, null)
                    // The tag is the wheel's character index in the pattern, e.g. for "1:30" the
                    // wheels get tags 0, 2 and 3.
                    wp.tag = i
                    childLayoutParams.weight = 100f
                    val scale: Float = getContext().getResources().getDisplayMetrics().density
                    // Converts 30 dp to pixels with rounding, e.g. density 2.0 gives 30 * 2.0 +
                    // 0.5 = 60.5, truncated to 60.
                    val textPixels = (textSize * scale + 0.5f).toInt()
                    wp.setItemTextSize(textPixels)
                    wp.setSelectedItemTextColor(Color.parseColor(selectedColor))
                    wp.setCurved(true)
                    wp.setLayoutParams(childLayoutParams)
                    wp.data = ALL_DIGITS
                    wp.visibleItemCount = 3
                    wp.isCyclic = true
                    wp.setSelectedItemPosition(3)
                    wp.setIndicator(true)
                    wp.setIndicatorColor(Color.LTGRAY)
                    addView(wp)
                    // A digit's index in ALL_DIGITS equals its value, so '7' selects position 7.
                    val idx = wp.data.indexOf(c)
                    wp.setSelectedItemPosition(idx)
                    wp.setOnItemSelectedListener(WheelSelectionListener(this))
                } else {
                    val label = TextView(context)
                    // TextView.textSize is in sp, so labels reuse the number but not the unit of
                    // the wheels.
                    label.textSize = textSize
                    label.text = c.toString()
                    label.setTextColor(Color.parseColor(selectedColor))
                    val params = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    params.gravity = Gravity.CENTER
                    params.bottomMargin = 8
                    label.setLayoutParams(params)
                    addView(label)
                }
            }
        }
    }

    fun setTime(label: String?, time: String?) {
        this.time = time
        removeAllViews()
        populateViews(context)
    }

    val normalValue: Int
        get() {
            // Reads "m:s" as minutes times 60 plus seconds, e.g. "02:30" gives 150. More than one
            // colon, as in "1:2:3", yields 0. Text without a colon is read as a plain integer.
            // Non-numeric parts, including an empty value, make toInt throw NumberFormatException.
            var result = 0
            if (displayValue.indexOf(':') >= 0) {
                val parts = displayValue.split(':')
                if (parts.size == 2) {
                    val minutes = parts[0].toInt()
                    val seconds = parts[1].toInt()
                    result = minutes * 60 + seconds
                }
            } else {
                result = displayValue.toInt()
            }
            return result
        }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
