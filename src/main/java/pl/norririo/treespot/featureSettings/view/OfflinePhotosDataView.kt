package pl.norririo.treespot.featureSettings.view

import android.content.Context
import android.util.AttributeSet
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.treespot.featureSettings.R

/** Keeps the guide's item photos offline. */
class OfflinePhotosDataView(context: Context, attrs: AttributeSet?) : OfflineDataView(
    context, attrs, R.string.settings_offline_photos, TreespotTaskConstants.DOWNLOAD_PICTURES_TASK,
    SynchronizationPreferences(context)::offlinePhotos
)
