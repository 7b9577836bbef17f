/*
 * Runs one of eighteen numbered bodies, or a fallback for any other selector, against a single
 * untyped argument. The integer given at construction chooses the body. Each branch that reads its
 * argument first casts it to the type it expects, so a caller must pair a selector with the
 * matching argument type or the cast throws. Branches 8, 9, 10, 11 and 14 fill a ModuleBuilder
 * with BeanDefinitions, all tied to the root scope and the default qualifier. The other branches
 * read a property, map a value, filter a coroutine context element, test for null or set semantics
 * properties. The selector is the only state and never changes after construction, so an instance
 * always runs the same branch.
 */
package unnamed

import android.content.SharedPreferences
import com.selvarel.price.domain.databases.EditWidgetDatabase
import com.selvarel.price.domain.models.CryptoItem
import kotlin.coroutines.CoroutineContext

// Shared body for several small lambdas (Koin module definitions, mappers and
// callbacks); the selector picks which one runs.
class ModuleLambdaDispatcher(val selector: Int) : (Any?) -> Any? {
    /**
     * The when is used as an expression, so each branch's last value is the result. The setter,
     * callback, registration and semantics branches give Unit, selector 17 gives a Boolean, and
     * the rest give a value read from or derived from the argument. Because the parameter is Any?,
     * types are checked only at run time, through the casts inside each branch.
     */
    override operator fun invoke(p1: Any?): Any? = when (selector) {
            0 -> {
                (p1 as SettingsBuilder).fetchIntervalSeconds = 3600L
                Unit
            }

            1 -> {
                // Only checks that the argument is a PlacementScope and then returns Unit. Nothing
                // is read from the scope, so this branch affects the caller only by throwing when
                // given null or another type.
                p1 as PlacementScope
                Unit
            }

            2 -> {
                // Returns the argument unchanged, typed as a nullable PassThroughValue. Null
                // passes straight through, while a non-null value of any other type throws
                // ClassCastException.
                p1 as PassThroughValue?
            }

            3 -> {
                // Like selector 1, this is a type check on a CallbackEvent followed by Unit; the
                // event itself is never read.
                p1 as CallbackEvent
                Unit
            }

            // Reads the value property of a CatalogRow. The cast is to a non-null type, so a null
            // row throws before the property is reached.
            4 -> {
                (p1 as CatalogRow).value
            }

            5 -> {
                // Delegates to ItemMapper.map, so the result is whatever that mapper returns for
                // the Item. The cast rejects null and foreign types before the mapper sees them.
                ItemMapper.map(p1 as Item)
            }

            // Casts in two steps. The first cast accepts null or any coroutine context element and
            // throws for anything else. The safe cast then yields null unless the element is a
            // ServiceContextElement; for example, passing a CoroutineTagElement here returns null
            // rather than throwing.
            6 -> {
                (p1 as CoroutineContext.Element?) as? ServiceContextElement
            }

            // Mirrors selector 6 for CoroutineTagElement: null and other element types come back
            // as null, and only a matching element is returned.
            7 -> {
                (p1 as CoroutineContext.Element?) as? CoroutineTagElement
            }

            // Registers seventeen factory definitions, from StartupViewModel through
            // PriceAlertDao. run makes the passed builder the receiver, so this::register is that
            // builder's register, and also hands each definition to it as soon as it is built.
            8 -> {
                (p1 as ModuleBuilder).run {
                    // Every definition in this file follows one template: the root scope, the
                    // default qualifier, a type key and a kind that matches its wrapper. The kind
                    // is BeanKind.Factory inside Factory and BeanKind.Singleton inside Singleton,
                    // and a new entry should keep the two in step. No primary type appears twice
                    // across the file; only the type key and the instance id vary.
                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(StartupViewModel::class.java),
                            instance = InstanceFactory(12),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(PriceAlertViewModel::class.java),
                            instance = InstanceFactory(20),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(CryptoDetailViewModel::class.java),
                            instance = InstanceFactory(21),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(SearchViewModel::class.java),
                            instance = InstanceFactory(22),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(WidgetSetupViewModel::class.java),
                            instance = InstanceFactory(23),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(OnboardingViewModel::class.java),
                            instance = InstanceFactory(24),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(WatchListViewModel::class.java),
                            instance = InstanceFactory(25),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(SettingsViewModel::class.java),
                            instance = InstanceFactory(26),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(WidgetEditViewModel::class.java),
                            instance = InstanceFactory(27),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    // Within this branch the InstanceFactory ids cover 12 through 28 with none
                    // repeated, though not in listing order. After 28 here, the list drops back to
                    // 13 below.
                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(BatteryOptimizationHelper::class.java),
                            instance = InstanceFactory(28),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    // Ids restart at 13 here and climb to 19 for PriceAlertDao, filling the gap
                    // between StartupViewModel's 12 and PriceAlertViewModel's 20.
                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(SettingsDataStore::class.java),
                            instance = InstanceFactory(13),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(WallpaperViewModel::class.java),
                            instance = InstanceFactory(14),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(PaywallViewModel::class.java),
                            instance = InstanceFactory(15),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(CryptoListViewModel::class.java),
                            instance = InstanceFactory(16),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(InAppReviewHelper::class.java),
                            instance = InstanceFactory(17),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(CryptoDao::class.java),
                            instance = InstanceFactory(18),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(PriceAlertDao::class.java),
                            instance = InstanceFactory(19),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    // The results of also are discarded, and Unit is what the caller gets back
                    // from this branch.
                    Unit
                }
            }

            // Registers seven singleton definitions: SharedPreferences, the database, the local
            // store, the HTTP client provider, the API service factory and two API types.
            9 -> {
                (p1 as ModuleBuilder).run {
                    // SharedPreferences is the only entry in this branch built from an
                    // InstanceFactory. Its id, 29, is the highest InstanceFactory id in the file,
                    // and the next six entries use DefinitionLambda ids 0 to 5 in listing order.
                    Singleton(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(SharedPreferences::class.java),
                            instance = InstanceFactory(29),
                            kind = BeanKind.Singleton,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    // Across this file the DefinitionLambda ids 0 through 12 each appear exactly
                    // once, spread over selectors 9, 10, 11 and 14. The InstanceFactory ids 6
                    // through 29 likewise each appear once, so a new definition needs an id not
                    // already listed here.
                    Singleton(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(AppDatabase::class.java),
                            instance = DefinitionLambda(0),
                            kind = BeanKind.Singleton,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Singleton(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(LocalCryptoStore::class.java),
                            instance = DefinitionLambda(1),
                            kind = BeanKind.Singleton,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Singleton(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(HttpClientProvider::class.java),
                            instance = DefinitionLambda(2),
                            kind = BeanKind.Singleton,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Singleton(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(ApiServiceFactory::class.java),
                            instance = DefinitionLambda(3),
                            kind = BeanKind.Singleton,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Singleton(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(CoinGeckoApi::class.java),
                            instance = DefinitionLambda(4),
                            kind = BeanKind.Singleton,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Singleton(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(GoogleSheetsApi::class.java),
                            instance = DefinitionLambda(5),
                            kind = BeanKind.Singleton,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Unit
                }
            }

            // Registers seven factory definitions that mix both instance sources. CryptoRepository
            // and AppPrefs use DefinitionLambda 8 and 9, while the next five use InstanceFactory
            // ids.
            10 -> {
                (p1 as ModuleBuilder).run {
                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(CryptoRepository::class.java),
                            instance = DefinitionLambda(8),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(AppPrefs::class.java),
                            instance = DefinitionLambda(9),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    // From here the InstanceFactory ids run 6 to 10 in listing order, one per
                    // type, ending with AdManager at 10. These are the lowest InstanceFactory ids
                    // in the file.
                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(AppLaunchTracker::class.java),
                            instance = InstanceFactory(6),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(WatchListRepository::class.java),
                            instance = InstanceFactory(7),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(BillingHelper::class.java),
                            instance = InstanceFactory(8),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(CurrencyPropertiesRepository::class.java),
                            instance = InstanceFactory(9),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Factory(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(AdManager::class.java),
                            instance = InstanceFactory(10),
                            kind = BeanKind.Factory,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Unit
                }
            }

            // Registers two singletons, EditWidgetDatabase and WidgetUpdateScheduler, with
            // DefinitionLambda 6 and 7. Those ids fall between selector 9's 0 to 5 and selector
            // 10's 8 and 9, so the numbering does not follow selector order.
            11 -> {
                (p1 as ModuleBuilder).run {
                    Singleton(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(EditWidgetDatabase::class.java),
                            instance = DefinitionLambda(6),
                            kind = BeanKind.Singleton,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Singleton(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(WidgetUpdateScheduler::class.java),
                            instance = DefinitionLambda(7),
                            kind = BeanKind.Singleton,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Unit
                }
            }

            // Returns the name of a CryptoItem, the one model type this file imports from the
            // domain package. A null argument throws before the property is read.
            12 -> {
                (p1 as CryptoItem).name
            }

            // Returns the key of a KeyedEntry, making this another single-property reader like
            // selectors 4 and 12.
            13 -> {
                (p1 as KeyedEntry).key
            }

            // Registers three singletons, RemoteConfigHelper, UpdateChecker and
            // GetCryptoPricesUseCase, with DefinitionLambda 10, 11 and 12, the highest
            // DefinitionLambda ids in the file.
            14 -> {
                (p1 as ModuleBuilder).run {
                    Singleton(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(RemoteConfigHelper::class.java),
                            instance = DefinitionLambda(10),
                            kind = BeanKind.Singleton,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Singleton(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(UpdateChecker::class.java),
                            instance = DefinitionLambda(11),
                            kind = BeanKind.Singleton,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Singleton(
                        BeanDefinition(
                            scope = RootScopeRegistry.rootScope,
                            primaryType = TypeKeys.typeKeyOf(GetCryptoPricesUseCase::class.java),
                            instance = DefinitionLambda(12),
                            kind = BeanKind.Singleton,
                            qualifier = DefaultQualifier,
                        ),
                    ).also(this::register)

                    Unit
                }
            }

            15 -> {
                // Accepts a Boolean and ignores it, returning Unit. A null argument still throws,
                // because the cast is to non-null Boolean.
                p1 as Boolean
                Unit
            }

            16 -> {
                // This is the only branch that never touches p1. It calls the function held in
                // DefaultProvider.provider and returns that function's result, so the argument may
                // be anything, including null.
                DefaultProvider.provider.invoke()
            }

            17 -> {
                // Returns true exactly when the argument is null. No cast is made, so any non-null
                // value of any type gives false, for example 0 or an empty list.
                p1 == null
            }

            else -> {
                // Reached for every selector outside 0 to 17, negative values included. A mistyped
                // selector therefore lands here and throws on this cast unless the argument
                // happens to be a SemanticsScope.
                val scope = p1 as SemanticsScope
                // Both calls write to the scope passed in, the description first and then the
                // role, and neither value is taken from p1; the branch then returns Unit.
                SemanticsProps.setDescription(scope, "")
                SemanticsProps.setRole(scope, 5)
                Unit
            }
        }
}
