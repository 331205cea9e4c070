/*
 * Forwards a drag handle's touch events to the row's drag listener to start and finish reordering.
 */
package app.main

import android.view.MotionEvent
import android.view.View

/**
 * Touching a row's drag handle starts dragging that row; lifting the finger ends it.
 */
class ReorderTouchListener(
    private val holder: PresetAdapter.PresetViewHolder
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> holder.dragListener.onStartDrag(holder)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> holder.dragListener.onDragFinished()
        }
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
