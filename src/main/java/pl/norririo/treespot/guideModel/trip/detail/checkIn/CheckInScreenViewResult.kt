/*
 * Turns each check-in outcome into a new screen state by copying the previous state and
 * overwriting its texts and flags. Each of the three results sets exactly one of isLoading,
 * errorOccured and succeeded to true and the other two to false, and none of them touches
 * titleColor or icon.
 */
package pl.norririo.treespot.guideModel.trip.detail.checkIn

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.mvvm.architecture.result.ViewResult

/**
 * Being sealed, this class allows only these three outcomes, so a when over a result needs no else
 * branch.
 */
sealed class CheckInScreenViewResult : ViewResult<CheckInScreenViewState> {

    class Loading(
        val loadingTitle: Text,
        val loadingMessage: Text
    ) : CheckInScreenViewResult() {
        override fun toViewState(lastState: CheckInScreenViewState): CheckInScreenViewState {
            // actionButtonText is not set here, so button text left by an earlier error or success
            // stays in the state while loading.
            return lastState.copy(
                title = loadingTitle,
                message = loadingMessage,
                isLoading = true,
                errorOccured = false,
                succeeded = false
            )
        }
    }


    class Error(
        val errorTitle: Text,
        val errorMessage: Text,
        val errorActionButtonText: Text
    ) : CheckInScreenViewResult() {
        override fun toViewState(lastState: CheckInScreenViewState): CheckInScreenViewState {
            return lastState.copy(
                title = errorTitle,
                message = errorMessage,
                actionButtonText = errorActionButtonText,
                isLoading = false,
                errorOccured = true,
                succeeded = false
            )
        }
    }

    class Success(
        val successTitle: Text,
        val successMessage: Text,
        val successActionButtonText: Text
    ) : CheckInScreenViewResult() {
        override fun toViewState(lastState: CheckInScreenViewState): CheckInScreenViewState {
            return lastState.copy(
                title = successTitle,
                message = successMessage,
                actionButtonText = successActionButtonText,
                isLoading = false,
                errorOccured = false,
                succeeded = true
            )
        }
    }

}
