/*
 * Implements the guide's repositories over one SQLite content database. Every read goes through a
 * private query helper that switches to the IO dispatcher and maps each cursor row with a lambda.
 * Shared cursor readers turn named columns into item bases, places and trips, with defaults for
 * missing or null columns. Detail loads add separate queries for media, related trips, route
 * places, trace points and favourite state; favourites are the only writes.
 */
package pl.norririo.treespot.guideCommon.repository

import android.database.Cursor
import java.time.DayOfWeek
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemBase
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.openSchedule.OpenSchedule
import pl.norririo.treespot.guideCommon.openSchedule.OpenScheduleRepository
import pl.norririo.treespot.guideCommon.parameter.Parameter
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideCommon.trip.TripTrace
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier
import pl.norririo.treespot.treespotCommon.baseItem.Email
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Www
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/*
 * The guide's repositories, read from the content database (TreespotDatabaseManager) on IO.
 */

private suspend fun <T> query(rawSql: RawSql, mapRow: (Cursor) -> T) =
    withContext(DispatcherProvider.IO) { TreespotDatabaseManager.query(rawSql, mapRow) }

private suspend fun <T> query(sql: String, vararg args: Any, mapRow: (Cursor) -> T) = query(RawSql(sql, args.toList()), mapRow)

/**
 * Null when the column is absent from the result or null in this row; the readers below build
 * their defaults on this.
 */
private fun Cursor.index(column: String) = getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }
/**
 * Missing text reads as an empty string and a missing int as 0. The double reader keeps null so
 * each caller picks its own default.
 */
private fun Cursor.text(column: String) = index(column)?.let(::getString) ?: ""
private fun Cursor.int(column: String) = index(column)?.let(::getInt) ?: 0
private fun Cursor.double(column: String) = index(column)?.let(::getDouble)

/**
 * Any missing coordinate becomes 0.0. Photo stays null when absent, so getPhoto later returns the
 * caller's fallback.
 */
private fun Cursor.itemBase() = ItemBase(
    id = ItemId(int("id")),
    name = text("name"),
    position = LatLngAlt.create(double("latitude") ?: 0.0, double("longitude") ?: 0.0, double("altitude") ?: 0.0),
    categoryId = int("category_id"),
    photo = index("photo")?.let(::getString)
)

/**
 * hasPosition is true only when latitude is present and non-null, even though the item base has
 * already used 0.0 otherwise.
 */
private fun Cursor.place() = Place(itemBase(), text("address"), text("city_name"), index("latitude") != null)

/**
 * The difficulty text must equal an enum name exactly, or it becomes UNDEFINED. Duration is read
 * as whole seconds and distance as metres, both 0 when missing.
 */
private fun Cursor.trip(attributes: Map<String, Any>?) = Trip(
    item = itemBase(),
    difficulty = TripDifficulty.entries.firstOrNull { it.name == text("difficulty") } ?: TripDifficulty.UNDEFINED,
    duration = int("duration").seconds,
    distance = (double("distance") ?: 0.0).meters,
    attributes = attributes
)

/**
 * Returns a fresh builder on each call, after withSimple and an equality filter on the item type,
 * for callers to extend.
 */
private fun itemsOfType(type: CategoryType) = ItemSqlBuilder().withSimple().filterByType { FilterOption.EQ(it, type) }

private fun ItemSqlBuilder.byId(itemId: ItemId) = filterById { FilterOption.EQ(it, itemId.rawValue) }

/**
 * Rows keep their seq order. Kind SOUND gives a sound whose url becomes a full media URL; any
 * other kind gives an image that keeps the raw file name, from which a size-specific URL is built
 * later.
 */
private suspend fun multimedia(itemId: ItemId) =
    query("SELECT kind, url, title, role FROM multimedia WHERE item_id = ? ORDER BY seq", itemId.rawValue) {
        val role = it.index("role")?.let(it::getString)
        if (it.text("kind") == "SOUND") ItemMultimedia.Sound(UrlProvider.getMediaUrl(it.text("url")), it.text("title"), role)
        else ItemMultimedia.ScaledPhoto.Image(it.text("url"), it.text("title"), role)
    }

class DatabasePlaceRepository(private val tripRepository: TripRepository) : PlaceRepository, PlaceDetailRepository {

    override suspend fun getPlace(itemId: ItemId): Place? =
        getPlaces(itemsOfType(CategoryType.POINT).byId(itemId).buildSql()).firstOrNull()

    override suspend fun getPlaces(rawSql: RawSql): List<Place> = query(rawSql) { it.place() }

