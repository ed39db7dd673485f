/*
 * Binds one Offer to a list row: the title, a large photo, an end date, an optional logo and a
 * mask for offers that cannot be used. The end date depends on the shared CheckInDateUtils state,
 * so the same offer can show a different date once check-in is unlocked. bindWithPayload updates
 * only the countdown text, so it can refresh the timer without reloading the images. Every view is
 * shown or hidden in both branches, so a reused row does not keep the look of the offer it showed
 * before.
 */
package pl.norririo.treespot.featureOffers.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.util.Date
import pl.norririo.framework.treespotOffersRepository.Offer
import pl.norririo.library.android_utils_library.toDefaultStringWithoutHours
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonUi.checkIn.CheckInDateUtils
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.featureOffers.R

public class OfferViewHolder(itemView: View) : BaseViewHolder<Offer>(itemView) {

    private val offerName: TextView = itemView.findViewById(R.id.offer_name)
    private val offerDate: TextView = itemView.findViewById(R.id.offer_date)
    private val offerPhoto: ImageView = itemView.findViewById(R.id.offer_photo)
    private val offerLogoImage: ImageView = itemView.findViewById(R.id.offer_logo_image)
    private val unavailableMask: View = itemView.findViewById(R.id.unavailable_mask)
    private val unavailableText: TextView = itemView.findViewById(R.id.unavailable_text)
    private val timeLeftText: TextView = itemView.findViewById(R.id.time_left)

    override fun bind(position: Int, entity: Offer) {
        offerName.text = entity.title

        // The same no_photo resource is the fallback passed to getPhoto and also the placeholder
        // shown while the real image loads.
        val noPhotoResource = Photo.Resource(R.drawable.no_photo)
        val photo = entity.getPhoto(ImageSize.LARGE, noPhotoResource)
        photo
            .load(itemView)
            .addPlaceholder(noPhotoResource.resource)
            .loadInto(offerPhoto)

        var dateEnd: Date = entity.dateEnd
        // While check-in is unlocked, the shown end date is the earlier of the offer end and the check-in date
        if (CheckInDateUtils.isUnLocked) {
            val checkInDate = CheckInDateUtils.checkInDate
            // checkInDate must be non-null whenever isUnLocked is true, or the !! throws here.
            dateEnd = if (entity.dateEnd.before(checkInDate)) entity.dateEnd else checkInDate!!
        }
        // The text is the offer_to string, a space, then the date without hours.
        offerDate.text = itemView.context.getString(R.string.offer_to) + " " + dateEnd.toDefaultStringWithoutHours()

        // The logo view is hidden whenever isValid is false, so no empty or stale logo area is
        // left.
        val logo = entity.getLogo(ImageSize.MEDIUM, Photo.Resource(R.drawable.no_photo))
        if (logo.isValid) {
            offerLogoImage.showView()
            logo.load(itemView).loadInto(offerLogoImage)
        } else {
            offerLogoImage.hideView()
        }

        val activeNow = entity.isActiveNow(entity.timeToUse)
        // The mask appears only when the offer is neither available nor active now; either
        // condition alone hides it.
        if (entity.isAvailable || activeNow) {
            unavailableMask.hideView()
            unavailableText.hideView()
        } else {
            unavailableMask.showView()
            unavailableText.showView()
        }
    }

    override fun bindWithPayload(position: Int, entity: Offer, payloads: List<Any>) {
        super.bindWithPayload(position, entity, payloads)
        val activeNow = entity.isActiveNow(entity.timeToUse)
        // The remaining time is cut to whole seconds and split into minutes and zero-padded
        // seconds, e.g. 125 s gives "2:05" and 3725 s gives "62:05", because minutes are not
        // wrapped into hours.
        val timeLeft = entity.getTimeLeft(entity.timeToUse).inWholeSeconds.toInt()
        val timeLeftMinutes = timeLeft / 60
        val timeLeftSeconds = String.format("%02d", timeLeft % 60)
        // The time is computed even when the offer is inactive, but it is only shown while the
        // offer is active.
        if (activeNow) {
            timeLeftText.showView()
            timeLeftText.text = "$timeLeftMinutes:$timeLeftSeconds"
        } else {
            timeLeftText.hideView()
        }
    }
}
