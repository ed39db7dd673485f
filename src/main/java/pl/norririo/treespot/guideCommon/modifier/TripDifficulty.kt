/*
 * Trip difficulty levels; UNDEFINED stands for a missing or unrecognised value.
 */
package pl.norririo.treespot.guideCommon.modifier

enum class TripDifficulty {
    UNDEFINED,
    EASY,
    MEDIUM,
    HARD
}
