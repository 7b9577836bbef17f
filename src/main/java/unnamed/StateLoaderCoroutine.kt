/*
 * Suspends while the repository in the worker's countryRepository loads the worker's request, and
 * returns the loaded result.
 */
package unnamed

class StateLoaderCoroutine(private val worker: CountryLoader) {
    suspend fun run(): Any? {
        return with(worker) {
            countryRepository.value.load(request)
        }
    }
}