    /**
     * Builds the detail from the point's own row, then fills media and related trips with separate
     * queries. If no point has the id, it throws NoSuchElementException.
     */
    override suspend fun getPlaceDetail(itemId: ItemId): PlaceDetail {
        val sql = itemsOfType(CategoryType.POINT).byId(itemId).buildSql()
        val detail = query(sql) {
            // Phone text is split on commas, trimmed, and empty entries dropped, so "123, ,456"
            // gives two numbers. Media and trips start empty and are replaced by the copy below.
            PlaceDetail(
                place = it.place(),
                address = it.text("address"),
                postalCode = it.text("postal_code"),
                cityName = it.text("city_name"),
                description = it.text("description"),
                multimedia = emptyList(),
                position = it.itemBase().position,
                numbers = PhoneNumbers(it.text("phone").split(',').map(String::trim).filter(String::isNotEmpty)),
                email = Email(it.text("email")),
                www = Www(it.text("www")),
                relatedTrips = emptyList()
            )
        }.firstOrNull() ?: throw NoSuchElementException("No place $itemId")
        val tripIds = query("SELECT trip_id FROM trip_place WHERE place_id = ?", itemId.rawValue) { it.getInt(0) }
        val relatedTrips = tripRepository.getTrips(
            itemsOfType(CategoryType.TRIP).withTripAttributes().filterById { FilterOption.IN(it, tripIds) }.buildSql()
        )
        return detail.copy(multimedia = multimedia(itemId), relatedTrips = relatedTrips)
    }
}

class DatabaseTripRepository : TripRepository, TripDetailRepository {

    @Volatile
    private var cache: List<Trip>? = null

    /**
     * Each row is wrapped in a PrimitivesModifier and passed to readRow before the trip is built.
     * That modifier's attributes then become the trip's attributes.
     */
    override suspend fun getTrips(rawSql: RawSql, readRow: (PrimitivesModifier) -> Unit): List<Trip> =
        query(rawSql) { cursor -> PrimitivesModifier(cursor).also(readRow).let { cursor.trip(it.attributes.toMap()) } }

    /**
     * Once loaded, the cached list is returned without a query. getAndCacheTrips always queries
     * and replaces the cache, so it also serves as a refresh.
     */
    override suspend fun getAll(): List<Trip> = cache ?: getAndCacheTrips()

    override suspend fun getAndCacheTrips(): List<Trip> =
        getTrips(itemsOfType(CategoryType.TRIP).withTripAttributes().buildSql()).also { cache = it }

    /**
     * Runs four queries: the trip row, its places in route order, its trace points and its
     * favourite flag. If no trip has the id, it throws NoSuchElementException.
     */
    override suspend fun getTripDetail(itemId: ItemId): TripDetail {
        val sql = itemsOfType(CategoryType.TRIP).withTripAttributes().byId(itemId).buildSql()
        // The trip here is built with an empty attribute map, unlike trips from getTrips.
        val (trip, description) = query(sql) { it.trip(emptyMap()) to it.text("description") }.firstOrNull()
            ?: throw NoSuchElementException("No trip $itemId")
        val places = query(
            "SELECT item.* FROM trip_place JOIN item ON item.id = trip_place.place_id WHERE trip_place.trip_id = ? ORDER BY trip_place.seq",
            itemId.rawValue
        ) { it.place() }
        // Points ordered by segment then seq are grouped by segment number. groupBy keeps
        // first-seen key order, so segments come out ascending with their points in seq order. The
        // reads by index follow the select list.
        val segments = query(
            "SELECT segment, latitude, longitude, altitude FROM trip_point WHERE item_id = ? ORDER BY segment, seq", itemId.rawValue
        ) { it.int("segment") to MapPoint(it.getDouble(1), it.getDouble(2), it.getDouble(3)) }
            .groupBy({ it.first }, { it.second }).values.map { TripTrace.Segment(it) }
        val favourite = query("SELECT 1 FROM favourite WHERE item_id = ?", itemId.rawValue) { true }.isNotEmpty()
        return TripDetail(trip, HtmlDescription(description), multimedia(itemId), places, favourite, TripTrace(segments, places))
    }
}

class DatabaseCategoryRepository : CategoryRepository {

    private class Row(val id: Int, val parentId: Int?, val name: String)

    /**
     * Returns a flat list for one item, heaviest category first. A row with a parent becomes a
     * Child, and one without becomes a Parent with no children, since no tree is built here.
     */
    override suspend fun getCategoriesOf(itemId: ItemId): List<Category> = query(
        "SELECT category.id, category.parent_id, category.name FROM item_category JOIN category ON category.id = item_category.category_id " +
            "WHERE item_category.item_id = ? ORDER BY category.weight DESC, category.id",
        itemId.rawValue
    ) { it.row() }.map { row -> row.parentId?.let { Category.Child(row.id, row.name, it) } ?: Category.Parent(row.id, row.name, emptyList()) }

