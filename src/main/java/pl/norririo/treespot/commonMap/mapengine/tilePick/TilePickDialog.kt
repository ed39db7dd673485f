/*
 * Shows a dialog for picking a map tile type, driven by a view model shared with the host
 * activity. Once the view state is restored, the view model is started and its state and one-shot
 * effects are observed. The state switches between a progress view, an error view and a column of
 * radio buttons, and each Changed effect shows a short message. A connectivity check at render
 * time decides whether the buttons or the no-internet note is visible. On API 24+, a
 * default-network callback does the same on later changes; it is replaced on each success render
 * and unregistered in onDestroyView.
 */
package pl.norririo.treespot.commonMap.mapengine.tilePick

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout

import androidx.core.view.forEach
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import kotlin.LazyThreadSafetyMode

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

import pl.norririo.library.android_utils_library.isConnectedToInternet
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.runOnUiThread
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.fadeIn
import pl.norririo.library.view_utils_library.fadeOut
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.map_engine.tile.MapTileType
import pl.norririo.treespot.commonMap.R
import pl.norririo.treespot.commonMap.databinding.FragmentTilePickBinding
import pl.norririo.treespot.commonMap.mapengine.mapSettings.traseoTiles.TraseoDarkMapTileType
import pl.norririo.treespot.commonMap.mapengine.mapSettings.traseoTiles.TraseoMapTileType
import pl.norririo.treespot.commonMap.mapengine.mapSettings.traseoTiles.TraseoRoutesMapTileType
import pl.norririo.treespot.commonMap.mapengine.tile.getName
import pl.norririo.treespot.commonMap.mapengine.tilePick.data.TilePickEffect
import pl.norririo.treespot.commonMap.mapengine.tilePick.data.TilePickViewState

class TilePickDialog : DialogFragment() {


    lateinit var bind: FragmentTilePickBinding

