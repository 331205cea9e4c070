/*
 * Shows a form for creating a new interval timer preset or editing an existing one, chosen by the
 * "preset_id" argument. The view model is built from the injected component and that id. Each form
 * value is rendered from the view model's formState, and picker edits write back into it. Every
 * emission of the view model's state rebuilds the options menu, which decides whether the save
 * item is shown. Picking save starts the save and navigates to the main screen.
 */
package com.norretia.intervaltimer.ui.add

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.addtimer.AddTimerViewModel
import app.addtimer.AddTimerViewModelFactory
import base.BaseFragment
import app.addtimer.PresetValueListener
import com.norretia.intervaltimer.ui.MainActivity
import app.ui.binding.SettingsFormBinding
import com.norretia.intervaltimer.R
import javax.inject.Inject
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.NonCancellable
import androidx.lifecycle.viewModelScope

class AddTimerFragment : BaseFragment<SettingsFormBinding>() {
    @Inject
    lateinit var component: AddTimerViewModel.AddTimerComponent

    // 0 means a new timer is being created, anything above edits an existing preset
    private val presetId by lazy { arguments?.getLong("preset_id") ?: 0L }

    /**
     * Built lazily by the factory on first access, so component must already be injected by then.
     */
    val viewModel: AddTimerViewModel by viewModels {
        AddTimerViewModelFactory(component, presetId)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.add_timer_menu, menu)
        // Shown only while the state allows saving and the repeat count picker's normalValue is
        // not zero. This runs again each time subscribeUi invalidates the menu.
        menu.getItem(SAVE_ITEM_INDEX).isVisible =
            (viewModel.state.value.saveButtonEnabled && binding.fwpRepeatCount.normalValue != 0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.addTimer) {
            // NonCancellable: leaving this screen right after clears the view model's scope, which
            // must not cancel the save. Navigation does not wait for the save to finish.
            viewModel.viewModelScope.launch(viewModel.dispatchers.io() + viewModel.exceptionHandler + NonCancellable) {
                viewModel.savePreset()
            }
            findNavController().navigate(R.id.action_addTimerFragment_to_mainFragment)
        }
        return false
    }

    override fun getLayoutId(): Int = R.layout.fragment_add_timer

    override fun subscribeUi() {
        viewModel.formState.onEach { data ->
            binding.fwpRepeatCount.setTime("00", String.format("%02d", data.repeatCount))
            binding.titleInput.setText(data.title)
            // Stored seconds are split into minutes and seconds, for example 95 becomes "01:35".
            // Values of 6000 seconds or more give three minute digits.
            binding.beforeStartView.setTime(
                "00:00",
                String.format("%02d:%02d", data.beforeStart / 60, data.beforeStart % 60)
            )
            binding.fwpWorkTime.setTime(
                "00:00",
                String.format("%02d:%02d", data.timeWork / 60, data.timeWork % 60)
            )
            binding.fwpRestTime.setTime(
                "00:00",
                String.format("%02d:%02d", data.timeRest / 60, data.timeRest % 60)
            )
        }.launchIn(lifecycleScope)
        // Invalidating the menu makes onCreateOptionsMenu run again, so save visibility follows
        // every state change.
        viewModel.state.onEach {
            ActivityCompat.invalidateOptionsMenu(activity)
        }.launchIn(lifecycleScope)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.lifecycleOwner = this
        binding.setSettings(viewModel)
        (requireActivity() as MainActivity).showToolbar()
        setHasOptionsMenu(true)
        // A positive id means an existing preset, so the toolbar shows the edit title instead of
        // the add title.
        if (presetId > 0) (requireActivity() as MainActivity).setToolbarTitle(
            getString(R.string.edit_timer)
        ) else (requireActivity() as MainActivity).setToolbarTitle(getString(R.string.fragment_add_timer))

        // Each listener assigns a field on the object currently held in formState rather than
        // replacing that object.
        binding.fwpRepeatCount.listener = (PresetValueListener({
            viewModel.formState.value.repeatCount = it
        }, binding.fwpRepeatCount, true, this))

        binding.beforeStartView.listener = (PresetValueListener({
            viewModel.formState.value.beforeStart = it
        }, binding.beforeStartView, false, this))

        binding.fwpRestTime.listener = (PresetValueListener({
            viewModel.formState.value.timeRest = it
        }, binding.fwpRestTime, false, this))

        binding.fwpWorkTime.listener = (PresetValueListener({
            viewModel.formState.value.timeWork = it
        }, binding.fwpWorkTime, false, this))
    }

    companion object {
        /**
         * Position of the save item within add_timer_menu.
         */
        private const val SAVE_ITEM_INDEX = 0
    }

}
