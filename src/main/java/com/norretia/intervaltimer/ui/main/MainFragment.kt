/*
 * Runs the main screen, which lists timer presets and lets the user open, edit, swipe-delete or
 * drag-reorder them, and also holds the options menu, a banner ad and a hint shown when volume is
 * zero. Presets flow from viewModel.presets into the adapter through submitList. Gestures either
 * call back into the view model (removePreset, saveCurrentOrder, restorePreset) or navigate with a
 * "preset_id" bundle. The view model's state flow drives an undo snackbar, and its errors flow
 * drives an error dialog. subscribeUi reads the lateinit adapter, so it must run after
 * onViewCreated assigns it.
 */
package com.norretia.intervaltimer.ui.main

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.snackbar.Snackbar
import com.norretia.intervaltimer.BuildConfig
import com.norretia.intervaltimer.R
import com.yandex.mobile.ads.banner.AdSize
import base.BaseFragment
import common.Store
import common.SwipeCallback
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.MainScreenBinding
import app.main.PresetAdapter
import dialog.InfoDialog
import host.MainActivityHost
import app.log.Logger
import rating.rateApp
import app.timer.usecase.UiState
import kotlinx.coroutines.flow.launchIn
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class MainFragment : BaseFragment<MainScreenBinding>() {

    val viewModel: MainViewModel by viewModels()
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: PresetAdapter

    /**
     * Lets the adapter start a drag on demand by passing the holder to the reorder
     * ItemTouchHelper, whose callback in onViewCreated then handles the moves.
     */
    class DragStartListener(private val helper: ItemTouchHelper) : PresetAdapter.DragItemListener {
        override fun onStartDrag(holder: RecyclerView.ViewHolder) {
            helper.startDrag(holder)
        }

        override fun onDragFinished() {
        }

    }

    // Создание меню
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu appears only because onViewCreated calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.main_menu, menu)
    }

    // Обработка выбора пункта меню
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.helpInfoMenu -> {
                val message = getString(R.string.help_info)
                // Type 0 is used for this help dialog, while error dialogs in subscribeUi pass
                // type 1.
                val args = bundleOf(
                    "KEY_TYPE" to 0,
                    "KEY_MESSAGE" to message
                )
                // action is set on the dialog class rather than on this instance, so it is shared
                // across dialogs; here it is reset to a no-op before showing.
                InfoDialog.action = {}
                val dialog = InfoDialog()
                dialog.arguments = args
                dialog.show(requireActivity().supportFragmentManager, "MyInfoDialog")
            }
            R.id.privacyPolicy -> {
                val intent = Intent(Intent.ACTION_VIEW)
                // On API 24+ the first entry of the locale list is the primary locale, and the
                // older single-locale field is used below that level.
                val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    resources.configuration.locales[0]
                } else {
                    resources.configuration.locale
                }
                val language = locale.language
                // Only a "ru" language maps to "ru"; any other, for example "de", formats "en"
                // into the privacy_policy string.
                intent.data =
                    Uri.parse(getString(R.string.privacy_policy,
                        if (language.lowercase(Locale.getDefault()) == "ru") "ru" else "en"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            R.id.rateUs -> {
                // Picks the rating target by build flavor; any flavor other than these two does
                // nothing.
                if (BuildConfig.FLAVOR == "huawei") {
                    rateApp(requireContext(), Store.Huawei("<APPGALLERY_APP_ID>"))
                } else if (BuildConfig.FLAVOR == "google") {
                    rateApp(requireContext(), Store.Google)
                }
            }
            R.id.sendSupport -> {
                val context = requireContext()
                val intent = Intent().setAction(Intent.ACTION_SEND)
                // Calling-package extras go under both the androidx and the legacy support key
                // names, so a receiver reading either key finds them.
                intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.packageName)
                intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.packageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                // Look for the hosting activity among the wrapped contexts
                var currentContext: Context = context
                var activity: Activity? = null
                while (currentContext is ContextWrapper) {
                    if (currentContext is Activity) {
                        activity = currentContext
                        break
                    }
                    currentContext = currentContext.baseContext
                }
                // If no Activity is in the wrapper chain, the calling-activity extras are simply
                // left out.
                if (activity != null) {
                    val componentName = activity.componentName
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName)
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName)
                }

                intent.setType("message/rfc822")
                val recipientList = ArrayList<String>()
                recipientList.add("support@mail.example")
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_email) as CharSequence)
                val chooserTitle: String? = getString(R.string.chooser_email)
                // Any recipients already present on the intent are appended after recipientList.
                // With one listed recipient and none present, len is 0 and the array holds one
                // address.
                val checkEmail: Array<String>? = intent.getStringArrayExtra(Intent.EXTRA_EMAIL)
                val len = checkEmail?.size ?: 0
                val emails = arrayOfNulls<String>(recipientList.size + len)
                recipientList.toArray(emails)

                if (checkEmail != null) {
                    System.arraycopy(checkEmail, 0, emails, recipientList.size, len)
                }

                intent.putExtra(Intent.EXTRA_EMAIL, emails)
                intent.setAction(Intent.ACTION_SEND)
                // Removing the stream, the clip data and the read-URI grant flag means no
                // attachment or URI permission travels with the chooser.
                intent.removeExtra(Intent.EXTRA_STREAM)
                intent.setClipData(null)
                intent.setFlags(intent.getFlags() and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv())
                context.startActivity(Intent.createChooser(intent, chooserTitle))
            }
            R.id.settingsMenu -> {
                findNavController().navigate(R.id.action_mainFragment_to_settingsFragment)
            }
        }
        return false
    }


    /**
     * Opens the add-timer destination in edit mode by passing preset_id. The add button in
     * onViewCreated navigates there without arguments.
     */
    fun navigateToPreset(navController: NavController, presetId: Long) {
        navController.navigate(
            R.id.action_mainFragment_to_addTimerFragment,
            bundleOf("preset_id" to presetId)
        )
    }

    /**
     * The volume hint's Yes: the use case sets the music stream to half its maximum.
     */
    private fun halveVolume() = viewModel.useCase.halveVolume()

    /**
     * Supplies the layout that BaseFragment inflates into the binding.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as MainActivityHost).onMainScreenOpened()
        setHasOptionsMenu(true)

        // The listener and the ad request come from the view model, so the fragment only
        // configures size and block before loading.
        binding.bannerAdView.apply {
            setBlockId("<AD_UNIT_ID>")
            setAdSize(AdSize.BANNER_320x50)
            setBannerAdEventListener(viewModel.bannerListener)
            loadAd(viewModel.adRequest)
        }

        // Reads the preset from the swiped row's binding; the !! throws if that row has no item
        // bound. The undo snackbar in subscribeUi follows once state.removePreset becomes
        // non-null.
        val deleteSwipeCallback =
            object : SwipeCallback(requireContext(), 0) {
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    val preset =
                        (viewHolder as PresetAdapter.PresetViewHolder).binding.item
                    Logger.d("deleted")
                    viewModel.removePreset(preset!!)
                }
            }
        val editSwipeCallback =
            object : SwipeCallback(requireContext(), 1) {
                // Swiping does not remove the row here, it navigates to the edit screen. A row
                // with no item passes id 0L.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    val preset =
                        (viewHolder as PresetAdapter.PresetViewHolder).binding.item
                    navigateToPreset(findNavController(), preset?.id ?: 0L)
                }
            }
        // All three helpers attach to the same RecyclerView; the two swipe helpers and the
        // drag-only reorder helper each watch touches on it.
        val deleteTouchHelper = ItemTouchHelper(deleteSwipeCallback)
        val editTouchHelper = ItemTouchHelper(editSwipeCallback)

        // Drag is allowed up or down, and the swipe directions are 0, so onSwiped below is never
        // triggered by this helper.
        val reorderCallback =
            object : ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
            ) {
                var dragStartPosition = -1
                override fun clearView(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                ) {

                    // clearView runs once when the drag ends. It undoes the dimming from
                    // onSelectedChanged and saves the final order once per drag instead of on
                    // every step.
                    super.clearView(recyclerView, viewHolder)
                    viewHolder.itemView.alpha = 1f
                    val adapter = recyclerView.adapter as PresetAdapter
                    viewModel.saveCurrentOrder(adapter.currentList)
                    dragStartPosition = -1
                }

                override fun onMove(
                    recyclerView: RecyclerView,
                    source: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder,
                ): Boolean {
                    // Each step swaps one pair on a copy, because currentList cannot be modified,
                    // and then resubmits it. Dragging A from index 0 to 2 in [A,B,C] swaps (0,1)
                    // then (1,2), giving [B,A,C] and then [B,C,A].
                    val adapter = recyclerView.adapter as PresetAdapter
                    val fromPosition = source.bindingAdapterPosition
                    val toPosition = target.bindingAdapterPosition
                    Logger.d("from=$fromPosition to=$toPosition")
                    if (dragStartPosition == -1) dragStartPosition = fromPosition
                    val list =
                        adapter.currentList.toMutableList()
                    Collections.swap(list, fromPosition, toPosition)
                    adapter.submitList(list)
                    return true
                }

                override fun onSwiped(
                    viewHolder: RecyclerView.ViewHolder,
                    direction: Int,
                ) {
                }

                override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                    // Dims the lifted row to half opacity only when the drag state starts;
                    // clearView restores it.
                    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                        viewHolder?.let {
                            it.itemView.setAlpha(0.5f)
                        }
                    }

                }

            }
        val reorderTouchHelper = ItemTouchHelper(reorderCallback)

        // Tapping a preset opens the show-action screen for that preset's id.
        val listener =
            PresetAdapter.PresetClickListener({ preset ->
                findNavController()
                    .navigate(R.id.action_mainFragment_to_showActionFragment,
                        bundleOf("preset_id" to preset.id))
            })
        val dragStartListener = DragStartListener(reorderTouchHelper)
        adapter =
            PresetAdapter(listener, dragStartListener)
        binding.presetList.adapter = adapter

        // The swipe helpers are attached before the layout manager is set, and the reorder helper
        // after it.
        deleteTouchHelper.attachToRecyclerView(binding.presetList)
        editTouchHelper.attachToRecyclerView(binding.presetList)
        val manager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.presetList.layoutManager = manager
        reorderTouchHelper.attachToRecyclerView(binding.presetList)

        // A stream volume of exactly 0 shows a snackbar whose Yes action calls halveVolume.
        val currentVolume = viewModel.currentVolume()
        Logger.d("current stream volume equals $currentVolume")
        if (currentVolume == 0) {
            Snackbar.make(binding.root,
                getString(R.string.ask_volume_up),
                Snackbar.LENGTH_LONG)
                .apply {
                    setAction(getString(R.string.string_yes)) {
                        halveVolume()
                    }
                }.show()
        }
        // Navigates without preset_id, so the destination opens for a new timer.
        binding.addTimerButton.setOnClickListener {
            findNavController().navigate(R.id.action_mainFragment_to_addTimerFragment)
        }

    }


    override fun subscribeUi() {
        // Each emission replaces the adapter's list, and ListAdapter diffs it against the current
        // one.
        viewModel.presets.onEach {
            adapter.submitList(it)
        }.launchIn(lifecycleScope)

        // The snackbar's undo passes the state value captured by this lambda. clearRemovePreset
        // runs right after showing, so the same removal does not show the snackbar again.
        viewModel.state.onEach { state ->
            if (state.removePreset != null) {
                Snackbar.make(binding.root,
                    getString(R.string.ask_undo_before_delete),
                    Snackbar.LENGTH_LONG).apply {
                    setAction(getString(R.string.string_undo)) {
                        viewModel.restorePreset(state)
                    }
                }.show()
                viewModel.clearRemovePreset()
            }
        }.launchIn(lifecycleScope)

        // Only ErrorState opens the dialog, with type 1 and the state's message; every other state
        // is ignored.
        viewModel.errors.onEach { state ->
            when (state) {
                is UiState.ErrorState -> {
                    val args = bundleOf(
                        "KEY_TYPE" to 1,
                        "KEY_MESSAGE" to state.message
                    )
                    val dialog = InfoDialog()
                    dialog.arguments = args
                    dialog.show(requireActivity().supportFragmentManager, "MyInfoDialog")
                }
                else -> {}
            }
        }.launchIn(lifecycleScope)

    }
}
