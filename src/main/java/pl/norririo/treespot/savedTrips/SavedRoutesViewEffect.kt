/*
 * Sealed root for the one-off effects of the saved routes screen.
 */
package pl.norririo.treespot.savedTrips

sealed class SavedRoutesViewEffect
