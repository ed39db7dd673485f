/*
 * Binds a horizontal, start-snapping offers carousel inside the given view to Widget3Model's
 * offers LiveData, and forwards taps to OffersPort. The constructor sets up the list and the click
 * handlers once. startListening must then be called with a lifecycle owner. From then on, each
 * non-null offers update is submitted to the list, and the whole view is shown or hidden depending
 * on whether any offers are left.
 */
package pl.norririo.treespot.forumKoszalin.ui.home.widgets.widget3

import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

import pl.norririo.framework.treespotOffersRepository.OffersList
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.featureOffers.list.thumbnail.ThumbnailOfferViewHolderManager
import pl.norririo.treespot.forumKoszalin.R

class Widget3(
    val view: View,
    private val widget3Model: Widget3Model,
    private val offersPort: OffersPort
) {

    init {
        view.findViewById<OffersList>(R.id.offers_list).initialize(
            rowManager = ThumbnailOfferViewHolderManager(),
            layoutManager = LinearLayoutManager(
                view.context,
                LinearLayoutManager.HORIZONTAL,
                false
            ),
            snapHelper = GravitySnapHelper(Gravity.START)
        )
        // A row tap passes only the tapped offer's id, so how the detail screen opens is up to the
        // OffersPort implementation.
        view.findViewById<OffersList>(R.id.offers_list).onRowClickedListener {
            offersPort.openOfferDetail(it.id)
        }
        view.findViewById<ImageView>(R.id.logo).onClick {
            offersPort.openForumDetail()
        }
        view.findViewById<View>(R.id.offers_list_see_more_button).onClick {
            offersPort.openOffers()
        }
    }

    fun startListening(lifecycleOwner: LifecycleOwner) {
        widget3Model.offersLiveData.observeSkipNull(lifecycleOwner) { listOffers ->
            view.findViewById<OffersList>(R.id.offers_list).submitList(listOffers.toMutableList())
            // hideView is applied to the whole widget root, not just the list. For example, if
            // every offer was filtered out or loading failed, the logo and the see-more button
            // disappear too.
            if (listOffers.isNotEmpty()) {
                view.showView()
            } else {
                view.hideView()
            }
        }
    }
}
