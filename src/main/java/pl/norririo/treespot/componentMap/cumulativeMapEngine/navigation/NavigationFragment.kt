/*
 * Shows the turn-by-turn navigation overlay on the map, driven by a NavigationViewModel that is
 * shared with the screen hosting it. Each view state is rendered into a pager of commands, page
 * indicators and the NavigationViewBinder fields, and the command list is also passed to the
 * parent through NavigationPort. Start and finish events create and shut down the text-to-speech
 * engine, show or hide the overlay and start or stop NavigationService. Spoken prompts come from a
 * flow collected for the life of the view, and system insets set the top margins of the map and of
 * the pager.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.navigation

import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.android.synthetic.main.fragment_route_navigation.view.*
import kotlinx.coroutines.flow.collect
import kotlin.time.Duration.Companion.seconds
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationViewLibrary.NavigationPort
import pl.norririo.library.navigationViewLibrary.NavigationViewBinder
import pl.norririo.library.navigationViewLibrary.NavigationViewModel
import pl.norririo.library.navigationViewLibrary.generateTextToSpeech
import pl.norririo.library.navigationViewLibrary.pager.NavigationAdapter
import pl.norririo.library.navigationViewLibrary.pager.NavigationViewHolderManager
import pl.norririo.library.navigationViewLibrary.viewData.NavigationStatusViewEffect
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState
import pl.norririo.library.view_utils_library.compoundClick
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.CumulativeMapTopMarginPort
import pl.norririo.treespot.componentMap.cumulativeMapEngine.navigation.foregroundService.NavigationService
import java.util.Locale
import java.util.UUID

/**
 * Implements InsetsProvider by exposing insetsLiveData, which prepareInsets attaches to
 * navigation_layout.
 */
class NavigationFragment : Fragment(R.layout.fragment_route_navigation), InsetsProvider {

    override val insetsLiveData = NavigationViewInsets()


    /**
     * The three ports are resolved through ParentFragmentDelegate: marginPort receives top margins
     * for the map, navigationPort receives command selections and camera actions, and
     * navigationFragmentStatePort is told when navigation finishes.
     */
    private val marginPort: CumulativeMapTopMarginPort by ParentFragmentDelegate()
    private val navigationPort: NavigationPort by ParentFragmentDelegate()
    private val navigationFragmentStatePort: NavigationFragmentStatePort by ParentFragmentDelegate()

    // Over a screen of the app's graph (trip detail) it is the one of that screen's graph, as the screen takes it
    internal val navigationViewModel: NavigationViewModel by sharedViewModel(owner = {
        (navigationPort as? Fragment)?.findNavController()?.run { getViewModelStoreOwner(currentDestination!!.parent!!.id) } ?: requireActivity()
    })

    /**
     * The adapter belongs to the fragment rather than to the view, so onViewStateRestored attaches
     * this same instance to each newly created pager.
     */
    private val adapter: NavigationAdapter = NavigationAdapter(NavigationViewHolderManager())

    /**
     * Stays null until the voice data check passes and again after releaseTextToSpeech; every
     * speak call uses ?. and does nothing while it is null.
     */
    var textToSpeech: TextToSpeech? = null
    /**
     * Request code that lets onActivityResult recognise the result of the voice data check.
     */
    private val checkTTSData = 12302