    /**
     * Scoped to the activity's view model store, so this dialog shares one instance with other
     * users in that activity. NONE skips locking, which holds only while it is read on the main
     * thread.
     */
    private val tileViewModel: TilePickViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(owner = {ViewModelOwner.from( requireActivity(), requireActivity()).storeOwner})
    }
    /**
     * Built on first use from the binding and the view lifecycle scope, so it must not be touched
     * before onCreateView has set bind.
     */
    private val fadingText: FadingText by lazyFragment {
        FadingText(bind.tilePickMessageText, viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Kept so the same callback can be unregistered on the next success render or when the view is
     * destroyed; null while none is registered.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = FragmentTilePickBinding.inflate(inflater)
        return bind.root
    }


    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // This runs each time the dialog's view is rebuilt, so start is called again on every
        // rebuild, before the observers attach.
        tileViewModel.start()
        tileViewModel.viewStateData.observeSkipNull(viewLifecycleOwner) { renderViewState(it) }
        tileViewModel.effectData.observeEvent(viewLifecycleOwner) { resolveEvent(it) }
        // The message stays hidden until a Changed effect hands text to fadingText.
        bind.tilePickMessageText.hideView()

    }

    private fun resolveEvent(effect: TilePickEffect) {
        when (effect) {
            is TilePickEffect.Changed -> {
                // The message is the resource text, a space and the tile name, e.g. the resource
                // text followed by " Szlaki" for a routes tile.
                val tileName = getTileName(effect.pickedTileType)
                fadingText.show(getString(R.string.changed_tile_to) + " $tileName")
            }
        }
    }

    private fun getTileName(tileType: MapTileType): String {
        // The three Traseo types get fixed labels here. Any other type gets its name from getName,
        // which needs an attached context.
        return when (tileType) {
            is TraseoMapTileType -> {
                "Domyślny"
            }
            is TraseoRoutesMapTileType -> {
                "Szlaki"
            }
            is TraseoDarkMapTileType -> {
                "Ciemny"
            }
            else -> {
                tileType.getName(requireContext())
            }
        }
    }

    private fun renderViewState(viewState: TilePickViewState) {
        // Branch order sets priority: a state flagged both success and loading renders as success,
        // and a state with no flag set changes nothing on screen.
        when {
            viewState.showSuccess -> renderSuccess(viewState)
            viewState.showLoading -> renderLoading()
            viewState.showError -> renderError()
        }
    }

    private fun renderError() {
        bind.tilePickProgress.hideView()
        bind.tilePickBaseTileGroup.fadeOut()
        bind.tilePickError.fadeIn()
    }


    private fun renderLoading() {
        bind.tilePickProgress.showView()
        bind.tilePickBaseTileGroup.fadeOut()
        bind.tilePickError.fadeOut()
    }


    private fun renderSuccess(state: TilePickViewState) {
        // Buttons are rebuilt on every success state, so the checked one always follows
        // state.pickedTileType.
        addTiles(state.possibleTileTypes, state.pickedTileType)
        bind.tilePickProgress.hideView()
        bind.tilePickBaseTileGroup.fadeIn()

        val manager =
            (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // With no attached context this counts as offline and shows the no-internet note.
        if(context?.isConnectedToInternet() == true) showTileLayout()
        else hideTileLayout()


        // registerDefaultNetworkCallback needs API 24. On older devices only the check above
        // applies. The callback of an earlier render is replaced, and the last one goes with the
        // view.
        if (Build.VERSION.SDK_INT >= 24) {
            networkCallback?.let(manager::unregisterNetworkCallback)
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    showTileLayout()
                }

                override fun onLost(network: Network) {
                    hideTileLayout()
                }
            }.also(manager::registerDefaultNetworkCallback)
        }
    }

    override fun onDestroyView() {
        val manager =
            (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Without this the system would keep invoking the callback, which touches bind after the
        // view is gone.
        networkCallback?.let(manager::unregisterNetworkCallback)
        networkCallback = null
        super.onDestroyView()
    }

    /**
     * Network callbacks call this off the main thread, so the view change is posted to the UI
     * thread. With no context attached it does nothing.
     */
    private fun showTileLayout() {
       context?.runOnUiThread {
            bind.noInternetInfo.hideView()
            bind.tilePickBaseTileGroup.showView()
        }
    }

    private fun hideTileLayout() {
        context?.runOnUiThread {
            bind.noInternetInfo.showView()
            bind.tilePickBaseTileGroup.hideView()
        }
    }

    private fun addTiles(
        possibleTileTypes: Array<MapTileType>,
        pickedTileType: MapTileType?
    ) {
        // Clearing first keeps repeated success states from stacking duplicate buttons in the
        // group.
        bind.tilePickBaseTileGroup.removeAllViews()

        possibleTileTypes.map { it to createTileRadioButton(it) }
            .forEach { (baseTile, button) ->
                createRadioState(button, baseTile, pickedTileType)
                button.onClick {
                    // Unchecks every radio button in the group, skipping other children, then
                    // checks the tapped one, so exactly one is checked before the view model hears
                    // of the pick.
                    bind.tilePickBaseTileGroup.forEach { (it as? TileRadioButtonView)?.setChecked(false) }
                    button.setChecked(true)
                    tileViewModel.onTilePicked(baseTile)
                }
            }
    }

    private fun createRadioState(
        button: TileRadioButtonView,
        baseTile: MapTileType,
        pickedBaseTile: MapTileType?
    ) {
        // addView comes first because updateLayoutParams needs the layout params that the
        // LinearLayout group gives the button when it is added.
        bind.tilePickBaseTileGroup.addView(button)
        button.updateLayoutParams<LinearLayout.LayoutParams> {
            width = MATCH_PARENT
        }
        // Matches by id rather than identity. A null picked type leaves the button unchecked.
        button.setChecked(pickedBaseTile != null && baseTile.id == pickedBaseTile.id)
    }


    private fun createTileRadioButton(mapTileType: MapTileType): TileRadioButtonView {

        val label = getTileName(mapTileType)
        return TileRadioButtonView(requireContext()).apply { setText(label) }
    }


}
