/*
 * Registers the guide's repositories in a Koin module, each as a single instance built on first
 * request and then shared. Two database classes are exposed under two interfaces each, so list and
 * detail lookups of trips or places reach the same object. Constructor arguments come from get(),
 * which resolves them from the same graph, so StyledSegmentsRepository receives the trip
 * repository declared here.
 */
package pl.norririo.treespot.guideCommon.repository

import org.koin.dsl.binds
import org.koin.dsl.module
import pl.norririo.treespot.commonModel.model.event.repository.AppEventRepository
import pl.norririo.treespot.commonModel.model.event.repository.GuideAppEventRepository
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.commonModel.model.place.repository.GuideAppPlaceRepository
import pl.norririo.treespot.commonModel.model.trip.repository.AppTripRepository
import pl.norririo.treespot.commonModel.model.trip.repository.GuideAppTripRepository
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.openSchedule.OpenScheduleRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

val guideRepositoryModule = module {
    // binds adds TripRepository and TripDetailRepository as extra keys for this one instance, so
    // asking for either yields the same DatabaseTripRepository.
    single { DatabaseTripRepository() } binds arrayOf(TripRepository::class, TripDetailRepository::class)
    single { DatabasePlaceRepository(get()) } binds arrayOf(PlaceRepository::class, PlaceDetailRepository::class)
    single<AppPlaceRepository> { GuideAppPlaceRepository(get()) }
    single<AppTripRepository> { GuideAppTripRepository(get(), get()) }
    single<AppEventRepository> { GuideAppEventRepository(get()) }
    single<CategoryRepository> { DatabaseCategoryRepository() }
    single<ArticleRepository> { DatabaseArticleRepository() }
    single<EventRepository> { DatabaseEventRepository() }
    single<ParameterRepository> { DatabaseParameterRepository() }
    single<OpenScheduleRepository> { DatabaseOpenScheduleRepository() }
    single<FavouritesRepository> { DatabaseFavouritesRepository() }
    // Resolves a TripRepository, which is the DatabaseTripRepository above, and a
    // StyledSegmentDecorator, in the constructor's order.
    single { StyledSegmentsRepository(get(), get()) }
}
