package unnamed

import android.content.Context
import com.selvarel.price.domain.databases.EditWidgetDatabase
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The app's Koin modules, loaded by the start (U/DispatchFunction1 kind 2). */
object AppModules {

    /** View models. */
    val primaryModule: Module = module {
        viewModel { Provider() }
        viewModel { StartupViewModel(get(), get(), get()) }
    }

    /** Use cases. */
    val secondaryModule: Module = module {
        single { AnalyticsUseCase(get()) }
        single { AppPrefs(get()) }
        single { StorageUseCase(get()) }
    }

    /** Repositories and the network. */
    val tertiaryModule: Module = module {
    }

    val extraModule: Module = module {
    }

    fun databaseDefinitions(module: Module, context: Context) {
        module.single { EditWidgetDatabase.create(context) }
        module.single { get<EditWidgetDatabase>().getWidgetDao() }
        module.single { WidgetRoomDataSource(get()) }
    }

    fun preferenceDefinitions(module: Module, context: Context) {
        module.single { StartupService(context) }
    }
}
