package unnamed

// Lines of UpdateCountryCoroutine.run moved here unchanged (this file is listed in
// tools/excluded.txt): they cancel the unique work through WorkManagerImpl internals (its
// configuration tracer, task executor and the internal operation launcher with a
// CancelWorkRunnable). UpdateCountryCoroutine calls the public WorkManager.cancelUniqueWork
// ("updateCountryWorkName"), which runs the same cancel-by-name operation.

private fun UpdateCountryCoroutineParts(worker: com.selvarel.price.data.workmanager.workers.UpdateCountryWorker) {
        with(worker) {
                // Cancel the "updateCountryWorkName" unique work.
                val workManager = WorkScheduler.getInstance(applicationContext)
                val tracer = workManager.configuration.tracer
                val serialExecutor = workManager.taskExecutor.serialExecutor
                OperationLauncher.launch(
                    tracer,
                    "CancelWorkByName_updateCountryWorkName",
                    serialExecutor,
                    SwitchTask(7, workManager)
                )
        }
}
