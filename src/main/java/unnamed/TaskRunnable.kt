/*
 * Packs many small, unrelated jobs into one Runnable. The constructor fixes an integer kind, and
 * run() casts target and argument to the types that kind expects and performs that job:
 * work-constraint tracking, draining a serial executor, dispatching list diffs, chaining task
 * continuations, starting measurement, and more. Kinds 17 and 24 to 26 call the private helpers,
 * kind 14 drives workOnQueue, and any kind outside 0 to 28 falls to the failure-listener branch at
 * the end. Kinds 8, 10, 16 and 20 may post this same instance again, so its fields must stay valid
 * between runs. Kinds 10 and 14 also overwrite argument while running, and for kind 14 toString
 * reads that value.
 */
package unnamed

import android.app.Application
import android.app.job.JobScheduler
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Typeface
import android.os.BaseBundle
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import androidx.work.impl.model.WorkSpec
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.measurement.internal.zzag
import com.google.android.gms.measurement.internal.zzog
import com.google.android.material.behavior.SwipeDismissBehavior
import java.security.SecureRandom
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.EnumMap
import java.util.Random
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level

/**
 * argument is not fixed after construction: kinds 10 and 14 overwrite it during run. For kind 14,
 * toString reads it to show the task in progress.
 */
class TaskRunnable : Runnable {
    /**
     * Selects the branch taken by run() and toString(). It is set once by the constructor, while
     * target and argument stay writable public fields.
     */
    @JvmField
    val kind: Int

    /**
     * First operand, whose type depends on kind: for example a SerialExecutor for kind 14 or the
     * Throwable to resume with for kind 9. If the value does not match the kind, run fails with a
     * ClassCastException at the cast.
     */
    @JvmField
    var target: Any? = null

    /**
     * Second operand. Kind 10 replaces it with each next task taken from the dispatcher. Kind 14
     * holds the task currently running in it and sets it to null between tasks.
     */
    @JvmField
    var argument: Any? = null

    /**
     * The no-argument form gives kind 28. Both fields start null, and kind 28 casts argument to a
     * non-null EventRecorder, so target and argument must be assigned through the public fields
     * before run.
     */
    constructor() {
        this.kind = 28
    }

    /**
     * Generic form for any kind; target and argument are stored exactly as given.
     */
    constructor(kind: Int, target: Any?, argument: Any?, flag: Boolean) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    /**
     * Takes argument before kind and target, the reverse of the form above. Each object must be
     * matched to the field that the chosen kind casts, or run throws at the cast.
     */
    constructor(argument: Any?, kind: Int, target: Any?) {
        this.kind = kind
        this.argument = argument
        this.target = target
    }

    /**
     * Fixes kind 23. target is the referrer connection, which supplies the referrer runtime and
     * the package name; argument is the service that receives the request.
     */
    constructor(target: ReferrerConnection?, argument: ReferrerService?, source: ReferrerConnection?) {
        this.kind = 23
        this.argument = argument
        this.target = target
    }

    /**
     * Fixes kind 18, which completes the continuation in target from the outcome of the future in
     * argument.
     */
    constructor(argument: ObservedFuture<*>, target: SuspendedContinuation<*>?) {
        this.kind = 18
        this.argument = argument
        this.target = target
    }

    /**
     * Fixes kind 14, the serial executor's worker. argument starts null and later holds the task
     * being run.
     */
    constructor(target: SerialExecutor?) {
        this.kind = 14
        this.target = target
    }

    /**
     * Fixes kind 16, which keeps posting itself to the view for as long as the behaviour's drag
     * helper reports more settling.
     */
    constructor(target: SwipeDismissBehavior<*>?, argument: View?, flag: Boolean) {
        this.kind = 16
        this.target = target
        this.argument = argument
    }

    /**
     * Fixes kind 8, which waits for the recover animation and for any running item animations
     * before it reports the swipe.
     */
    constructor(target: TouchHelper?, argument: RecoverAnimation?, mode: Int) {
        this.kind = 8
        this.target = target
        this.argument = argument
    }

    /**
     * Used by kind 17. Looks up the WorkSpec for the id in argument. When the spec exists and its
     * c() check returns true, starts a constraints listener job for it and records both the spec
     * and the job under the spec's generational id.
     */
    private fun trackWorkSpec() {
        val processor = (this.target as ForegroundDispatcher).workManager.processor
        val workSpecId = this.argument as String?
        val lock = processor.lock
        // The wrapper is read while holding the processor's lock. A missing wrapper yields null,
        // and then nothing is tracked.
        val workSpec: WorkSpec? = synchronized(lock) {
            val wrapper = processor.getWorkerWrapper(workSpecId)
            if (wrapper != null) wrapper.workSpec else null
        }
        if (workSpec != null && workSpec.c()) {
            val dispatcherLock = (this.target as ForegroundDispatcher).lock
            // Both maps are written under the dispatcher's lock, so the spec and its job are added
            // together. A second call for the same generational id replaces both stored entries.
            synchronized(dispatcherLock) {
                (this.target as ForegroundDispatcher).workSpecsById[WorkSpecIds.generationalId(workSpec)] = workSpec
                val dispatcher = this.target as ForegroundDispatcher
                // The listener reports back to the dispatcher itself and runs on the task
                // executor's dispatcher.
                val job = ConstraintsListener.listen(
                    dispatcher.constraintsTracker,
                    workSpec,
                    dispatcher.taskExecutor.dispatcher,
                    dispatcher
                )
                (this.target as ForegroundDispatcher).trackedJobs[WorkSpecIds.generationalId(workSpec)] = job
            }
        }
    }

    /**
     * Used by kind 25: target is the service binder and argument the connection. All the work runs
     * while holding the connection's monitor, so these state changes do not interleave with other
     * code that locks the same object.
     */
    private fun handleServiceConnected() {
        val connection = this.argument as MessengerConnection
        val iBinder = this.target as IBinder?
        synchronized(connection) {
            // A null binder skips to the final disconnect, which uses the message "Null service
            // connection".
            if (iBinder != null) {
                try {
                    connection.messenger = MessengerWrapper(iBinder)
                } catch (remoteException: RemoteException) {
                    // If wrapping the binder throws, the connection is disconnected with the
                    // exception's message and its state is left as it was.
                    connection.disconnect(remoteException.message)
                    return
                }
                // The state is set before the ConnectionTask is queued on the client's executor,
                // so that task already sees the new value.
                connection.state = 2
                (connection.client.executor as ScheduledExecutorService).execute(ConnectionTask(connection, 0))
                return
            }
            connection.disconnect("Null service connection")
        }
    }

    /**
     * Used by kind 24. Calls the holder's complete listener with the task in argument. The
     * listener is read and called under the same lock that guards it, and a null listener means no
     * call is made.
     */
    private fun notifyCompleteListener() {
        synchronized((this.target as TaskListenerHolder).lock) {
            ((this.target as TaskListenerHolder).listener as TaskCompleteListener?)?.onComplete(this.argument as GmsTask?)
        }
    }

