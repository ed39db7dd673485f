package pl.norririo.library.mvvm.architecture.functionBlock

import android.util.Log

/** Logs what a function block runs and skips. */
class FunctionBlockScopeLogger(private val tag: String = "FunctionBlock") {
    fun log(message: String) {
        Log.d(tag, message)
    }
}
