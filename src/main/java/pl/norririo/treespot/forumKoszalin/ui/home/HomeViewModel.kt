/*
 * Backs the home screen: it builds three widget models from the repositories it is given, each
 * tied to this view model as lifecycle owner, and exposes a search-visibility flag as LiveData.
 * load() starts all three widgets, changeSearchState() flips the flag, and getResult() runs search
 * queries through the injected engine. Notification permission is requested through a coroutine
 * launched in this view model's own scope.
 */
package pl.norririo.treespot.forumKoszalin.ui.home

import android.Manifest
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.framework.treespotOffersRepository.repository.OffersRepository
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.forumKoszalin.ui.home.widgets.widget1.Widget1Model
import pl.norririo.treespot.forumKoszalin.ui.home.widgets.widget2.Widget2Model
import pl.norririo.treespot.forumKoszalin.ui.home.widgets.widget3.Widget3Model
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class HomeViewModel(
    parameterRepository: ParameterRepository,
    articleRepository: ArticleRepository,
    offersRepository: OffersRepository,
    appTripRepository: TripRepository,
    categoryRepository: CategoryRepository,
    private val searchEngine: SearchEngine,
    private val permissions: SuspendPermissions,
) : BaseCoroutineViewModel() {

    /**
     * Written only through postValue, so updates reach observers on the main thread. Readers see
     * it through the read-only searchStateData.
     */
    private val mutableSearchStateData = MutableLiveData<Boolean>()
    val searchStateData: LiveData<Boolean> = mutableSearchStateData

    /**
     * Scoped to this view model. load() relies on it to run the widget loading under a fixed key.
     */
    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    val widget1Model = Widget1Model(
        lifecycleOwner = this,
        parameterRepository = parameterRepository,
        articleRepository = articleRepository,
    )
    val widget2Model = Widget2Model(
        lifecycleOwner = this,
        appTripRepository = appTripRepository,
        categoryRepository = categoryRepository,
    )
    val widget3Model = Widget3Model(
        lifecycleOwner = this,
        offersRepository = offersRepository,
    )

    /**
     * Starts the search flag at false, so observers begin with the search closed.
     */
    init {
        mutableSearchStateData.postValue(false)
    }

    /**
     * Runs the three widget loads inside blockScope.executeOnce under the key "loadHome", in the
     * order widget 1, 2, 3.
     */
    fun load() = blockScope.executeOnce("loadHome") {
        widget1Model.load()
        widget2Model.load()
        widget3Model.load()
    }

    fun changeSearchState() {
        // A null value counts as false, for example before the initial post has landed, so the
        // first toggle then yields true.
        val oldValue = searchStateData.value ?: false
        val newValue = !oldValue
        mutableSearchStateData.postValue(newValue)
    }

    fun askForPushPermission(): Job = launch {
        permissions.request(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so on older versions
     * nothing is requested.
     */
    fun askForPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            askForPushPermission()
        }
    }

    suspend fun getResult(clause: String): List<SearchResult> {
        // Only an empty clause skips the engine. A whitespace-only clause is still queried.
        if (clause.isEmpty()) return emptyList()
        return searchEngine.query(clause)
    }
}
