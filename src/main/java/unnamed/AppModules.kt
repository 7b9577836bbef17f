/*
 * Groups the app's Koin definitions: view models in primaryModule, app-wide singletons in
 * secondaryModule and tertiaryModule, and two functions that add database and preference
 * singletons to a module passed in. Each get() resolves a constructor argument by type from all
 * loaded modules, so every type asked for must be defined in one of them. The single definitions
 * are created once, on first request.
 */
package unnamed

import android.content.Context
import com.selvarel.price.domain.databases.EditWidgetDatabase
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The app's Koin modules, loaded by the start (unnamed/DispatchFunction1 kind 2). */
object AppModules {

    /** View models. */
    val primaryModule: Module = module {
        // A viewModel definition gives each view model owner its own instance, kept for that
        // owner's lifetime.
        viewModel { Provider() }
        viewModel { WallpaperViewModel(androidApplication(), get(), get(), get(), get()) }
        viewModel { StartupViewModel(get(), get(), get()) }
        viewModel { GetStartedViewModel(get()) }
        viewModel { OnboardStepsViewModel(get()) }
        viewModel { ProToolsViewModel(get(), get(), get()) }
        viewModel { NotificationAppliedHandler(get(), get(), get(), get()) }
        // A new CollectionFeatures is built for each view model instead of being shared through
        // Koin.
        viewModel { MyCollectionViewModel(get(), get(), CollectionFeatures(androidContext())) }
        viewModel { SetupWidgetViewModel(get(), get(), get(), get(), androidContext()) }
        viewModel { SettingsViewModel(get(), get(), get(), get(), get(), get()) }
        viewModel { UpdateWidgetsViewModel(androidContext(), get(), get()) }
        viewModel { BatteryOptimisationViewModel(get()) }
        viewModel { CryptoListViewModel(get(), get()) }
        viewModel { CurrencyListViewModel(get()) }
    }

    /** Use cases. */
    val secondaryModule: Module = module {
        single { AnalyticsUseCase(get()) }
        single { AppPrefs(get()) }
        single { StorageUseCase(get()) }
    }

    /** Repositories and the network. */
    val tertiaryModule: Module = module {
        single { ChartApiRepository(androidContext()) }
        // Exposes the client held by the ChartApiRepository singleton as its own definition, so
        // other definitions can get it by type.
        single { get<ChartApiRepository>().client }
        single { ChartRepository(get()) }
        single { CountryRepository(get()) }
        single { CountryDetector(get(), get()) }
        single { PromotionRepository(get()) }
        single { Navigator(androidContext()) }
        single { RiskWarningStore(androidContext()) }
        single { CurrencyRepository(get()) }
    }

    /**
     * Holds no definitions; loading it adds nothing.
     */
    val extraModule: Module = module {
    }

    fun databaseDefinitions(module: Module, context: Context) {
        // The database, its DAO and WidgetRoomDataSource are chained, each resolving the one
        // before. The database is therefore created once, on first request, from the context
        // passed in.
        module.single { EditWidgetDatabase.create(context) }
        module.single { get<EditWidgetDatabase>().getWidgetDao() }
        module.single { WidgetRoomDataSource(get()) }
    }

    fun preferenceDefinitions(module: Module, context: Context) {
        // Uses the context passed to this function, not androidContext().
        module.single { StartupService(context) }
    }
}
