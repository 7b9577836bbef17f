package unnamed

// Lines of SettingsViewModel's init moved here unchanged (this file is listed in
// tools/excluded.txt): they open the DataStore<Preferences> through the inlined body of
// PreferenceDataStoreSingletonDelegate.getValue (its private instance, lock, produceMigrations and
// scope, DataStoreFactory's internal file store) and map its data with DataStore-internal flow
// operators. RiskWarningStore opens the same preferences DataStore through the public
// preferencesDataStore delegate and gives its flow (RiskWarningStore.data).

private fun SettingsViewModelParts(store: RiskWarningStore) {
        val context = store.context
        val storeDelegate = store.dataStoreDelegate
        // The preferences store is created lazily once, guarded by the delegate's lock
        val dataStore = storeDelegate.instance ?: synchronized(storeDelegate.lock) {
            if (storeDelegate.instance == null) {
                val applicationContext = context.applicationContext
                val produceMigrations = storeDelegate.produceMigrations
                storeDelegate.instance = PreferenceStoreFactory.create(
                    produceMigrations.invoke(applicationContext) as List<*>,
                    storeDelegate.scope,
                    ContextProducer(applicationContext, 16, storeDelegate)
                )
            }
            storeDelegate.instance!!
        }
        val data = (dataStore.fileStore as FileStore).getData()
        // riskWarning is assigned before the jobs below start, because they run on another
        // dispatcher.
        val riskWarning = TransformedFlow(TransformedFlow(data, 0, store), FlowErrorHandler(3, null, 1))
}
