package unnamed

import androidx.room.RoomSQLiteQuery
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import com.selvarel.price.domain.models.CountryItem

/**
 * The stored countries (country_entity) reached through [dao].
 */
class CountryRepository(val dao: WidgetDao) {
    /** The stored country whose code is [countryCode], or null. */
    suspend fun load(countryCode: String): CountryItem? {
        val query = RoomSQLiteQuery.acquire(0, "SELECT * from country_entity")
        @Suppress("UNCHECKED_CAST")
        val countries = CoroutinesRoom.execute(dao.database, false, CancellationSignal(), DatabaseQueryCallable(dao, query, 18)) as List<CountryItem>
        return countries.firstOrNull { it.countryCode == countryCode }
    }
}

/** Asks [countryRepository] for the country of [request] (StateLoaderCoroutine). */
class CountryLoader(val countryRepository: Lazy<CountryRepository>, val request: String)

/** Where the product to promote ("adv_type") is kept. */
class PromotionRepository(val settings: StartupService)
