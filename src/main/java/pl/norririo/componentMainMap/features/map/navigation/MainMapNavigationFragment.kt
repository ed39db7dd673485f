package pl.norririo.componentMainMap.features.map.navigation

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import java.util.UUID
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.componentMainMap.features.map.MainMapAndroidViewModel
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationViewLibrary.AndroidNavigationViewModel
import pl.norririo.library.navigationViewLibrary.NavigationViewBinder
import pl.norririo.library.navigationViewLibrary.generateTextToSpeech
import pl.norririo.library.navigationViewLibrary.pager.NavigationAdapter
import pl.norririo.library.navigationViewLibrary.pager.NavigationViewHolderManager
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulativeMapEngine.navigation.foregroundService.NavigationService

/**
 * The main map's navigation screen: the commands and figures of the activity's running navigation,
 * spoken in its language, with the foreground service running while it is shown. Close asks first;
 * once the navigation is cleared the map drops its trace and the screen leaves.
 */
class MainMapNavigationFragment : Fragment(R.layout.fragment_route_navigation) {
    private val navigationViewModel: AndroidNavigationViewModel by sharedViewModel()
    private val mapViewModel: MainMapAndroidViewModel by sharedViewModel()
    private val adapter = NavigationAdapter(NavigationViewHolderManager())
    private var textToSpeech: TextToSpeech? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ViewPager2>(R.id.commands_pager).adapter = adapter
        view.findViewById<View>(R.id.navigation_layout).showView()
        NavigationViewBinder(view).showBottomPanel()
        view.findViewById<View>(R.id.close).onClick { navigationViewModel.showCloseDialog() }
        textToSpeech = TextToSpeech(requireContext()) { textToSpeech?.language = navigationViewModel.locale }
        NavigationService.startService(requireContext())
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { navigationViewModel.viewStateFlow.collect(::render) }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            navigationViewModel.closeDialogFlow.collect { navigationViewModel.showCloseConfirmation(requireContext()) }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            navigationViewModel.textToSpeechFlow.collect {
                val text = when {
                    it.nextCommand != null -> it.nextCommand.generateTextToSpeech(requireContext())
                    it.isOutOfRoute -> getString(R.string.you_are_out_of_route)
                    else -> getString(R.string.end_of_the_route)
                }
                textToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, null, UUID.randomUUID().toString())
            }
        }
    }

    private fun render(state: NavigationViewState) {
        if (!state.isNavigating) {
            mapViewModel.navigationClosed()
            findNavController().popBackStack()
            return
        }
        adapter.onNewData(state.commands)
        adapter.notifyDataSetChanged()
        with(NavigationViewBinder(requireView())) {
            setNavigation(true, state.isError, state.type ?: NavigationTypes.bike, false)
            bindDistanceToEnd(true, state.distanceToFinish)
            bindTimeToEnd(true, state.currentTimeToFinish)
            bindCurrentSpeed(true, state.currentSpeedKmH)
            bindInfoText(state.isFinished, state.isError, state.locationError)
            bindWalkTimeToEnd(state.timeToFinishWalk)
            bindBikeTimeToEnd(state.timeToFinishBike)
            bindCarTimeToEnd(state.timeToFinishCar)
        }
    }

    override fun onDestroyView() {
        textToSpeech?.shutdown()
        textToSpeech = null
        NavigationService.stopService(requireContext())
        super.onDestroyView()
    }
}
