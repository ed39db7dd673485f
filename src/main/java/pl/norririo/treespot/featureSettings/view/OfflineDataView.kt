package pl.norririo.treespot.featureSettings.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.switchmaterial.SwitchMaterial
import kotlin.reflect.KMutableProperty0
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.treespot.featureSettings.R

/**
 * A switch that keeps one kind of guide data offline: switched on, it saves the choice and runs the
 * data's download task at once (when sync over Wi-Fi only allows it); the line below tells how it went.
 */
abstract class OfflineDataView(
    context: Context,
    attrs: AttributeSet?,
    @StringRes label: Int,
    private val task: ServiceTask,
    private val kept: KMutableProperty0<Boolean>
) : LinearLayout(context, attrs) {

    private val status = TextView(context)

    init {
        orientation = VERTICAL
        val switch = SwitchMaterial(context).apply {
            setText(label)
            isChecked = kept.get()
        }
        addView(switch)
        addView(status)
        switch.setOnCheckedChangeListener { _, checked ->
            kept.set(checked)
            if (checked) download() else status.text = ""
        }
    }

    private fun download() {
        if (!SynchronizationPreferences(context).downloadAllowed) return status.setText(R.string.settings_waiting_for_wifi)
        status.setText(R.string.settings_downloading)
        MainScope().launch {
            status.setText(
                try {
                    task.run(context.applicationContext)
                    R.string.downloaded
                } catch (e: Exception) {
                    R.string.error_occurred
                }
            )
        }
    }
}
