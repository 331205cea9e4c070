/*
 * Base for swipe handlers: subclasses must supply onSwiped, since SimpleCallback leaves it
 * abstract.
 */
package common

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipes rows in one direction only: 0 is left, any other value right. Rows are not moved.
 */
abstract class SwipeCallback(
    context: Context,
    direction: Int
) : ItemTouchHelper.SimpleCallback(
    0,
    if (direction == 0) ItemTouchHelper.LEFT else ItemTouchHelper.RIGHT
) {
    /**
     * Drag flags are 0, so no drag starts; returning false would also refuse any move.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false
}