    override suspend fun getCategories(type: CategoryType): Category.Parent {
        val rows = query("SELECT id, parent_id, name FROM category WHERE type = ? ORDER BY weight DESC, id", type) { it.row() }
        val children = rows.filter { it.parentId != null }.groupBy { it.parentId }
        // A row becomes a Child only when it has a parent and nothing below it; any row with rows
        // below it, and any top-level row even without them, becomes a Parent. Example: rows 1, 2
        // under 1, and 3 under 2 give Parent(1, [Parent(2, [Child(3)])]). Children keep the
        // query's weight order.
        fun node(row: Row): Category {
            val below = children[row.id].orEmpty()
            return if (row.parentId != null && below.isEmpty()) Category.Child(row.id, row.name, row.parentId)
            else Category.Parent(row.id, row.name, below.map(::node))
        }
        // The first top-level row in weight order becomes the root, so any other top-level rows
        // and their subtrees are left out. If there is no top-level row at all, it throws.
        val root = rows.firstOrNull { it.parentId == null } ?: throw NoSuchElementException("No categories of $type")
        // The cast holds because the root has no parent, and node returns a Parent for every such
        // row.
        return node(root) as Category.Parent
    }

    private fun Cursor.row() = Row(getInt(0), if (isNull(1)) null else getInt(1), getString(2))
}

class DatabaseArticleRepository : ArticleRepository {
    /**
     * One article per row; the description is empty when its column is missing or null.
     */
    override suspend fun getArticles(rawSql: RawSql): List<Article> = query(rawSql) { Article(it.itemBase(), it.text("description")) }
}

class DatabaseEventRepository : EventRepository {
    /**
     * The SQL handler runs the modifiers over an event-type builder, and its callback stores the
     * rows. Each event then takes one more query for its earliest date pair.
     */
    override suspend fun getEvents(modifiers: List<ItemModifier>): List<Event> {
        var items = emptyList<ItemBase>()
        // items is set only inside the callback, and handle waits for that callback before
        // returning, so the list is filled by the next line.
        SqlItemModifierHandler({ itemsOfType(CategoryType.EVENT) }) { sql -> items = query(sql) { it.itemBase() } }.handle(modifiers)
        return items.map { item ->
            val dates = query("SELECT start, end FROM event_date WHERE item_id = ? ORDER BY start", item.id.rawValue) {
                it.getString(0) to it.getString(1)
            }.firstOrNull()
            // An event with no date rows gets empty start and end strings.
            Event(item, dates?.first.orEmpty(), dates?.second.orEmpty())
        }
    }
}

class DatabaseParameterRepository : ParameterRepository {
    override suspend fun getParameters(itemId: ItemId): List<ParameterValue> = query(
        "SELECT parameter.id, parameter.name, item_param.int_value, item_param.text_value FROM item_param " +
            "JOIN parameter ON parameter.id = item_param.param_id WHERE item_param.item_id = ? ORDER BY parameter.id",
        itemId.rawValue
    ) {
        val parameter = Parameter(it.getInt(0), it.getString(1))
        // A null int column yields a text value, which is empty if the text is null too. Otherwise
        // the int wins, even when text is also set.
        if (it.isNull(2)) ParameterValue.StringValue(parameter, it.text("text_value"))
        else ParameterValue.IntValue(parameter, it.getInt(2))
    }
}

class DatabaseOpenScheduleRepository : OpenScheduleRepository {
    /**
     * Rows are grouped by schedule id into one OpenSchedule each, in id order. DayOfWeek.of maps 1
     * to Monday and throws for any value outside 1..7.
     */
    override suspend fun getForItem(itemId: ItemId): List<OpenSchedule> = query(
        "SELECT open_schedule.id, day, open, close FROM open_schedule JOIN open_hours ON open_hours.schedule_id = open_schedule.id " +
            "WHERE open_schedule.item_id = ? ORDER BY open_schedule.id, day",
        itemId.rawValue
    ) { it.getInt(0) to OpenSchedule.DayHours(DayOfWeek.of(it.getInt(1)), it.getString(2), it.getString(3)) }
        .groupBy({ it.first }, { it.second }).values.map(::OpenSchedule)
}

class DatabaseFavouritesRepository : FavouritesRepository {
    override suspend fun add(id: Int) = withContext(DispatcherProvider.IO) {
        // OR IGNORE skips the insert instead of failing when the row would break a table
        // constraint.
        TreespotDatabaseManager.database.execSQL("INSERT OR IGNORE INTO favourite (item_id) VALUES (?)", arrayOf<Any>(id))
    }

    override suspend fun remove(id: Int) = withContext(DispatcherProvider.IO) {
        TreespotDatabaseManager.database.execSQL("DELETE FROM favourite WHERE item_id = ?", arrayOf<Any>(id))
    }
}
