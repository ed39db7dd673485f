/*
 * Shows navigation commands as RecyclerView cards. NavigationAdapter keeps the list and the click
 * listener. NavigationViewHolderManager inflates each row and fills its icon, distance and
 * description, and NavigationViewHolder caches the three views. A click reports the view, the
 * holder's current position and the command at that position.
 */
package pl.norririo.library.navigationViewLibrary.pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.NavigationCommand
import pl.norririo.library.navigationViewLibrary.R
import pl.norririo.library.navigationViewLibrary.describe
import pl.norririo.library.navigationViewLibrary.markerIcon

class NavigationViewHolderManager {

    fun create(parent: ViewGroup): NavigationViewHolder = NavigationViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_navigation_command, parent, false)
    )

    fun bind(holder: NavigationViewHolder, command: NavigationCommand) = with(holder) {
        icon.setImageResource(command.poi.markerIcon())
        distance.text = command.distance.toStringKmMetres()
        text.text = command.poi.describe(itemView.context)
    }
}

class NavigationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView = view.findViewById(R.id.command_icon)
    val distance: TextView = view.findViewById(R.id.command_distance)
    val text: TextView = view.findViewById(R.id.command_text)
}

/** The command cards of the pager, the nearest first. */
class NavigationAdapter(private val manager: NavigationViewHolderManager) : RecyclerView.Adapter<NavigationViewHolder>() {

    private var items: List<NavigationCommand> = emptyList()
    /**
     * Does nothing until setOnViewClicked replaces it.
     */
    private var onViewClicked: (View, Int, NavigationCommand) -> Unit = { _, _, _ -> }

    fun setOnViewClicked(listener: (View, Int, NavigationCommand) -> Unit) {
        onViewClicked = listener
    }

    /**
     * Replaces the list without notifying observers, so rows change only after a notify call on
     * the adapter.
     */
    fun onNewData(commands: List<NavigationCommand>) {
        items = commands
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = manager.create(parent)

    override fun onBindViewHolder(holder: NavigationViewHolder, position: Int) {
        manager.bind(holder, items[position])
        // The position is read at click time, not bind time, so the clicked command matches the
        // current list. NO_POSITION, for example during a removal, is ignored.
        holder.itemView.setOnClickListener { view ->
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                ?.let { onViewClicked(view, it, items[it]) }
        }
    }

    override fun getItemCount() = items.size
}
