/*
 * Maps each trip difficulty to its localized label.
 */
package pl.norririo.treespot.guideUi.info

import android.content.Context
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideUi.R

fun getString(difficulty: TripDifficulty, context: Context): String = context.getString(
    when (difficulty) {
        TripDifficulty.UNDEFINED -> R.string.difficulty_undefined
        TripDifficulty.EASY -> R.string.difficulty_easy
        TripDifficulty.MEDIUM -> R.string.difficulty_medium
        TripDifficulty.HARD -> R.string.difficulty_hard
    }
)
