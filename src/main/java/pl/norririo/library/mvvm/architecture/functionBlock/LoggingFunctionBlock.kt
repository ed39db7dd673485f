package pl.norririo.library.mvvm.architecture.functionBlock

/** Runs each keyed block only once; later calls with the same key are skipped. */
open class LoggingFunctionBlock(protected val logger: FunctionBlockScopeLogger = FunctionBlockScopeLogger()) {

    protected val executedKeys = mutableSetOf<String>()

    open fun executeOnce(key: String, block: () -> Unit) {
        if (executedKeys.add(key)) {
            logger.log("execute $key")
            block()
        } else {
            logger.log("skip $key")
        }
    }
}
