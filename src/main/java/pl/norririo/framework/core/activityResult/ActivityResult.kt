package pl.norririo.framework.core.activityResult

import android.content.Intent
import androidx.lifecycle.LiveData
import pl.norririo.library.lifecycledObject.LifecycledObject

data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)

/** An activity that hands the results it gets on to its screens. */
interface ActivityResultProvider {
    val resultLiveData: LiveData<LifecycledObject<ActivityResult>>
}