    /**
     * All view wiring happens here, after the view exists, so it runs again for each new view with
     * that view's lifecycle owner.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        prepareInsets()

        requireView().commands_pager.adapter = adapter

        requireView().reverse_trip.hideView()
        requireView().reverse_icon.hideView()


        // A tapped page sends its command's poi to the parent; getOrNull gives null when the
        // position is outside the current command list.
        adapter.setOnViewClicked { _, position, _ ->
            val data = navigationViewModel.viewStateData.value?.commands?.getOrNull(position)?.poi
            navigationPort.onCurrentCommandSelected(
                data
            )
        }

        navigationViewModel.viewStateData.observeSkipNull(viewLifecycleOwner) { renderView(it) }

        // Each emission replaces the click listener, so the button always switches to the opposite
        // of the state it shows.
        navigationViewModel.soundEnabledLiveData.observeSkipNull(viewLifecycleOwner) {
            if (it) {
                requireView().sound_icon.setImageResource(R.drawable.ic_volume_on)
                requireView().sound.onClick { navigationViewModel.disableSound() }
            }
            else {
                requireView().sound_icon.setImageResource(R.drawable.ic_volume_off)
                requireView().sound.onClick { navigationViewModel.enableSound() }
            }
        }

        // True means the top panel is open: the pager, the indicators and a fixed margin of
        // dip(100) + dip(8) for the map; false hides them and reduces the map margin to the system
        // top inset.
        navigationViewModel.panelStateLiveData.observeSkipNull(viewLifecycleOwner) {
            if(it) {
                requireView().hide_top_panel_icon.setImageResource(R.drawable.ic_hide)
                requireView().hide_top_panel.text = getString(R.string.hide_top_panel)

                requireView().commands_pager.showView()
                requireView().indicator_layout.showView()
                marginPort.topMarginChanged(dip(100) + dip(8))
                requireView().hide_top_panel.onClick {
                    navigationViewModel.hideTopPanel()
                }
            }
            else {
                requireView().hide_top_panel_icon.setImageResource(R.drawable.ic_show)
                requireView().hide_top_panel.text = getString(R.string.show_top_panel)
                requireView().commands_pager.hideView()
                requireView().indicator_layout.hideView()
                marginPort.topMarginChanged(getCurrentTopInsets())
                requireView().hide_top_panel.onClick {
                    navigationViewModel.showTopPanel()
                }
            }
        }

        // This is tied to the view lifecycle, so each view collects once and collection is
        // cancelled in onDestroyView.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {

            //wypowiedzenie komunikatu, a po nim dwie sekundy ciszy
            navigationViewModel.textToSpeechFlow.collect {


                // The next command takes precedence over the out-of-route message, which takes
                // precedence over the end-of-route message; if none applies, an empty string is
                // queued and the silence still follows it.
                val text = when {
                    it.nextCommand != null -> it.nextCommand?.generateTextToSpeech(requireContext())
                    it.isOutOfRoute -> requireContext().getString(R.string.you_are_out_of_route)
                    it.isFinished -> requireContext().getString(R.string.end_of_the_route)
                    else -> ""
                }

                // QUEUE_ADD appends to the queue instead of cutting off the prompt being spoken,
                // and each utterance gets a fresh random id.
                textToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, null, UUID.randomUUID().toString())
                textToSpeech?.playSilentUtterance(2.seconds.inWholeMilliseconds, TextToSpeech.QUEUE_ADD, UUID.randomUUID().toString())
            }
        }

        // Start and finish do their steps in reverse order of each other; the finish path is the
        // only place in this class that hides the overlay.
        navigationViewModel.navigationStateEvent.observeEvent(viewLifecycleOwner) {
            if(it == NavigationStatusViewEffect.NavigationStarted) {
                initTextToSpeech()
                showNavigation()
                NavigationService.startService(requireContext())
            }
            else if(it == NavigationStatusViewEffect.NavigationFinished) {
                releaseTextToSpeech()
                hideNavigation()
                navigationFragmentStatePort.navigationFinished()
                NavigationService.stopService(requireContext())
            }
        }

        // Close only asks the view model to stop; the view is torn down when the
        // NavigationFinished event arrives.
        requireView().close.onClick {
            navigationViewModel.stop()
        }



        // The same action is wired to both views passed to compoundClick; after moving the camera,
        // the bottom sheet is collapsed.
        compoundClick(requireView().zoom_out_icon, requireView().zoom_out) {
            navigationPort.zoomOutMap()
            collapsePanel()
        }

        compoundClick(requireView().reset_camera_icon, requireView().reset_camera) {
            navigationPort.resetCamera()
            collapsePanel()
        }
    }

    /**
     * Returns 0 until the first insets have been received.
     */
    private fun getCurrentTopInsets() = insetsLiveData.value?.systemWindowInsetTop ?: 0

    /**
     * Collapses the sliding bottom sheet so more of the map is visible after a camera action.
     */
    private fun collapsePanel() {
        BottomSheetBehavior.from(requireView().sliding).apply {
            state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Asks the platform whether voice data is present; the engine is created only in
     * onActivityResult, and if no activity handles the intent a toast is shown and textToSpeech
     * stays null.
     */
    private fun initTextToSpeech() {
        try {
            val checkTTSIntent = Intent()
            checkTTSIntent.action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
            startActivityForResult(checkTTSIntent, checkTTSData)
        }
        catch (e: Throwable) {
            toast(R.string.speech_generation_function_unavailable_on_your_phone)
        }
    }
    /**
     * Request codes other than checkTTSData are passed to super only.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == checkTTSData) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                val locale = Locale.getDefault()
                // The init callback sets the language from the default locale after the engine is
                // ready; textToSpeech is already assigned by then and is used through ?..
                textToSpeech = TextToSpeech(context) {
                    textToSpeech?.language = Locale.forLanguageTag(locale.toLanguageTag())
                }
            }
            else {
                // If the check fails, the user is sent to install voice data and no engine is
                // created in this pass.
                try {
                    val installTTSIntent = Intent()
                    installTTSIntent.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
                    startActivity(installTTSIntent)
                }
                catch (e: Throwable) {
                    toast(R.string.speech_generation_function_unavailable_on_your_phone)
                }
            }
        }
    }

    /**
     * After shutdown the reference is cleared, so the next NavigationStarted builds a fresh engine
     * instead of reusing a released one.
     */
    private fun releaseTextToSpeech() {
        textToSpeech?.shutdown()
        textToSpeech = null
    }

    private fun prepareInsets() {

        insetsLiveData.listenForInsets(requireView().navigation_layout)

        // This is observed with the view as owner, so it stops with the view that it lays out.
        insetsLiveData.observeSkipNull(viewLifecycleOwner) {
            // The top inset plus dip(8) is sent to the map and also set as the pager's top margin,
            // and the bottom inset lifts the reset-camera icon above the navigation bar.
            val top = it.systemWindowInsetTop + dip(8)
            marginPort.topMarginChanged(top)
            requireView().commands_pager.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = top }
            requireView().reset_camera_icon.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = it.systemWindowInsetBottom }
        }

    }