    /**
     * Kind 26 brings up the measurement runtime on its worker thread. The steps run in a fixed
     * order. First, components are created and registered. Next, utils, prefs, app identity and
     * the job holder are each initialized once, behind a "Can't initialize twice" guard. The
     * counters are then compared and ready is set. Only after that do consent, identity storage,
     * upload and trigger setup run, and initCompletedPref is written true as the very last step.
     */
    private fun initializeMeasurement() {
        val runtime = this.target as MeasurementRuntime
        val scheduler = runtime.scheduler
        MeasurementRuntime.verifyComponent(scheduler)
        // The caller must already be on the scheduler's worker thread; every later
        // checkOnWorkerThread call in this method relies on the same thread.
        scheduler.checkOnWorkerThread()
        // The session monitor, identity, network component and service client are created and
        // registered here, before the init steps below read them back from runtime.
        val sessionMonitor = SessionMonitor(runtime)
        sessionMonitor.initialize()
        runtime.sessionMonitor = sessionMonitor
        val params = this.argument as InitParams
        val configVersion = params.configVersion
        val identity = AppIdentity(runtime)
        // A fresh identity starts with no pending ad id time and no current instance id. Kind 28
        // is the branch that later sets currentInstanceId.
        identity.pendingAdIdTime = 0L
        identity.currentInstanceId = null
        identity.configVersion = configVersion
        identity.register()
        runtime.appIdentity = identity
        val network = NetworkComponent(runtime)
        network.register()
        runtime.network = network
        val serviceClient = ServiceClient(runtime)
        serviceClient.register()
        runtime.serviceClient = serviceClient

        val utils = runtime.utils
        // Each of the four init steps follows the same pattern: throw if already initialized, do
        // its setup, increment registeredCount, then set initialized. A second call of this method
        // therefore throws at the utils step.
        if (utils.initialized) {
            throw IllegalStateException("Can't initialize twice")
        }
        utils.checkOnWorkerThread()
        // SecureRandom supplies the random id seed, and a zero draw is repeated once.
        val random: Random = SecureRandom()
        var nextLong = random.nextLong()
        if (nextLong == 0L) {
            nextLong = random.nextLong()
            if (nextLong == 0L) {
                utils.logger().warn.log("Utils falling back to Random for random id")
            }
        }
        utils.randomIdSeed.set(nextLong)
        (utils.runtime as MeasurementRuntime).registeredCount.incrementAndGet()
        utils.initialized = true

        val prefs = runtime.prefs
        if (prefs.initialized) {
            throw IllegalStateException("Can't initialize twice")
        }
        // Preferences use a fixed file name opened with mode 0. has_been_opened reads false on the
        // first run and is then written true, so later runs see true.
        prefs.preferences = (prefs.runtime as MeasurementRuntime).context
            .getSharedPreferences("com.google.android.gms.measurement.prefs", 0)
        prefs.hasBeenOpened = prefs.preferences.getBoolean("has_been_opened", false)
        if (!prefs.hasBeenOpened) {
            val edit = prefs.preferences.edit()
            edit.putBoolean("has_been_opened", true)
            edit.apply()
        }
        // The monitoring interval flag is clamped at zero: a flag of -5 gives 0, while 3600000
        // stays 3600000.
        val interval = Math.max(0L, MeasurementFlags.monitoringInterval.get(null) as Long)
        prefs.healthMonitor = PrefsHealthMonitor(prefs, interval)
        (prefs.runtime as MeasurementRuntime).registeredCount.incrementAndGet()
        prefs.initialized = true

        val appIdentity = runtime.appIdentity
        if (appIdentity.initialized) {
            throw IllegalStateException("Can't initialize twice")
        }
        // owner is the runtime that this identity belongs to; its context provides the package
        // name and the package manager.
        val owner = appIdentity.runtime as MeasurementRuntime
        val ownerContext = owner.context
        val resourcePackage = owner.resourcePackage
        val packageName = ownerContext.packageName
        val appContext = owner.context
        val packageManager = appContext.packageManager
        val fallbackAppId = ""
        // Defaults used when a lookup fails: installer "unknown", version name "Unknown", version
        // code Int.MIN_VALUE, and app name "Unknown".
        var installer: String? = "unknown"
        var versionName: String? = "Unknown"
        var versionCode = Int.MIN_VALUE
        var appName: String
        // Without a package manager every field keeps its default, and instantApp is later set to
        // 0.
        if (packageManager == null) {
            val logger = appIdentity.logger()
            val safeId = MeasurementLogger.safeId(packageName)
            logger.error.logArg(safeId, "PackageManager is null, app identity information might be inaccurate. appId")
            installer = "unknown"
            versionName = "Unknown"
            appName = "Unknown"
        } else {
            try {
                // If this call throws IllegalArgumentException, the error is logged and installer
                // keeps "unknown".
                installer = packageManager.getInstallerPackageName(packageName)
            } catch (illegalArgumentException: IllegalArgumentException) {
                val logger = appIdentity.logger()
                val safeId = MeasurementLogger.safeId(packageName)
                logger.error.logArg(safeId, "Error retrieving app installer package name. appId")
            }
            // A null installer is recorded as "manual_install", and the one installer name tested
            // here is stored as an empty string. Any other name is kept as it is.
            if (installer == null) {
                installer = "manual_install"
            } else if ("com.android.vending" == installer) {
                installer = ""
            }
            appName = "Unknown"
            try {
                // On success, the label, version name and version code replace the defaults; an
                // empty label still yields "Unknown". A NameNotFoundException keeps all the
                // defaults and is logged together with the current app name.
                val packageInfo = packageManager.getPackageInfo(appContext.packageName, 0)
                if (packageInfo != null) {
                    val applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo)
                    appName = if (!TextUtils.isEmpty(applicationLabel)) applicationLabel.toString() else "Unknown"
                    versionName = packageInfo.versionName
                    versionCode = packageInfo.versionCode
                } else {
                    appName = "Unknown"
                }
            } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
                val logger = appIdentity.logger()
                val safeId = MeasurementLogger.safeId(packageName)
                logger.error.logArgs(safeId, appName, "Error retrieving package info. appId, appName")
            }
        }
        appIdentity.packageName = packageName
        appIdentity.installerPackageName = installer
        appIdentity.appVersion = versionName
        appIdentity.appVersionCode = versionCode
        appIdentity.appName = appName
        appIdentity.versionTimestamp = 0L
        // initAppId counts only when it is non-empty and the origin is "am"; in that case it seeds
        // admobAppId further down.
        val initAppId = owner.initAppId
        val useInitAppId = !TextUtils.isEmpty(initAppId) && "am" == owner.origin
        // measurementState() only chooses which message is logged. Only state 0 counts as
        // collection enabled. Any state outside 0 to 8 logs both a disabled notice and an internal
        // error.
        val state = owner.measurementState()
        when (state) {
            0 -> appIdentity.logger().verbose.log("App measurement collection enabled")
            1 -> appIdentity.logger().info.log("App measurement deactivated via the manifest")
            2 -> appIdentity.logger().verbose.log("App measurement deactivated via the init parameters")
            3 -> appIdentity.logger().info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)")
            4 -> appIdentity.logger().info.log("App measurement disabled via the manifest")
            5 -> appIdentity.logger().verbose.log("App measurement disabled via the init parameters")
            6 -> appIdentity.logger().alert
                .log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics")
            7 -> appIdentity.logger().info.log("App measurement disabled via the global data collection setting")
            8 -> appIdentity.logger().info.log("App measurement disabled due to denied storage consent")
            else -> {
                appIdentity.logger().info.log("App measurement disabled")
                appIdentity.logger().internalError.log("Invalid scion state in identity")
            }
        }
        val collectionEnabled = state == 0
        appIdentity.googleAppId = ""
        appIdentity.admobAppId = ""
        // admobAppId is first reset to empty and then to initAppId when that is allowed. A later
        // successful google_app_id read overwrites it with the admob_app_id resource, or with null
        // when that resource is missing.
        if (useInitAppId) {
            appIdentity.admobAppId = initAppId
        }
        var safelisted: List<String>? = null
        try {
            Checks.checkNotNull(appContext)
            val resources = appContext.resources
            // The resource package is resourcePackage when it is non-empty, otherwise the
            // context's default package name. An identifier of 0 means no such resource exists,
            // which gives null.
            val identifier = resources.getIdentifier(
                "google_app_id",
                "string",
                if (!TextUtils.isEmpty(resourcePackage)) resourcePackage else ResourcePackages.defaultPackageName(appContext)
            )
            val string: String? = if (identifier != 0) {
                try {
                    resources.getString(identifier)
                } catch (notFoundException: Resources.NotFoundException) {
                    null
                }
            } else {
                null
            }
            // When google_app_id is missing or empty, fallbackAppId is stored and the admob_app_id
            // lookup is skipped.
            appIdentity.googleAppId = if (!TextUtils.isEmpty(string)) string else fallbackAppId
            if (!TextUtils.isEmpty(string)) {
                Checks.checkNotNull(appContext)
                val resources2 = appContext.resources
                val identifier2 = resources2.getIdentifier(
                    "admob_app_id",
                    "string",
                    if (TextUtils.isEmpty(resourcePackage)) ResourcePackages.defaultPackageName(appContext) else resourcePackage
                )
                appIdentity.admobAppId = if (identifier2 != 0) {
                    try {
                        resources2.getString(identifier2)
                    } catch (notFoundException: Resources.NotFoundException) {
                        null
                    }
                } else {
                    null
                }
            }
            // The enabled message shows googleAppId, or admobAppId when googleAppId is empty.
            if (collectionEnabled) {
                appIdentity.logger().verbose.logArgs(
                    appIdentity.packageName,
                    if (TextUtils.isEmpty(appIdentity.googleAppId)) appIdentity.admobAppId else appIdentity.googleAppId,
                    "App measurement enabled for app package, google app id"
                )
            }
        } catch (illegalStateException: IllegalStateException) {
            // An IllegalStateException anywhere in the lookup is logged with the package's safe
            // id. googleAppId and admobAppId keep whatever values were assigned before the throw.
            val logger = appIdentity.logger()
            val safeId = MeasurementLogger.safeId(packageName)
            logger.error.logArgs(safeId, illegalStateException, "Fetching Google App Id failed with exception. appId")
        }
        // safelistedEvents starts null and is set only by the checks that follow.
        appIdentity.safelistedEvents = null
        val ownerConfig = owner.config
        Checks.checkNotEmpty("analytics.safelisted_events")
        // The metadata value under analytics.safelisted_events is read as an int resource id for a
        // string array. A null bundle is logged, and a missing key leaves the list null.
        val metadata: BaseBundle? = ownerConfig.metadata()
        val resourceId: Int? = if (metadata == null) {
            ownerConfig.logger().error.log("Failed to load metadata: Metadata bundle is null")
            null
        } else if (metadata.containsKey("analytics.safelisted_events")) {
            metadata.getInt("analytics.safelisted_events")
        } else {
            null
        }
        if (resourceId != null) {
            try {
                // A resource id that does not resolve is logged, and the list stays null.
                val stringArray = (ownerConfig.runtime as MeasurementRuntime).context.resources.getStringArray(resourceId)
                if (stringArray != null) {
                    safelisted = Arrays.asList(*stringArray)
                }
            } catch (notFoundException: Resources.NotFoundException) {
                ownerConfig.logger().error.logArg(notFoundException, "Failed to load string array from metadata: resource not found")
            }
        }
        // An empty list is ignored with a warning and leaves safelistedEvents null; a null list
        // also leaves it null.
        if (safelisted != null) {
            if (safelisted.isEmpty()) {
                appIdentity.logger().alert.log("Safelisted event list is empty. Ignoring")
            } else {
                // The list is only taken when every entry is a valid event name.
                var allValid = true
                for (name in safelisted) {
                    if (!appIdentity.utils().isValidName("safelisted event", name)) {
                        allValid = false
                        break
                    }
                }
                if (allValid) {
                    appIdentity.safelistedEvents = safelisted
                }
            }
        } else {
            appIdentity.safelistedEvents = safelisted
        }
        // instantApp is 1 for an instant app and 0 otherwise, including the case where no package
        // manager was available.
        if (packageManager != null) {
            appIdentity.instantApp = if (InstantApps.isInstantApp(appContext)) 1 else 0
        } else {
            appIdentity.instantApp = 0
        }
        (appIdentity.runtime as MeasurementRuntime).registeredCount.incrementAndGet()
        appIdentity.initialized = true

        // The job holder is created, registered and then initialized here behind the same
        // once-only guard. The scheduler service is looked up under the name "jobscheduler", and
        // the result may be null.
        val jobHolder = JobSchedulerHolder(runtime)
        jobHolder.register()
        runtime.jobHolder = jobHolder
        if (jobHolder.initialized) {
            throw IllegalStateException("Can't initialize twice")
        }
        jobHolder.jobScheduler = (jobHolder.runtime as MeasurementRuntime).context.getSystemService("jobscheduler") as JobScheduler?
        (jobHolder.runtime as MeasurementRuntime).registeredCount.incrementAndGet()
        jobHolder.initialized = true

        val logger = runtime.logger
        MeasurementRuntime.verifyComponent(logger)
        val version: Long = 114010L
        val info = logger.info
        info.logArg(version, "App measurement initialized, version")
        MeasurementRuntime.verifyComponent(logger)
        info.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE")
        val appPackage = identity.getAppPackageName()
        // The debug-mode hint is logged only when no initAppId was given. isDebugApp compares the
        // app package with the configured debug package, and the result chooses between the enable
        // and disable instructions.
        val noInitAppId = TextUtils.isEmpty(runtime.initAppId)
        val config = runtime.config
        if (noInitAppId) {
            if (utils.isDebugApp(appPackage, config.debugAppPackage)) {
                MeasurementRuntime.verifyComponent(logger)
                info.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.")
            } else {
                MeasurementRuntime.verifyComponent(logger)
                info.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app $appPackage")
            }
        }
        MeasurementRuntime.verifyComponent(logger)
        logger.debug.log("Debug-level message logging enabled")
        // Each component init above increments registeredCount. A mismatch with componentCount is
        // logged but does not stop startup, and ready is set either way.
        val componentCount = runtime.componentCount
        val registeredCount = runtime.registeredCount
        if (componentCount != registeredCount.get()) {
            MeasurementRuntime.verifyComponent(logger)
            val expected: Int = runtime.componentCount
            val actual: Int = registeredCount.get()
            logger.error.logArgs(expected, actual, "Not all components initialized")
        }
        // From here on the runtime is marked ready. The remaining steps set up receivers, consent,
        // stored ids, uploads and trigger fetching.
        runtime.ready = true

        val initParameters = params.initParameters
        val scheduler2 = runtime.scheduler
        MeasurementRuntime.verifyComponent(scheduler2)
        scheduler2.checkOnWorkerThread()
        val batchesFlag = MeasurementFlags.uploadBatches
        val batchesEnabled = config.isFlagEnabled(null, batchesFlag) && runtime.requireUploadController().status() == 2
        FlagsLoader.ensureLoaded()
        var triggersEnabled = false
        if (config.isFlagEnabled(null, MeasurementFlags.triggerUris)) {
            MeasurementRuntime.verifyHelper(utils)
            utils.checkOnWorkerThread()
            if (utils.getTriggerMode() == 1L) {
                triggersEnabled = true
            }
        }
        // The app receiver is registered when trigger mode 1 is active or batches are enabled. The
        // batches action is added whenever the batches flag is on, even when the upload
        // controller's status did not enable batches.
        if (triggersEnabled || batchesEnabled) {
            MeasurementRuntime.verifyHelper(utils)
            utils.checkOnWorkerThread()
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")
            val utilsRuntime = utils.runtime as MeasurementRuntime
            if (utilsRuntime.config.isFlagEnabled(null, batchesFlag)) {
                intentFilter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE")
            }
            val receiver = AppReceiver(utilsRuntime)
            ReceiverCompat.register(utilsRuntime.context, receiver, intentFilter)
            utils.logger().debug.log("Registered app receiver")
        }
        // With batches enabled, an upload is scheduled after the delay given by the uploadDelay
        // flag.
        if (batchesEnabled) {
            runtime.requireUploadController().scheduleDelay(MeasurementFlags.uploadDelay.get(null) as Long?)
        }

        MeasurementRuntime.verifyHelper(prefs)
        // consent starts as the stored value and is replaced when a default is chosen below.
        // Either way, it is applied once this block ends.
        var consent = prefs.getConsent()
        val adStorage = config.getConsentDefault("google_analytics_default_allow_ad_storage", false)
        val analyticsStorage = config.getConsentDefault("google_analytics_default_allow_analytics_storage", false)
        val uninitialized = ConsentStatus.UNINITIALIZED
        val analyticsType = ConsentType.ANALYTICS_STORAGE
        val recorder = runtime.eventRecorder
        var defaultConsent: ConsentSettings? = null
        // The manifest defaults are used only when at least one of them is set and
        // isSourceAllowed(-10, stored consent_source) is true, where the stored source defaults to
        // 100. Otherwise consent comes from the branches for stored consent or init parameters.
        if ((adStorage == uninitialized && analyticsStorage == uninitialized) ||
            !ConsentSettings.isSourceAllowed(-10, prefs.sharedPrefs().getInt("consent_source", 100))
        ) {
            if (!TextUtils.isEmpty(runtime.requireAppIdentity().getGmpAppId()) &&
                consent.source.let { it == 0 || it == 30 || it == 10 || it == 30 || it == 30 || it == 40 }
            ) {
                MeasurementRuntime.verifyService(recorder)
                recorder.setConsent(ConsentSettings(-10), false)
            } else if (TextUtils.isEmpty(runtime.requireAppIdentity().getGmpAppId()) && initParameters != null) {
                val paramsBundle = initParameters.y
                if (paramsBundle != null && ConsentSettings.isSourceAllowed(30, prefs.sharedPrefs().getInt("consent_source", 100))) {
                    val fromParams = ConsentSettings.fromBundle(30, paramsBundle)
                    for (status in fromParams.states.values) {
                        if (status != uninitialized) {
                            defaultConsent = fromParams
                            break
                        }
                    }
                }
            }
        } else {
            // Both manifest defaults are placed in one settings object with source -10.
            val states = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java)
            states[ConsentType.AD_STORAGE] = adStorage
            states[analyticsType] = analyticsStorage
            defaultConsent = ConsentSettings(states, -10)
        }
        // A chosen default is saved with setConsent(..., true) and becomes the consent applied
        // next.
        if (defaultConsent != null) {
            MeasurementRuntime.verifyService(recorder)
            recorder.setConsent(defaultConsent, true)
            consent = defaultConsent
        }
        MeasurementRuntime.verifyService(recorder)
        recorder.applyConsent(consent)

        prefs.checkOnWorkerThread()
        // The DMA source is parsed from the stored dma_consent_settings string. It decides whether
        // the manifest or init-parameter ad-user-data defaults may apply.
        val dmaSource = DmaSettings.parse(prefs.sharedPrefs().getString("dma_consent_settings", null)).source
        val adPersonalization = config.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true)
        // The ad personalization default is only logged here, and only when it is set.
        if (adPersonalization != uninitialized) {
            MeasurementRuntime.verifyComponent(logger)
            logger.verbose.logArg(adPersonalization, "Default ad personalization consent from Manifest")
        }
        val adUserData = config.getConsentDefault("google_analytics_default_allow_ad_user_data", true)
        val recorderRuntime = recorder.runtime as MeasurementRuntime
        // This is a three-way choice. If the manifest ad-user-data default is set and source -10
        // is allowed, it is used with source -10. Otherwise, if there is a GMP app id and the DMA
        // source is 0 or 30, a settings object with no values and source -10 is stored. Otherwise,
        // the init-parameter path applies.
        if (adUserData != uninitialized && ConsentSettings.isSourceAllowed(-10, dmaSource)) {
            MeasurementRuntime.verifyService(recorder)
            val states = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java)
            states[ConsentType.AD_USER_DATA] = adUserData
            recorder.setDmaSettings(DmaSettings(states, -10, null, null), true)
        } else if (!TextUtils.isEmpty(runtime.requireAppIdentity().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
            MeasurementRuntime.verifyService(recorder)
            recorder.setDmaSettings(DmaSettings(null as Boolean?, -10, null as Boolean?, null as String?), true)
        } else {
            if (TextUtils.isEmpty(runtime.requireAppIdentity().getGmpAppId()) && initParameters != null) {
                val paramsBundle = initParameters.y
                if (paramsBundle != null && ConsentSettings.isSourceAllowed(30, dmaSource)) {
                    val fromParams = DmaSettings.fromBundle(30, paramsBundle)
                    for (status in fromParams.states.values) {
                        if (status != uninitialized) {
                            MeasurementRuntime.verifyService(recorder)
                            recorder.setDmaSettings(fromParams, true)
                            break
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(runtime.requireAppIdentity().getGmpAppId()) && initParameters != null) {
                val paramsBundle = initParameters.y
                // The user property is written only when personalizedAdsPref has no stored value
                // and the bundle gives a non-null answer. The Boolean is stored as its string
                // form, "true" or "false".
                if (paramsBundle != null && prefs.personalizedAdsPref.get() == null) {
                    val allowPersonalizedAds = DmaSettings.adPersonalizationFrom(paramsBundle)
                    if (allowPersonalizedAds != null) {
                        MeasurementRuntime.verifyService(recorder)
                        val value = allowPersonalizedAds.toString()
                        val currentTimeMillis = System.currentTimeMillis()
                        recorder.setUserProperty(initParameters.w, "allow_personalized_ads", value, false, currentTimeMillis)
                    }
                }
            }
        }

        // TCF handling stays on unless the metadata flag is explicitly false; a missing value
        // counts as enabled.
        val tcfEnabled = config.getBoolean("google_analytics_tcf_data_enabled")
        if (tcfEnabled == null || tcfEnabled) {
            MeasurementRuntime.verifyComponent(logger)
            logger.debug.log("TCF client enabled.")
            MeasurementRuntime.verifyService(recorder)
            recorder.checkOnWorkerThread()
            recorder.logger().debug.log("Register tcfPrefChangeListener.")
            // The listener and its DelayedTask are created once per recorder, while registration
            // with the default shared preferences runs on every pass through here.
            if (recorder.tcfPrefListener == null) {
                recorder.tcfTask = DelayedTask(recorder, recorderRuntime, 2)
                val listener = TcfPreferenceListener()
                listener.recorder = recorder
                recorder.tcfPrefListener = listener
            }
            recorder.prefs().defaultSharedPreferences().registerOnSharedPreferenceChangeListener(recorder.tcfPrefListener)
            MeasurementRuntime.verifyService(recorder)
            // The current TCF data is applied immediately instead of waiting for a preference
            // change.
            recorder.applyTcfData()
        }

        val firstOpenPref = prefs.firstOpenPref
        val firstOpen = firstOpenPref.get()
        val startTime = runtime.startTime
        // A firstOpen of 0 means nothing has been stored yet. The runtime start time is then
        // persisted, and later runs keep it unless the app id change below resets it.
        if (firstOpen == 0L) {
            MeasurementRuntime.verifyComponent(logger)
            val persisted: Long = startTime
            logger.verbose.logArg(persisted, "Persisting first open")
            firstOpenPref.set(startTime)
        }
        MeasurementRuntime.verifyService(recorder)
        val referrer = recorder.installReferrer
        // The stored install referrer is cleared when the referrer service is both supported and
        // available.
        if (referrer.isSupported() && referrer.isServiceAvailable()) {
            val referrerPrefs = referrer.runtime.prefs
            MeasurementRuntime.verifyHelper(referrerPrefs)
            referrerPrefs.installReferrerPref.set(null)
        }

        // When uploading is not possible, only diagnostics run, and only if measurement is
        // enabled. They report missing INTERNET or ACCESS_NETWORK_STATE permissions, then a
        // disabled receiver or service for callers that are neither instant apps nor the analytics
        // process, and finally a closing error.
        if (!runtime.isUploadPossible()) {
            if (runtime.isEnabled()) {
                MeasurementRuntime.verifyHelper(utils)
                if (!utils.hasPermission("android.permission.INTERNET")) {
                    MeasurementRuntime.verifyComponent(logger)
                    logger.error.log("App is missing INTERNET permission")
                }
                if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    MeasurementRuntime.verifyComponent(logger)
                    logger.error.log("App is missing ACCESS_NETWORK_STATE permission")
                }
                val runtimeContext = runtime.context
                if (!PackageManagerWrapper.of(runtimeContext).isInstantAppCaller() && !config.isAnalyticsProcess()) {
                    if (!MeasurementUtils.isReceiverEnabled(runtimeContext)) {
                        MeasurementRuntime.verifyComponent(logger)
                        logger.error.log("AppMeasurementReceiver not registered/enabled")
                    }
                    if (!MeasurementUtils.isServiceEnabled(runtimeContext)) {
                        MeasurementRuntime.verifyComponent(logger)
                        logger.error.log("AppMeasurementService not registered/enabled")
                    }
                }
                MeasurementRuntime.verifyComponent(logger)
                logger.error.log("Uploading is not possible. App measurement disabled")
            }
        } else {
            // hasAppId becomes false only when both the GMP app id and the admob app id are empty,
            // and in that case the stored ids are left untouched.
            val noGmpAppId = TextUtils.isEmpty(runtime.requireAppIdentity().getGmpAppId())
            val instanceIdPref = prefs.instanceIdPref
            var hasAppId = true
            if (noGmpAppId) {
                val currentIdentity = runtime.requireAppIdentity()
                currentIdentity.checkInitialized()
                if (TextUtils.isEmpty(currentIdentity.admobAppId)) {
                    hasAppId = false
                }
            }
            if (hasAppId) {
                runtime.ensureIdentity()
                val gmpAppId = runtime.requireAppIdentity().getGmpAppId()
                prefs.checkOnWorkerThread()
                val storedGmpAppId = prefs.sharedPrefs().getString("gmp_app_id", null)
                val currentIdentity = runtime.requireAppIdentity()
                currentIdentity.checkInitialized()
                val admobAppId = currentIdentity.admobAppId
                prefs.checkOnWorkerThread()
                // On an app id change, all shared preferences are cleared except
                // measurement_enabled. The database, the service connection, the first-open time
                // and the instance id are reset as well.
                if (MeasurementUtils.appIdsChanged(gmpAppId, storedGmpAppId, admobAppId, prefs.sharedPrefs().getString("admob_app_id", null))) {
                    MeasurementRuntime.verifyComponent(logger)
                    logger.info.log("Rechecking which service to use due to a GMP App Id change")
                    prefs.checkOnWorkerThread()
                    prefs.checkOnWorkerThread()
                    // measurement_enabled is read before the clear. An absent key gives null, and
                    // then nothing is written back.
                    val measurementEnabled: Boolean? = if (prefs.sharedPrefs().contains("measurement_enabled")) {
                        prefs.sharedPrefs().getBoolean("measurement_enabled", true)
                    } else {
                        null
                    }
                    val edit = prefs.sharedPrefs().edit()
                    edit.clear()
                    edit.apply()
                    if (measurementEnabled != null) {
                        prefs.checkOnWorkerThread()
                        val edit2 = prefs.sharedPrefs().edit()
                        edit2.putBoolean("measurement_enabled", measurementEnabled)
                        edit2.apply()
                    }
                    runtime.requireDatabase().resetDatabase()
                    runtime.serviceClient.disconnect()
                    runtime.serviceClient.resetConnection()
                    firstOpenPref.set(startTime)
                    instanceIdPref.set(null)
                }
                // The current ids are stored every time, so the next start compares against these
                // values.
                val newGmpAppId = runtime.requireAppIdentity().getGmpAppId()
                prefs.checkOnWorkerThread()
                val edit3 = prefs.sharedPrefs().edit()
                edit3.putString("gmp_app_id", newGmpAppId)
                edit3.apply()
                val latestIdentity = runtime.requireAppIdentity()
                latestIdentity.checkInitialized()
                val newAdmobAppId = latestIdentity.admobAppId
                prefs.checkOnWorkerThread()
                val edit4 = prefs.sharedPrefs().edit()
                edit4.putString("admob_app_id", newAdmobAppId)
                edit4.apply()
            }
            // Without analytics-storage consent, the stored instance id is dropped before the
            // recorder receives it.
            if (!prefs.getConsent().isGranted(analyticsType)) {
                instanceIdPref.set(null)
            }
            MeasurementRuntime.verifyService(recorder)
            recorder.applyPreference(instanceIdPref.get())
            MeasurementRuntime.verifyHelper(utils)
            // Loading the class only tests whether it is present. When it is absent and rollouts
            // are stored, they are cleared with a warning.
            try {
                (utils.runtime as MeasurementRuntime).context.classLoader.loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig")
            } catch (classNotFoundException: ClassNotFoundException) {
                val rolloutsPref = prefs.rolloutsPref
                if (!TextUtils.isEmpty(rolloutsPref.get())) {
                    MeasurementRuntime.verifyComponent(logger)
                    logger.warn.log("Remote config removed with active feature rollouts")
                    rolloutsPref.set(null)
                }
            }
            // Same test as hasAppId, read again after the possible reset above. Without either id,
            // collection setup is skipped.
            var canStart = true
            if (TextUtils.isEmpty(runtime.requireAppIdentity().getGmpAppId())) {
                val currentIdentity = runtime.requireAppIdentity()
                currentIdentity.checkInitialized()
                if (TextUtils.isEmpty(currentIdentity.admobAppId)) {
                    canStart = false
                }
            }
            if (canStart) {
                val enabled = runtime.isEnabled()
                val preferences = prefs.preferences
                // deferred_analytics_collection is written only when the key is not yet stored and
                // the metadata does not deactivate collection. It stores the opposite of
                // isEnabled(), so an enabled runtime stores false.
                if (preferences == null || !preferences.contains("deferred_analytics_collection")) {
                    val deactivated = config.getBoolean("firebase_analytics_collection_deactivated")
                    if (!(deactivated != null && deactivated)) {
                        prefs.setDeferredCollection(!enabled)
                    }
                }
                if (enabled) {
                    MeasurementRuntime.verifyService(recorder)
                    recorder.onCollectionEnabled()
                }
                val sessionManager = runtime.sessionManager
                MeasurementRuntime.verifyService(sessionManager)
                // The activity timer restarts. An app instance id fetch is requested with a new
                // AtomicReference whose result is not kept here. A ServiceTask created with 12
                // carries the app metadata and the stored consent bundle to the service.
                sessionManager.activityTimer.restart()
                runtime.requireServiceClient().fetchAppInstanceId(AtomicReference<String>())
                val client = runtime.requireServiceClient()
                val consentBundle = prefs.consentBundlePref.getBundle()
                client.checkOnWorkerThread()
                client.checkInitialized()
                val appMetadata = client.buildAppMetadata(false)
                client.runOnService(ServiceTask(client, appMetadata, consentBundle, 12))
            }
        }

        // The trigger URI fetch is set up only when the flag is on and trigger mode is 1.
        FlagsLoader.ensureLoaded()
        if (config.isFlagEnabled(null, MeasurementFlags.triggerUris)) {
            MeasurementRuntime.verifyHelper(utils)
            utils.checkOnWorkerThread()
            if (utils.getTriggerMode() == 1L) {
                val delayFlag = MeasurementFlags.triggerFetchDelaySeconds
                if ((delayFlag.get(null) as Int) > 0) {
                    // fetchAt is the flag's seconds converted to milliseconds plus up to 4999 ms
                    // of jitter, compared with the time since boot. For example, a flag of 30 with
                    // jitter 1200 gives 31200. At elapsedRealtime 20000 the delay is 11200 and is
                    // logged; at 40000 it is clamped to 500 and not logged.
                    val fetchAt = (delayFlag.get(null) as Int) * 1000L + Random().nextInt(5000)
                    val delay = Math.max(500L, fetchAt - SystemClock.elapsedRealtime())
                    if (delay > 500L) {
                        MeasurementRuntime.verifyComponent(logger)
                        val delayMillis: Long = delay
                        logger.verbose.logArg(delayMillis, "Waiting to fetch trigger URIs until some time after boot. Delay in millis")
                    }
                    MeasurementRuntime.verifyService(recorder)
                    recorder.checkOnWorkerThread()
                    // The delayed task is created once and then scheduled again with each new
                    // delay.
                    if (recorder.triggerFetchTask == null) {
                        recorder.triggerFetchTask = DelayedTask(recorder, recorderRuntime, 0)
                    }
                    recorder.triggerFetchTask.schedule(delay)
                } else {
                    MeasurementRuntime.verifyService(recorder)
                    val task = BackgroundTask(0)
                    task.target = recorder
                    Thread(task).start()
                }
            }
        }
        // Initialization is marked complete only after every step above has returned without
        // throwing.
        prefs.initCompletedPref.set(true)
    }

    /**
     * Drains the serial executor's queue on the current thread. On the first pass it claims the
     * executor by setting state to 4 (RUNNING) and counting the run; if the state is already 4, it
     * returns at once. Each task is polled under the queue lock and run outside it. An empty queue
     * sets the state to 1 (IDLE) within the same lock and ends the loop.
     */
    fun workOnQueue() {
        var claimed = false
        var interrupted = false
        try {
            while (true) {
                synchronized((this.target as SerialExecutor).queue) {
                    if (!claimed) {
                        val executor = this.target as SerialExecutor
                        if (executor.state == 4) {
                            return
                        }
                        executor.runCount += 1L
                        executor.state = 4
                        claimed = true
                    }
                    this.argument = (this.target as SerialExecutor).queue.poll() as Runnable?
                    if (this.argument == null) {
                        (this.target as SerialExecutor).state = 1
                        return
                    }
                }
                // Thread.interrupted() clears the interrupt flag so each task starts
                // uninterrupted. The flag is remembered and restored in the outer finally.
                interrupted = interrupted or Thread.interrupted()
                try {
                    (this.argument as Runnable).run()
                } catch (e: RuntimeException) {
                    // RuntimeExceptions are logged and the loop continues with the next task.
                    // Errors propagate to kind 14 in run().
                    SerialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + this.argument as Runnable?, e)
                } finally {
                    // Clearing argument after each task lets toString report the executor's state
                    // again instead of the finished task.
                    this.argument = null
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
        }
    }

    /**
     * Dispatches on kind and returns from each branch. Any kind from 29 upward, or below 0, takes
     * the failure-listener branch at the end.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (this.kind) {
            // Kind 0: target is the trigger callback and argument its future. A failure goes to
            // onFailure: an ExecutionException is unwrapped to its cause, and anything else from
            // the done-check is passed as is. On success, the recorder's in-flight flag is
            // cleared, the backoff is reset to 1, and the next trigger is processed.
            0 -> {
                val callback = this.target as TriggerCallback
                val future = this.argument as ObservedFuture<*>?
                try {
                    Checks.getDone(future)
                } catch (e: ExecutionException) {
                    callback.onFailure(e.cause)
                    return
                } catch (e: Throwable) {
                    callback.onFailure(e)
                    return
                }
                val recorder = callback.recorder as EventRecorder
                recorder.checkOnWorkerThread()
                callback.finish()
                recorder.triggerInFlight = false
                recorder.triggerBackoff = 1
                val logger = recorder.logger()
                val trigger = callback.trigger as zzog
                logger.debug.logArg(trigger.d, "Successfully registered trigger URI")
                recorder.processNextTrigger()
                return
            }
            // Kind 1 first notifies the menu callback of the mode change. The popup is handled
            // only while the presenter's z view is attached to a window: it is shown if it has an
            // anchor, and recorded in L if shown or already showing. N is cleared in every case.
            1 -> {
                val presenter = this.target as androidx.appcompat.widget.b
                val menu = presenter.i
                if (menu != null) {
                    val callback = menu.callback
                    if (callback != null) {
                        callback.onMenuModeChange(menu)
                    }
                }
                val menuView = presenter.z as View?
                if (menuView != null && menuView.windowToken != null) {
                    val popup = this.argument as OverflowPopup
                    if (!popup.isShowing()) {
                        if (popup.anchorView != null) {
                            popup.show(0, 0, false, false)
                            presenter.L = popup
                        }
                    } else {
                        presenter.L = popup
                    }
                }
                presenter.N = null
                return
            }
            // Kind 2 stores target as the callbacks' token. Kind 3 unregisters those callbacks
            // from the Application given in argument.
            2 -> {
                (this.argument as RecreationCallbacks).token = this.target
                return
            }
            3 -> {
                (this.argument as Application).unregisterActivityLifecycleCallbacks(this.target as RecreationCallbacks?)
                return
            }
            // Kind 4: target is the activity token and argument the activity thread. The
            // four-argument performStop is preferred when it was resolved; otherwise the
            // three-argument one is called. Throwables other than RuntimeException are ignored.
            4 -> {
                val error = try {
                    val performStop = ActivityRecreation.performStop3
                    val token = this.target
                    val activityThread = this.argument
                    if (performStop != null) {
                        performStop.invoke(activityThread, token, false, "AppCompat recreation")
                        return
                    }
                    ActivityRecreation.performStop2.invoke(activityThread, token, false)
                    return
                } catch (e: RuntimeException) {
                    e
                } catch (e: Throwable) {
                    return
                }
                // Only the platform's own "Unable to stop" failure is rethrown.
                if (error.javaClass == RuntimeException::class.java && error.message != null &&
                    error.message!!.startsWith("Unable to stop")
                ) {
                    throw error
                }
                return
            }
            // Kind 5 commits a diff result to the list differ and dispatches the resulting
            // updates. target is the commit task and argument the DiffResult.
            5 -> {
                val task = this.target as ListCommitTask
                val differ = task.differ
                // Only the newest scheduled generation is committed, and an older result arriving
                // late is dropped without callbacks. For example, with maxScheduledGeneration 3, a
                // task of generation 2 does nothing.
                if (differ.maxScheduledGeneration == task.generation) {
                    differ.list = task.newList
                    differ.readOnlyList = Collections.unmodifiableList(task.newList)
                    val result = this.argument as DiffResult
                    val updateCallback = differ.updateCallback
                    val batching = BatchingCallback(updateCallback)
                    val postponed = ArrayDeque<PostponedUpdate>()
                    val diagonals = result.diagonals
                    var index = diagonals.size - 1
                    // currentListSize tracks the list size as the receiver sees it while updates
                    // are dispatched. Removals lower it and insertions raise it.
                    var currentListSize = result.oldListSize
                    var posInNew = result.newListSize
                    var posInOld = currentListSize
                    // Walks the diagonals from the end, dispatching removals, insertions, moves and changes.
                    while (index >= 0) {
                        val diagonal = diagonals[index] as Diagonal
                        val size = diagonal.size
                        val endX = diagonal.x + size
                        val diagonalY = diagonal.y
                        val endY = diagonalY + size
                        val oldStatuses = result.oldItemStatuses
                        val callback = result.callback
                        while (posInOld > endX) {
                            posInOld--
                            val status = oldStatuses[posInOld]
                            // The low four bits of a status hold flags, and the bits above hold
                            // the matching position in the other list. Status 0x35 passes this
                            // test with bit 4 set, so 0x35 shr 4 = 3 is the new position and a
                            // change callback follows the move.
                            if ((status and 0xc) != 0) {
                                val newPos = status shr 4
                                // A move whose other end has already been seen is dispatched now.
                                // Otherwise it is postponed so the partner item can resolve it
                                // later.
                                val update = DiffResult.getPostponedUpdate(postponed, newPos, false)
                                if (update != null) {
                                    // Postponed positions count from the end of the list, so
                                    // currentListSize - currentPos - 1 converts them back to an
                                    // index from the start.
                                    val updatedNewPos = currentListSize - update.currentPos - 1
                                    batching.onMoved(posInOld, updatedNewPos)
                                    if ((status and 4) != 0) {
                                        callback.getChangePayload(posInOld, newPos)
                                        batching.onChanged(updatedNewPos, 1)
                                    }
                                } else {
                                    postponed.add(PostponedUpdate(posInOld, currentListSize - posInOld - 1, true))
                                }
                            } else {
                                // Removal of one item, merged into the pending removal where adjacent.
                                val lastPosition = batching.lastEventPosition
                                // Example: a pending removal at 5 with count 1 meets posInOld 4.
                                // Since 5 lies within 4..5, the count becomes 2 at position 4, and
                                // one callback covers both items.
                                if (batching.lastEventType == 2 && lastPosition >= posInOld && lastPosition <= posInOld + 1) {
                                    batching.lastEventCount++
                                    batching.lastEventPosition = posInOld
                                } else {
                                    batching.dispatchLastEvent()
                                    batching.lastEventPosition = posInOld
                                    batching.lastEventCount = 1
                                    batching.lastEventType = 2
                                }
                                currentListSize--
                            }
                        }
                        while (posInNew > endY) {
                            posInNew--
                            val status = result.newItemStatuses[posInNew]
                            if ((status and 0xc) != 0) {
                                val oldPos = status shr 4
                                val update = DiffResult.getPostponedUpdate(postponed, oldPos, true)
                                if (update == null) {
                                    postponed.add(PostponedUpdate(posInNew, currentListSize - posInOld, false))
                                } else {
                                    batching.onMoved(currentListSize - update.currentPos - 1, posInOld)
                                    if ((status and 4) != 0) {
                                        callback.getChangePayload(oldPos, posInNew)
                                        batching.onChanged(posInOld, 1)
                                    }
                                }
                            } else {
                                // Insertion of one item, merged into the pending insertion where adjacent.
                                var merged = false
                                if (batching.lastEventType == 1) {
                                    val lastPosition = batching.lastEventPosition
                                    if (posInOld >= lastPosition) {
                                        val lastCount = batching.lastEventCount
                                        // Example: a pending insertion at 3 with count 2 meets
                                        // posInOld 4. Since 4 lies within 3..5, the count becomes
                                        // 3 and the position stays at min(4, 3) = 3.
                                        if (posInOld <= lastPosition + lastCount) {
                                            batching.lastEventCount = lastCount + 1
                                            batching.lastEventPosition = Math.min(posInOld, lastPosition)
                                            merged = true
                                        }
                                    }
                                }
                                if (!merged) {
                                    batching.dispatchLastEvent()
                                    batching.lastEventPosition = posInOld
                                    batching.lastEventCount = 1
                                    batching.lastEventType = 1
                                }
                                currentListSize++
                            }
                        }
                        // Items inside a diagonal match each other. Only those whose low four flag
                        // bits equal 2 get a change callback, one item at a time.
                        posInOld = diagonal.x
                        var oldIndex = posInOld
                        var newIndex = diagonalY
                        for (step in 0 until size) {
                            if ((oldStatuses[oldIndex] and 0xf) == 2) {
                                callback.getChangePayload(oldIndex, newIndex)
                                batching.onChanged(oldIndex, 1)
                            }
                            oldIndex++
                            newIndex++
                        }
                        index--
                        posInNew = diagonalY
                    }
                    // The last batched event is flushed before the differ reports the new list to
                    // the commit callback.
                    batching.dispatchLastEvent()
                    differ.onCurrentListChanged(task.commitCallback)
                }
                return
            }
            // Kind 6 applies the typeface in target to the holder's text helper, when one is
            // present.
            6 -> {
                val typefaceTarget = (this.argument as FontCallbackHolder).textHelper as TypefaceTarget?
                if (typefaceTarget != null) {
                    typefaceTarget.applyTypeface(this.target as Typeface?)
                }
                return
            }
            // Kind 7 hands the single WorkSpec in argument to the tracker's scheduler.
            7 -> {
                WorkLogger.get()
                val specs = arrayOf(this.argument as WorkSpec)
                (this.target as DelayedWorkTracker).scheduler.schedule(*specs)
                return
            }
            // Kind 8 acts only when the RecyclerView's K flag is set, the animation was not
            // overridden, and its view holder has a position other than -1.
            8 -> {
                val helper = this.target as TouchHelper
                val recyclerView = helper.recyclerView
                if (recyclerView != null && recyclerView.K) {
                    val animation = this.argument as RecoverAnimation
                    if (!animation.overridden) {
                        val viewHolder = animation.viewHolder
                        if (viewHolder.getPosition() != -1) {
                            val itemAnimator = helper.recyclerView.itemAnimator
                            // If an item animation or any recover animation is still running, this
                            // runnable is posted again to retry later. Otherwise the swipe is
                            // reported once and the branch returns.
                            if (itemAnimator == null || !itemAnimator.isRunning()) {
                                val animations = helper.recoverAnimations
                                val size = animations.size
                                var pending = false
                                var i = 0
                                while (i < size) {
                                    if (!(animations[i] as RecoverAnimation).ended) {
                                        pending = true
                                        break
                                    }
                                    i++
                                }
                                if (!pending) {
                                    helper.callback.onItemSwiped(viewHolder)
                                    return
                                }
                            }
                            helper.recyclerView.post(this)
                        }
                    }
                }
                return
            }
            // Kind 9 resumes the intercepted continuation of the frame in argument, failing it
            // with the Throwable held in target.
            9 -> {
                val continuation = Continuations.intercepted(this.argument as ContinuationFrame)
                continuation.resumeWith(Result.failure(this.target as Throwable))
                return
            }
            // Kind 10 runs tasks from the limited dispatcher in a loop, taking the next one after
            // each and stopping when none is left. Once 16 tasks have run, each further step asks
            // whether a dispatch is needed. If it is, this runnable is re-dispatched to give up
            // the thread. For example, 40 queued tasks with dispatch needed run 16 at a time.
            10 -> {
                var count = 0
                var dispatcher: LimitedTaskDispatcher
                do {
                    try {
                        (this.argument as Runnable).run()
                    } catch (e: Throwable) {
                        // A task's exception goes to the handler and does not stop the loop.
                        ExceptionHandling.handle(e, kotlin.coroutines.g.d)
                    }
                    dispatcher = this.target as LimitedTaskDispatcher
                    val runnable = dispatcher.obtainTaskOrNull() ?: return
                    this.argument = runnable
                } while (++count < 16 || !DispatcherCalls.isDispatchNeeded(dispatcher.dispatcher, dispatcher))
                DispatcherCalls.dispatch(dispatcher.dispatcher, dispatcher, this)
                return
            }
            // Kind 11 passes target to the consumer in argument. Kind 12 resumes the continuation
            // in target with Unit through resumeUndispatched, passing the dispatcher from
            // argument.
            11 -> {
                (this.argument as ValueConsumer<Any?>).accept(this.target)
                return
            }
            12 -> {
                val dispatcher = this.argument as HandlerDispatcher?
                (this.target as SuspendedContinuation<Unit>).resumeUndispatched(dispatcher, Unit)
                return
            }
            // Kind 13 centres the tab in the scroll view: scroll x = left - (viewWidth - tabWidth)
            // / 2. For example, left 400, view width 300 and tab width 100 give 300. The pending
            // scroll is then cleared.
            13 -> {
                val tab = this.argument as View
                val left = tab.left
                val scrollView = this.target as TabStripScrollView
                scrollView.smoothScrollTo(left - (scrollView.width - tab.width) / 2, 0)
                scrollView.pendingScroll = null
                return
            }
            // Kind 14: an Error thrown by a task leaves workOnQueue with the state still at 4
            // (RUNNING). The state is reset to 1 (IDLE) here under the queue lock before
            // rethrowing; otherwise every later worker would see 4 and return at once.
            14 -> {
                try {
                    workOnQueue()
                    return
                } catch (e: Error) {
                    synchronized((this.target as SerialExecutor).queue) {
                        (this.target as SerialExecutor).state = 1
                    }
                    throw e
                }
            }
            // Kind 15 runs target, then asks the queue in argument to schedule its next task under
            // the queue's lock. This happens even when target throws.
            15 -> {
                try {
                    (this.target as Runnable).run()
                } finally {
                    synchronized((this.argument as SerialTaskQueue).lock) {
                        (this.argument as SerialTaskQueue).scheduleNext()
                    }
                }
                return
            }
            // Kind 16 keeps reposting on the animation timeline while the drag helper reports more
            // settling. A null helper ends it.
            16 -> {
                val dragHelper = (this.target as SwipeDismissBehavior<*>).d
                if (dragHelper != null && dragHelper.continueSettling()) {
                    (this.argument as View).postOnAnimation(this)
                }
                return
            }
            17 -> {
                trackWorkSpec()
                return
            }
            // Kind 18: a cancelled future cancels the continuation. Otherwise the value is read
            // uninterruptibly, and an ExecutionException resumes the continuation with its cause.
            18 -> {
                val future: Future<*> = this.argument as ObservedFuture<*>
                val cancelled = future.isCancelled
                val continuation = this.target as SuspendedContinuation<Any?>
                if (cancelled) {
                    continuation.cancel(null)
                } else {
                    try {
                        continuation.resumeWith(Result.success(FutureUtils.getUninterruptibly(future)))
                    } catch (e: ExecutionException) {
                        val cause = e.cause!!
                        continuation.resumeWith(Result.failure(cause))
                    }
                }
                return
            }
            // Kind 19 looks up the client's connection by API key, and nothing happens when there
            // is none. When the result's e is 0, connected is set true. A client that requires
            // sign-in gets the remote service only if an account accessor exists; other clients
            // use their own scopes. A SecurityException disconnects the client and reports
            // ConnectionResult(10). Any other e reports the result itself.
            19 -> {
                val callback = this.target as ServiceConnectionCallback
                val connection = (callback.manager as ApiManager).clientsByKey[callback.apiKey as ApiKey] as ApiClientConnection?
                if (connection != null) {
                    val result = this.argument as ConnectionResult
                    if (result.e == 0) {
                        callback.connected = true
                        val client = callback.client as ApiClient
                        if (client.requiresSignIn()) {
                            if (callback.connected) {
                                val accessor = callback.accountAccessor as AccountAccessor?
                                if (accessor != null) {
                                    client.getRemoteService(accessor, callback.scopes as Set<*>?)
                                }
                            }
                        } else {
                            try {
                                client.getRemoteService(null, client.getScopes())
                            } catch (securityException: SecurityException) {
                                client.disconnect("Failed to get service from broker.")
                                connection.onConnectionFailed(ConnectionResult(10), null)
                            }
                        }
                    } else {
                        connection.onConnectionFailed(result, null)
                    }
                }
                return
            }
            // Kind 20: a call on the main thread is reposted to the measurement scheduler. On the
            // other thread, scheduledAt is cleared before execute, and execute is skipped when
            // scheduledAt was already 0, so a repeated run does nothing.
            20 -> {
                (this.argument as MeasurementContext).ensureActive()
                if (ThreadChecks.isMainThread()) {
                    (this.argument as MeasurementContext).scheduler().post(this)
                } else {
                    val pending = (this.target as DelayedRunnable).scheduledAt != 0L
                    (this.target as DelayedRunnable).scheduledAt = 0L
                    if (pending) {
                        (this.target as DelayedRunnable).execute()
                    }
                }
                return
            }
            // Kind 21 maps the finished task in argument through the continuation. Cancellation is
            // passed on as cancellation. A TaskExecutionException is unwrapped when its cause is
            // an Exception, any other exception is set as is, and a normal return sets the result.
            21 -> {
                val task = this.argument as GmsTask
                val canceled = task.isCanceled()
                val continuationTask = this.target as ContinuationTask
                if (canceled) {
                    continuationTask.completion.setCanceled()
                } else {
                    val value = try {
                        continuationTask.continuation.then(task)
                    } catch (e: TaskExecutionException) {
                        if (e.cause is Exception) {
                            continuationTask.completion.setException(e.cause as Exception)
                            return
                        }
                        continuationTask.completion.setException(e)
                        return
                    } catch (e: Exception) {
                        continuationTask.completion.setException(e)
                        return
                    }
                    continuationTask.completion.setResult(value)
                }
                return
            }
            // Kind 22: the continuation returns a further task, whose success, failure and
            // cancellation are forwarded to the continuation task on the immediate executor. A
            // null task fails with a NullPointerException. Thrown exceptions are unwrapped as in
            // kind 21.
            22 -> {
                val continuationTask = this.target as ContinuationTask
                val next = try {
                    continuationTask.continuation.then(this.argument as GmsTask?) as GmsTask?
                } catch (e: TaskExecutionException) {
                    if (e.cause is Exception) {
                        continuationTask.completion.setException(e.cause as Exception)
                        return
                    }
                    continuationTask.completion.setException(e)
                    return
                } catch (e: Exception) {
                    continuationTask.completion.setException(e)
                    return
                }
                if (next == null) {
                    continuationTask.onFailure(NullPointerException("Continuation returned null"))
                } else {
                    val executor = TaskExecutors.immediate
                    next.addOnSuccessListener(executor, continuationTask)
                    next.addOnFailureListener(executor, continuationTask)
                    next.addOnCanceledListener(executor, continuationTask)
                }
                return
            }
            // Kind 23 runs on the scheduler's worker thread and sends the referrer service in
            // argument a bundle holding the connection's package name, using transaction 1. A null
            // reply bundle is logged, and so is any exception.
            23 -> {
                val connection = this.target as ReferrerConnection
                val referrer = connection.referrer
                val runtime = referrer.runtime
                val scheduler = runtime.scheduler
                MeasurementRuntime.verifyComponent(scheduler)
                scheduler.checkOnWorkerThread()
                val service = this.argument as ReferrerService?
                val logger = runtime.logger
                val request = Bundle()
                request.putString("package_name", connection.packageName)
                try {
                    val proxy: BinderProxy = service as ReferrerServiceProxy
                    val parcel = proxy.obtainRequest()
                    ParcelUtil.writeBundle(parcel, request)
                    val reply = proxy.transact(parcel, 1)
                    val response = ParcelUtil.readTyped(reply, Bundle.CREATOR) as Bundle?
                    reply.recycle()
                    if (response == null) {
                        MeasurementRuntime.verifyComponent(logger)
                        logger.error.log("Install Referrer Service returned a null response")
                    }
                } catch (e: Exception) {
                    MeasurementRuntime.verifyComponent(logger)
                    val message = e.message
                    logger.error.logArg(message, "Exception occurred while retrieving the Install Referrer")
                }
                val scheduler2 = referrer.runtime.scheduler
                MeasurementRuntime.verifyComponent(scheduler2)
                scheduler2.checkOnWorkerThread()
                throw IllegalStateException("Unexpected call on client side")
            }
            // Kinds 24 to 26 call the private helpers defined above.
            24 -> {
                notifyCompleteListener()
                return
            }
            25 -> {
                handleServiceConnected()
                return
            }
            26 -> {
                initializeMeasurement()
                return
            }
            // Kind 27 waits until the engine is ready. A null value from i.a() clears the
            // conditional property, and a non-null one sets it. Either happens only when app
            // metadata is found for the id in d.
            27 -> {
                val stub = this.target as ServiceStub
                stub.engine.ensureReady()
                val property = this.argument as zzag
                val value = property.i.a()
                val engine = stub.engine
                if (value == null) {
                    val appId = property.d
                    Checks.checkNotNull(appId)
                    val appMetadata = engine.findAppMetadata(appId)
                    if (appMetadata != null) {
                        engine.clearConditionalProperty(property, appMetadata)
                    }
                } else {
                    val appId = property.d
                    Checks.checkNotNull(appId)
                    val appMetadata = engine.findAppMetadata(appId)
                    if (appMetadata != null) {
                        engine.setConditionalProperty(property, appMetadata)
                    }
                }
                return
            }
            // Kind 28: target is the new instance id and argument the recorder. The identity is
            // refreshed only when a previous id existed and differs: null to "a" sets without a
            // refresh, "a" to "b" refreshes, and "a" to null refreshes.
            28 -> {
                val component: Component = this.argument as EventRecorder
                val identity = (component.runtime as MeasurementRuntime).requireAppIdentity()
                val previous = identity.currentInstanceId
                val instanceId = this.target as String?
                val changed = previous != null && previous != instanceId
                identity.currentInstanceId = instanceId
                if (changed) {
                    (component.runtime as MeasurementRuntime).requireAppIdentity().refresh()
                }
                return
            }
            else -> {
                // Any other kind: under the holder's lock, the failure listener, if set, receives
                // the task's exception, which must be non-null.
                synchronized((this.target as TaskListenerHolder).lock) {
                    val listener = (this.target as TaskListenerHolder).listener as TaskFailureListener?
                    if (listener != null) {
                        val exception = (this.argument as GmsTask).getException()
                        Checks.checkNotNull(exception)
                        listener.onFailure(exception)
                    }
                }
                return
            }
        }
    }

    /**
     * Gives readable text only for kinds 0 and 14; every other kind uses Object's default text.
     */
    override fun toString(): String {
        when (this.kind) {
            0 -> {
                // Kind 0 appends one value holder carrying the trigger callback to the helper's
                // chain, then renders the chain.
                val helper = ToStringHelper(TaskRunnable::class.java.simpleName)
                val holder = ValueHolder(12)
                (helper.tail as ValueHolder).next = holder
                helper.tail = holder
                holder.value = this.target as TriggerCallback?
                return helper.toString()
            }
            14 -> {
                // Kind 14 shows the running task when argument holds one; otherwise it shows the
                // executor's state by name. An unknown state prints "null".
                val running = this.argument as Runnable?
                return if (running != null) {
                    "SequentialExecutorWorker{running=$running}"
                } else {
                    val state = (this.target as SerialExecutor).state
                    val stateName = when (state) {
                        1 -> "IDLE"
                        2 -> "QUEUING"
                        3 -> "QUEUED"
                        4 -> "RUNNING"
                        else -> "null"
                    }
                    StringBuilder("SequentialExecutorWorker{state=").append(stateName).append("}").toString()
                }
            }
            else -> {
                return super.toString()
            }
        }
    }
}
