package pl.norririo.treespot.forumKoszalin.ui.guide.trip.detail.check_in

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.mvvm.architecture.result.ViewResult

/**
 * Each result sets exactly one of isLoading, errorOccured and succeeded; fields it does not name
 * keep their lastState values.
 */
sealed class CheckInScreenViewResult : ViewResult<CheckInScreenViewState> {
    class Loading(
        val loadingTitle: Text,
        val loadingMessage: Text,
    ) : CheckInScreenViewResult() {
        /**
         * actionButtonText is not touched, so a label from an earlier error or success stays while
         * loading.
         */
        override fun toViewState(lastState: CheckInScreenViewState): CheckInScreenViewState {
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
