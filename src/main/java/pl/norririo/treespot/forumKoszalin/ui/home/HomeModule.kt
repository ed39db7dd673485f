/*
 * Registers with Koin a search engine under the "home" qualifier and the home screen's view model,
 * which receives that engine. The engine is built from four sources in the order added: screens
 * with no limit, then places, trips and articles, each capped at six results.
 */
package pl.norririo.treespot.forumKoszalin.ui.home

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.treespot.commonModel.screenSearch.ScreenSearchSource
import pl.norririo.treespot.guideCommon.search.source.ArticleSearchSource
import pl.norririo.treespot.guideCommon.search.source.PlaceSearchSource
import pl.norririo.treespot.guideCommon.search.source.TripSearchSource

/**
 * Home's search finds the app's screens, then places, trips and articles of the guide.
 */
val homeModule = module {
    // A factory builds a new engine on every request. The view model below looks it up by the same
    // qualifier, so renaming one without the other makes the lookup fail.
    factory<SearchEngine>(named("home")) {
        SearchRepositoryAssembler()
            .withSource(ScreenSearchSource.Factory(androidContext()), NoLimit)
            .withSource(PlaceSearchSource.Factory(get()), NumberLimit.of(6))
            .withSource(TripSearchSource.Factory(get()), NumberLimit.of(6))
            .withSource(ArticleSearchSource.Factory(get()), NumberLimit.of(6))
            .create()
    }
    viewModel {
        HomeViewModel(get(), get(), get(), get(), get(), get(named("home")), CoroutinePermissions.instance)
    }
}
