/*
 * Runs inside the worker's scope to resolve the device's country and apply its settings. It asks
 * the info service to detect the country, then reads all country rows from Room. It picks the row
 * whose code matches, falling back to the last row. It saves that row's risk warning and stores
 * its product to promote under the "adv_type" preference. The unique update work is cancelled only
 * when the chosen row's code is not "Other".
 */
package unnamed

import androidx.room.RoomSQLiteQuery
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.work.WorkManager
import com.selvarel.price.data.workmanager.workers.UpdateCountryWorker
import com.selvarel.price.domain.models.CountryItem
import com.selvarel.price.domain.models.network.CountryInfoResponse

class UpdateCountryCoroutine(private val worker: UpdateCountryWorker) {
    suspend fun run() {
        with(worker) {
            val response = countryInfoService.value.detectCountry() as CountryInfoResponse

            val countryDao = countryRepository.value.dao
            // The query takes no bind arguments, so it is acquired with 0.
            val query = RoomSQLiteQuery.acquire(0, "SELECT * from country_entity")
            val signal = CancellationSignal()
            val callable = DatabaseQueryCallable(countryDao, query, 18)
            @Suppress("UNCHECKED_CAST")
            val currentCountries =
                CoroutinesRoom.execute(countryDao.database, false, signal, callable) as List<CountryItem>

            // last() throws NoSuchElementException if the table is empty, so at least one country
            // row must exist.
            val currentCountryItem =
                currentCountries.firstOrNull { it.countryCode == response.country } ?: currentCountries.last()

            riskWarningStore.value.save(currentCountryItem.riskWarning)

            val productToPromote = currentCountryItem.productToPromote
            val settings = promotionRepository.value.settings
            PrefsStorage.putPreferenceValue(settings.preferences, "adv_type", productToPromote)

            // When the fallback or detected row is "Other", the unique work is left scheduled.
            if (currentCountryItem.countryCode != "Other") {
                // Cancel the "updateCountryWorkName" unique work.
                val workManager = WorkManager.getInstance(applicationContext)
                workManager.cancelUniqueWork("updateCountryWorkName")
            }
        }
    }
}