    /**
     * Pierwszy indeks nigdy nie jest poprawnym zaznaczonym indeksem, ponieważ ViewPager2
     * wysiła natychmiast funkcję onPageSelected
     */
    var skippedOne = false
    /**
     * Keeps the callback that is currently registered so that the next render can unregister it.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Called for each non-null state; it can show the overlay but never hides it, since hiding is
     * left to the finish event.
     */
    internal fun renderView(viewState: NavigationViewState) {


        when {
            viewState.isNavigating -> {
                showNavigation()
            }
        }


        when {
            viewState.commands.isNotEmpty() -> {

                requireView().hide_top_panel_icon.showView()
                requireView().hide_top_panel.showView()
                // The pager is shown only when the panel flag is exactly true (null counts as
                // closed) and there is no location error.
                if(navigationViewModel.panelStateLiveData.value == true
                    && viewState.locationError == null) {

                    requireView().commands_pager.showView()

                    // Indicators appear only for more than one command: three commands create
                    // three dots, while a single command hides the row.
                    if(viewState.commands.size > 1) {
                        createAndShowIndicators(viewState.commands.size)
                    }
                    else {
                        requireView().indicator_layout.hideView()
                    }

                }
                else {
                    requireView().commands_pager.hideView()
                    requireView().indicator_layout.hideView()

                }

                // The whole list is replaced and redrawn on every state, with no item-level
                // diffing.
                adapter.onNewData(viewState.commands)


                adapter.notifyDataSetChanged()
                // The callback of the previous state is replaced, so each page selection is
                // reported once.
                pageChangeCallback?.let { requireView().commands_pager.unregisterOnPageChangeCallback(it) }
                val callback = object: ViewPager2.OnPageChangeCallback() {

                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // After the skip, a page selection sends that page's poi to the parent and
                        // moves the indicator to the same position.
                        if (skippedOne) {
                            val data = navigationViewModel.viewStateData.value?.commands?.getOrNull(position)?.poi
                            navigationPort.onCurrentCommandSelected(
                                data
                            )
                            requireView().indicator_layout.select(position)
                        }
                        else {
                            skippedOne = true
                        }
                    }
                }

                pageChangeCallback = callback
                requireView().commands_pager.registerOnPageChangeCallback(callback)
            }
            else -> {
                requireView().commands_pager.hideView()
                requireView().indicator_layout.hideView()
                requireView().hide_top_panel_icon.hideView()
                requireView().hide_top_panel.hideView()
            }
        }




        // The map always receives the current command pois, so an empty state clears the active
        // commands.
        navigationPort.setActiveCommands(viewState.commands.map { it.poi })

        // A new binder is created over the current view on each render; it keeps no state between
        // calls.
        val binder = NavigationViewBinder(requireView())

        // When the state has no type, bike is used; the last flag is always false here.
        binder.setNavigation(
            viewState.isNavigating,
            viewState.isError,
            viewState.type ?: NavigationTypes.bike,
            false
        )
        binder.bindDistanceToEnd(viewState.isNavigating, viewState.distanceToFinish)
        binder.bindTimeToEnd(viewState.isNavigating, viewState.currentTimeToFinish)
        binder.bindCurrentSpeed(viewState.isNavigating, viewState.currentSpeedKmH)
        // The info line is chosen from the finished, error and location-error fields, not from
        // isNavigating.
        binder.bindInfoText(viewState.isFinished, viewState.isError, viewState.locationError)



        // The walk, bike and car times are bound whether or not navigation is running.
        binder.bindWalkTimeToEnd(viewState.timeToFinishWalk)
        binder.bindBikeTimeToEnd(viewState.timeToFinishBike)
        binder.bindCarTimeToEnd(viewState.timeToFinishCar)

    }

    private fun createAndShowIndicators(size: Int) {

        requireView().indicator_layout.create(size)
        requireView().indicator_layout.showView()
    }

    private fun showNavigation() {
        requireView().navigation_layout.showView()
        NavigationViewBinder(requireView()).showBottomPanel()
    }

    /**
     * Also hides the pager and indicators, which showNavigation leaves to renderView.
     */
    private fun hideNavigation() {
        requireView().navigation_layout.hideView()
        requireView().commands_pager.hideView()
        requireView().indicator_layout.hideView()
        NavigationViewBinder(requireView()).hideBottomPanel()
    }

    /**
     * Cleanup runs before super, while the fragment is still attached and requireContext works;
     * the next NavigationStarted event starts the engine and the service again.
     */
    override fun onDestroyView() {
        releaseTextToSpeech()
        NavigationService.stopService(requireContext())
        super.onDestroyView()
    }
}
