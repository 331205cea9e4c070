/*
 * Runs the on-screen interval timer for one preset. The preset id comes from the fragment
 * arguments. It is handed, with the injected component, to a factory that builds
 * ShowActionViewModel. Buttons only forward taps to the ViewModel. subscribeUi collects its state
 * and, for every emission, redraws all views, with the timer phase choosing colour, texts, icons
 * and which controls are visible. Back presses are intercepted and only leave the screen after a
 * Snackbar confirmation.
 */
package com.norretia.intervaltimer.ui.show

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.launchIn
import app.host.HostActivity
import app.showaction.ShowActionViewModel
import app.showaction.ShowActionViewModelFactory
import app.timer2.TimerPhase
import app.ui.binding.TrainingBinding
import base.BaseFragment
import com.google.android.material.snackbar.Snackbar
import com.norretia.intervaltimer.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
internal class ShowActionFragment : BaseFragment<TrainingBinding>() {

    @Inject
    lateinit var component: ShowActionViewModel.ShowActionComponent

    /**
     * Lazy, so arguments are read on first use rather than at construction; missing arguments or a
     * missing key both yield NONE, that is 0.
     */
    private val presetId: Long by lazy {
        arguments?.getLong("preset_id", NONE.toLong()) ?: NONE.toLong()
    }

    /**
     * The factory runs only when the ViewModel is first created for this fragment, and that first
     * access also triggers the lazy presetId read.
     */
    private val viewModel: ShowActionViewModel by viewModels {
        ShowActionViewModelFactory(component, presetId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enabled from the start, so every back press is taken over here while the fragment is
        // started. Leaving needs a confirmation through the Snackbar action.
        val callback = object : OnBackPressedCallback(true) {
            // Every press shows a new Snackbar; nothing happens unless "yes" is tapped before it
            // disappears.
            override fun handleOnBackPressed() {
                binding.apply {
                    Snackbar.make(
                        root,
                        getString(R.string.ask_quit_interval),
                        Snackbar.LENGTH_LONG
                    ).apply {
                        setAction(getString(R.string.string_yes)) {
                            // The activity result is set to RESULT_CANCELED before this
                            // destination is popped.
                            requireActivity().setResult(
                                Activity.RESULT_CANCELED
                            )
                            findNavController().popBackStack()
                        }
                        show()
                    }
                }
            }
        }
        // overriding button back in fragment
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as HostActivity).onShowActionShown()
        with(binding) {
            // Clicks change nothing on screen directly; any visible change arrives through a later
            // state emission.
            pauseButton.setOnClickListener { viewModel.pauseOrResume() }
            addSecondsButton.setOnClickListener { viewModel.addSeconds() }
            buttonDone.setOnClickListener { viewModel.done() }
        }
    }

    override fun subscribeUi() {
        // Collected in the fragment's lifecycleScope, so collection lasts until the fragment
        // itself is destroyed. Every emission rewrites each view below from the full state.
        viewModel.state.onEach { state ->
            binding.apply {
                pauseButton.setImageResource(
                    when (state.pause) {
                        true -> R.drawable.ic_play_arrow_white_24dp
                        false -> R.drawable.ic_pause_white_24dp
                    }
                )

                titleView.text = state.title.uppercase()
                // timerValue is split into minutes and seconds, e.g. 125 gives 2 and 5, shown as
                // "02:05"; 6000 gives "100:00", since %02d only pads.
                countdownView.text = with(state.timerValue) {
                    val minutes = this / 60
                    val seconds = this % 60
                    String.format("%02d:%02d", minutes, seconds)
                }
                // INVISIBLE rather than GONE keeps the layout stable as the phase changes.
                countdownView.visibility =
                    when (state.typeWork) {
                        TimerPhase.None, TimerPhase.Complete -> View.INVISIBLE
                        else -> View.VISIBLE
                    }
                countRepeatView.text = state.leftRepeat.toString()
                // The remaining-repeat count is shown only during Rest and Work.
                countRepeatView.visibility = when (state.typeWork) {
                    TimerPhase.Rest, TimerPhase.Work -> View.VISIBLE
                    else -> View.INVISIBLE
                }

                // Prepare and None both fall to the else branch and get the prepare colour.
                @ColorRes val color = when (state.typeWork) {
                    TimerPhase.Rest -> R.color.colorRest
                    TimerPhase.Work -> R.color.colorWork
                    TimerPhase.Complete -> R.color.colorCompleted
                    else -> R.color.colorPrepare
                }

                rootLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), color))

                // Prepare and None share the prepare status text.
                statusView.text = getString(
                    when (state.typeWork) {
                        TimerPhase.Rest -> R.string.status_rest
                        TimerPhase.Work -> R.string.status_work
                        TimerPhase.Complete -> R.string.status_done
                        else -> R.string.status_prepare
                    }
                )

                statusView.visibility = if (state.typeWork == TimerPhase.Complete)
                    View.INVISIBLE
                else View.VISIBLE

                statusImage.setImageResource(
                    when (state.typeWork) {
                        TimerPhase.Rest -> R.drawable.ic_rest
                        TimerPhase.Work -> R.drawable.ic_work
                        TimerPhase.None, TimerPhase.Prepare -> R.drawable.ic_prepare
                        TimerPhase.Complete -> 0
                    }
                )

                // The done image and the done button appear together, only in Complete.
                trainingDoneImage.visibility =
                    if (state.typeWork == TimerPhase.Complete)
                        View.VISIBLE
                    else View.INVISIBLE

                buttonDone.visibility =
                    if (state.typeWork == TimerPhase.Complete)
                        View.VISIBLE
                    else View.INVISIBLE

                // Extra seconds can be added only during Rest.
                addSecondsButton.visibility = if (state.typeWork == TimerPhase.Rest)
                    View.VISIBLE
                else View.INVISIBLE

                // Pause is hidden in None and Complete and shown in Prepare, Work and Rest.
                pauseButton.visibility =
                    if (state.typeWork == TimerPhase.Complete || state.typeWork == TimerPhase.None)
                        View.INVISIBLE
                    else View.VISIBLE
            }
        }.launchIn(lifecycleScope)
    }

    override fun getLayoutId(): Int = R.layout.fragment_show_action

    private companion object {
        /**
         * Used as the default preset id when none is passed, converted to Long at the read site.
         */
        const val NONE = 0

    }
}
