package pl.norririo.treespot.guideCommon.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Collections
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * A list of items loaded by SQL: modifiers posted to getItemModifierData are applied in turn, each
 * one builds a query (executeLoadWithModifiers) whose rows loadItems turns into the list. The last
 * modifiers and query are kept, so a database update can repeat them.
 */
abstract class SqlItemListViewModel<T, B> : BaseCoroutineViewModel() {

    abstract val defaultModifiers: List<ItemModifier>

    abstract suspend fun loadItems(sql: RawSql)

    abstract fun createNewSqlBuilder(): B

    abstract suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>)

    private val itemModifierData = MutableLiveData<List<ItemModifier>>()
    private val lockedExecutors = Collections.synchronizedSet(mutableSetOf<String>())

    var currentModifiers: List<ItemModifier> = emptyList()
        private set
    var inModifiers: List<ItemModifier>? = null
        private set
    var lastRawSql: RawSql? = null
        private set

    fun getItemModifierData(): LiveData<List<ItemModifier>> = itemModifierData

    fun initDefaultModifiers() = itemModifierData.postValue(defaultModifiers)

    suspend fun applyModifiers(modifiers: List<ItemModifier>) {
        currentModifiers = modifiers
        inModifiers = modifiers
        executeLoadWithModifiers(modifiers)
    }

    fun loadItemsAsync(sql: RawSql) {
        lastRawSql = sql
        launch { loadItems(sql) }
    }

    fun loadItemsAsync(modifiers: List<ItemModifier>, sql: RawSql) {
        currentModifiers = modifiers
        inModifiers = modifiers
        loadItemsAsync(sql)
    }

    fun isLastLoad() = inModifiers != null && lastRawSql != null

    fun isExecutorNamedLocked(name: String) = name in lockedExecutors

    /**
     * Runs block under this name once; later calls with the name do nothing.
     */
    fun executeOnce(name: String, block: () -> Unit) {
        if (lockedExecutors.add(name)) block()
    }

    /**
     * Runs block under this name until it once returns true.
     */
    suspend fun executeOnlyOnce(name: String, block: suspend () -> Boolean) {
        if (name !in lockedExecutors && block()) lockedExecutors.add(name)
    }
}
