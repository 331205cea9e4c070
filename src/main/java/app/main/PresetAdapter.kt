package app.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.timer2.Preset
import app.ui.binding.IntervalItemBinding
import com.norretia.intervaltimer.R

/**
 * Diffs presets by id, so an edited preset is rebound in place instead of being removed and
 * reinserted.
 */
class PresetAdapter(
    private val clickListener: PresetAdapter.PresetClickListener,
    private val dragListener: PresetAdapter.DragItemListener
) : ListAdapter<Preset, PresetAdapter.PresetViewHolder>(PresetDiffCallback()) {

    class PresetViewHolder(
        val binding: IntervalItemBinding,
        val dragListener: DragItemListener
    ) : RecyclerView.ViewHolder(binding.root)

    interface DragItemListener {
        fun onStartDrag(holder: RecyclerView.ViewHolder)
        fun onDragFinished()
    }

    class PresetClickListener(val onClick: (preset: Preset) -> Unit)

    /**
     * Inflates the item layout and wraps it in a new [PresetViewHolder].
     * @return A new [PresetViewHolder] that holds a IntervalItemBinding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder {
        return PresetViewHolder(
            DataBindingUtil.inflate<IntervalItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_timer_preset,
                parent,
                false
            ),
            this@PresetAdapter.dragListener
        )
    }

    /**
     * Binds the item at the given position to the holder.
     *
     * @param holder The [PresetViewHolder] which should be updated to represent the contents of
     * the item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.let { binding ->
            binding.setItem(item)
            binding.setPresetClickListener(clickListener)
            // A new listener on every bind replaces the one left on a recycled view, tying the
            // handle to the current holder.
            binding.reorderImage.setOnTouchListener(ReorderTouchListener(holder))
            // Applies bindings now so a recycled row never shows the previous item for a frame.
            binding.executePendingBindings()
        }
    }

    class PresetDiffCallback : DiffUtil.ItemCallback<Preset>() {
        override fun areItemsTheSame(
            oldItem: Preset,
            newItem: Preset
        ): Boolean {
            // Identity is the id alone; field changes are left to areContentsTheSame.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: Preset,
            newItem: Preset
        ): Boolean {
            // Relies on Preset equality; any differing field triggers a rebind.
            return oldItem == newItem
        }
    }
}
