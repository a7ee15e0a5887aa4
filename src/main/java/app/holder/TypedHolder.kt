package app.holder

import accessibility.NodeInfo
import accessibility.NodeProviderApi26
import accessibility.NodeProviderBase

import activityresult.ActivityResultHandler

import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.emoji2.text.n_2
import androidx.emoji2.text.u_2
import androidx.fragment.app.B_2
import androidx.fragment.app.C_2
import androidx.fragment.app.F_2
import androidx.fragment.app.U_2

import appcore.ApplicationHelper

import authui.AuthUi

import binding.DependentFactory

import cache.CacheLoader

import cancel.CancelListener

import com.google.android.gms.common.api.internal.v_2
import com.google.android.gms.common.internal.K_2
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.identity_credentials.zzc
import com.google.android.gms.internal.measurement.zzs
import com.google.android.gms.internal.measurement.zzv
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth

import compat.ContextHelper

import core.LogSource

import coroutines.ResumableTask

import credentials.CredentialCallback
import credentials.CredentialResult

import errors.CredentialError

import factory.ValueFactory

import graph.ComponentGraph
import graph.ThrottlerFactory

import header.ArrayCollector
import header.HeaderReader

import identity.CredentialResultCallback
import identity.IdentityClient
import identity.IdentityService
import identity.IdentityServiceProxy

import image.ImageItem

import inject.Factory
import inject.SingletonProvider

import input.ContentUriInfo

import lifecycle.ListenerRegistry

import listener.Listener
import listener.ListenerHost

import literal.ClassLiteral

import marker.Wrapper

import measurement.ConsentCodes
import measurement.ConsentState
import measurement.ElapsedTimeSource
import measurement.EventListener
import measurement.EventLogger
import measurement.LogChannel
import measurement.LoggingComponent
import measurement.MeasurementContext
import measurement.MeasurementFlags
import measurement.NetworkCallback
import measurement.NetworkResultHandler
import measurement.TimeSource

import metadata.AnnotationArgumentVisitor
import metadata.AnnotationArrayVisitor

import names.ClassId
import names.Name

import runtime.RuntimeContext

import signin.SignInParams

import source.ValueSource

import store.PropertyStore

import support.SwitchingFactory

import telemetry.TelemetryClient
import telemetry.TelemetryService

import triple.Delegate
import triple.TripleHolder

import worker.SyncWorker

import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

/**
 * What value holds depends on the constructor and kind. Each interface method casts value to the
 * type it expects, so a call on a holder built for another role fails with a cast error.
 */
class TypedHolder : OnCompleteListener<Any?>, v_2<Any?, Any?>, ValueSource, Wrapper, AnnotationArgumentVisitor,
    CredentialCallback, zzv, EventListener, NetworkCallback, n_2<Any?>, ActivityResultHandler, CancelListener,
    Factory {
    val kind: Int
    var value: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        value = null
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    constructor(host: ListenerHost) {
        kind = 17
        K_2.i(host)
        this.value = host
    }

    constructor(context: Context) {
        kind = 9
        val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        this.value = sharedPreferences
        val noBackupFilesDir = ContextHelper.getNoBackupFilesDir(context)
        val file = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        if (file.exists()) {
            return
        }

        // A missing marker file with existing preferences means the state came from a backup restore.
        try {
            // Only the call that actually creates the marker may clear the preferences. If the
            // file already existed or the create fails, the state is kept.
            if (file.createNewFile()) {
                val empty: Boolean
                synchronized(this) {
                    empty = sharedPreferences.all.isEmpty()
                }

                if (!empty) {
                    Log.i("FirebaseMessaging", "App restored, clearing state")
                    synchronized(this) {
                        val editor = sharedPreferences.edit()
                        editor.clear()
                        editor.commit()
                    }
                }
            }
        } catch (e2: IOException) {
            // When the marker cannot be created the preferences stay as they are, and the check
            // runs again on the next construction. Level 3 is Log.DEBUG.
            if (Log.isLoggable("FirebaseMessaging", 3)) {
                Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e2.message)
            }
        }
    }

    /**
     * Kind 26 holds a counter starting at 0. Every other kind holds a node provider chosen by API
     * level.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            26 -> {
                value = AtomicInteger(0)
            }

            else -> {
                if (Build.VERSION.SDK_INT >= 26) {
                    this.value = NodeProviderApi26(this)
                } else {
                    this.value = NodeProviderBase(this)
                }
            }
        }
    }

    constructor(uri: Uri?, description: ClipDescription?, uri1: Uri?) {
        kind = 12
        // ContentUriInfo is only used from API 25. Older versions keep the three values in a
        // TripleHolder.
        if (Build.VERSION.SDK_INT >= 25) {
            value = ContentUriInfo(uri, description, uri1)
        } else {
            value =
                TripleHolder(uri, description, uri1, 7)
        }
    }

    override fun L(): Any {
        return this
    }

    /**
     * Returning false stops the scan once the span equals value. The flags keep their low two bits
     * and gain 4, so 6 stays 6 and 1 becomes 5. Any other text returns true so the scan continues.
     */
    override fun S(sequence: CharSequence, i1: Int, i2: Int, u_: u_2): Boolean {
        if (TextUtils.equals(sequence.subSequence(i1, i2), value as String?)) {
            u_.c = u_.c and 3 or 4
            return false
        }

        return true
    }

    override fun unwrap(): Any? {
        return value
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any?, o1: Any?) {
        when (this.kind) {
            3 -> {
                val client = o as TelemetryClient?
                val source = o1 as TaskCompletionSource<Any?>?
                val service = client!!.getService() as TelemetryService
                val data = value as com.google.android.gms.common.internal.v_2?
                val obtain = service.zaa()
                zac.zac(obtain, data)
                service.zad(1, obtain)
                // The task is completed as soon as the transaction is sent, without waiting for a
                // reply.
                source!!.setResult(null)
            }

            else -> {
                val request1 = value as GetCredentialRequest?
                val client = o as IdentityClient?
                val source = o1 as TaskCompletionSource<Any?>?
                val completion = CredentialResultCallback(source)
                val service = client!!.getService() as IdentityService as IdentityServiceProxy
                val obtain = service.obtainAndWriteInterfaceToken()
                // The completion callback is written before the request, so the service must read
                // them in that same order.
                zzc.zzc(obtain, completion)
                zzc.zzb(obtain, request1)
                service.transactAndReadExceptionReturnVoid(1, obtain)
            }
        }
    }

    /**
     * value must be a non-empty StringBuilder, because the last character is read. A null or empty
     * s1 adds nothing. Starting from "path?", ("a","1") then ("b","2") gives "path?a=1&b=2". Keys
     * and values are appended without encoding.
     */
    fun appendParam(s: String?, s1: String?) {
        val r = value as StringBuilder?
        if (TextUtils.isEmpty(s1)) {
            return
        }

        val sb = (if (r!![r.length - 1] == '?') "" else "&") + s + "=" + s1
        r.append(sb)
    }

    override fun onResponse(s: String?, i1: Int, e2: Throwable?, bs: ByteArray?, map: Map<*, *>?) {
        (value as NetworkResultHandler).handleResult(s, i1, e2, bs, map)
    }

    /**
     * A new RuntimeContext is built on each call. It is not cached.
     */
    override fun get(): Any {
        val context = (value as ValueFactory).value as Context?
        return RuntimeContext(
            context,
            TimeSource(17),
            ElapsedTimeSource(16)
        )
    }

    override fun onError(e: Any?) {
        val error = e as CredentialError
        val task = value as ResumableTask?
        if (task!!.isActive()) {
            task.resumeWith(B_2.j(error))
        }
    }

    fun getPrimaryEntry(i1: Int): NodeInfo? {
        return null
    }

    fun getFallbackEntry(i1: Int): NodeInfo? {
        return null
    }

    override fun visitEnd() {
    }

    override fun visitClassLiteral(name: Name, literal: ClassLiteral) {
    }

    override fun visitEnum(name: Name, classId: ClassId, entryName: Name) {
    }

    override fun visitAnnotation(classId: ClassId, name: Name): AnnotationArgumentVisitor? {
        return null
    }

    fun onActivityResult(i1: Int, i2: Int, bundle: Bundle?): Boolean {
        return false
    }

    override fun onCancel() {
        (value as U_2).a()
    }

    override fun onComplete(task: Task<Any?>) {
        (value as CountDownLatch).countDown()
    }

    override fun onResult(o: Any?) {
        val signInResult = o as CredentialResult
        val task = value as ResumableTask?
        if (task!!.isActive()) {
            task.resumeWith(signInResult)
        }
    }

    fun getProviderId(): String? {
        val bundle = value as Bundle?
        return if (bundle == null) {
            null
        } else bundle.getString("com.google.firebase.auth.KEY_PROVIDER_ID")
    }

    /**
     * A version that is not an IntArray is ignored. A non-string multifileClassName is stored as
     * null. Other keys are ignored.
     */
    override fun visit(name: Name, o: Any?) {
        val reader = value as HeaderReader?
        val key = name.asString()
        if ("version" == key) {
            if (o is IntArray) {
                reader!!.version = o
            }
        } else if ("multifileClassName" == key) {
            reader!!.multifileClassName = if (o is String) o else null
        }
    }

    /**
     * The auth instance is built once and cached in value. An existing "FUIScratchApp" is reused.
     * When getInstance throws, one is created from the options and context of the app registered
     * for params.appName.
     */
    fun getFirebaseAuth(params: SignInParams): FirebaseAuth {
        if (value as FirebaseAuth? == null) {
            var app: ApplicationHelper = AuthUi.getInstance(params.appName).app
            try {
                app = ApplicationHelper.getInstance("FUIScratchApp")
            } catch (e2: IllegalStateException) {
                app.checkNotDeleted()
                val context = app.context
                app.checkNotDeleted()
                app = ApplicationHelper.initialize(app.options, context, "FUIScratchApp")
            }

            value = FirebaseAuth.getInstance(app)
        }

        return value as FirebaseAuth
    }

    /**
     * The delegate is set before notifying, so each listener sees the new one. After every
     * listener has been notified, the list is emptied and the pending entry reset.
     */
    fun clearListeners(delegate: Delegate) {
        val registry = value as ListenerRegistry?
        registry!!.delegate = delegate
        val iterator = registry.listeners.iterator()
        while (iterator.hasNext()) {
            (iterator.next() as Listener).notifyChanged()
        }

        registry.listeners.clear()
        registry.pending = null
    }

    /**
     * "data" and "filePartClassNames" share collector mode 0 and "strings" uses mode 1. Any other
     * array is skipped by returning null.
     */
    override fun visitArray(name: Name): AnnotationArrayVisitor? {
        val key = name.asString()
        if (!"data".equals(key) && !"filePartClassNames".equals(key)) {
            if ("strings" == key) {
                return ArrayCollector(this, 1)
            }

            return null
        }

        return ArrayCollector(this, 0)
    }

    override fun toString(): String {
        // Kind 8 prints the store followed by only the keys of its first property's map.
        return when (kind) {
            8 -> {
                val properties = value as PropertyStore
                properties.toString() + ": " + (android.support.v4.media.session.a_2.p(
                    properties.delegate,
                    PropertyStore.properties[0]
                ) as Map<*, *>).keys
            }

            else -> super.toString()
        }
    }

    /**
     * This must run on the task runner's thread and does nothing once stopped. The bundle must not
     * be null, and an empty bundle stores nothing. For a non-empty bundle with s "" and {a: "1"},
     * the stored string is "auto?a=1", saved with the current time.
     */
    fun logEvent(s: String?, bundle: Bundle?) {
        val context: MeasurementContext = value as MeasurementContext

        val prefs = context.prefs
        val taskRunner = context.taskRunner
        MeasurementContext.checkActive(taskRunner)
        taskRunner.checkOnThread()
        if (context.isStopped()) {
            return
        }

        var str: String? = null
        if (!bundle!!.isEmpty) {
            var str2 = s
            if (str2!!.isEmpty()) {
                str2 = "auto"
            }

            val builder = Uri.Builder()
            builder.path(str2)
            for (key in bundle.keySet()) {
                builder.appendQueryParameter(key, bundle.getString(key))
            }

            str = builder.build().toString()
        }

        if (!TextUtils.isEmpty(str)) {
            MeasurementContext.checkInitialized(prefs)
            prefs.pendingUri.set(str)
            MeasurementContext.checkInitialized(prefs)
            val uriTime = prefs.pendingUriTime
            uriTime.set(System.currentTimeMillis())
        }
    }

    /**
     * A stored time of zero or less counts as nothing pending.
     */
    fun hasStoredValue(): Boolean {
        val prefs =
            (value as MeasurementContext).prefs
        MeasurementContext.checkInitialized(prefs)
        return prefs.pendingUriTime.get() > 0L
    }

    /**
     * Expired only when the time since the stored timestamp is strictly greater than the
     * configured timeout. With a stored time of 1000, now 5000 and a timeout of 3000, it is
     * expired because 4000 > 3000. With no stored time it is never expired.
     */
    fun isSessionExpired(): Boolean {
        val context = value as MeasurementContext?
        if (hasStoredValue()) {
            val currentTimeMillis = System.currentTimeMillis()
            val prefs = context!!.prefs
            MeasurementContext.checkInitialized(prefs)
            if (currentTimeMillis - prefs.pendingUriTime.get() > context.config.getLong(
                    null,
                    MeasurementFlags.sessionTimeout
                )
            ) {
                return true
            }
        }

        return false
    }

    override fun zza(zzs1: zzs, s: String?, list: List<Any?>, z: Boolean, z1: Boolean) {
        val channel: LogChannel
        val source: LogSource = value as LoggingComponent
        channel =
            when (zzs1) {
                zzs.DEBUG ->
                    source.getLog().debug

                // z selects the service channel. Otherwise z1 false selects the external channel
                // and z1 true the plain one.
                zzs.ERROR ->
                    if (z) source.getLog().serviceError else if (!z1) source.getLog().externalError else source.getLog().error

                zzs.WARN ->
                    if (z) source.getLog().serviceWarning else if (!z1) source.getLog().externalWarning else source.getLog().warning

                zzs.VERBOSE ->
                    source.getLog().verbose

                else -> source.getLog().info
            }


        // Lists of one to three items use the matching overload. An empty list or more than three
        // items logs only the message and drops the arguments.
        val size = list.size
        if (size == 1) {
            channel.logOneArg(s, list[0])
        } else if (size == 2) {
            channel.logTwoArgs(s, list[0], list[1])
        } else if (size != 3) {
            channel.log(s)
        } else {
            channel.logThreeArgs(s, list[0], list[1], list[2])
        }
    }

    /**
     * Only an empty or null origin is accepted. The event is always logged as "_err" with origin
     * "auto".
     */
    override fun logClientEvent(s: String?, s1: String?, bundle: Bundle?) {
        val logger: EventLogger = value as EventLogger
        if (!TextUtils.isEmpty(s)) {
            throw IllegalStateException("Unexpected call on client side")
        }

        logger.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis())
    }

    /**
     * value must hold a Context. The dao, network fetcher and repository are wrapped in singleton
     * providers, so every consumer shares one instance. The same fetcher also fills the fallback
     * and retry roles.
     */
    fun createComponent(): ComponentGraph {
        val context: Context = value as Context? ?: throw IllegalStateException(
            Context::class.java.canonicalName + " must be set"
        )

        val component = ComponentGraph()
        component.throttler = SingletonProvider.of(ThrottlerFactory.instance)
        val contextFactory = ValueFactory(context, 24)
        component.contextFactory = contextFactory
        val contextHolder = TypedHolder(contextFactory, 29)
        component.dao = SingletonProvider.of(DependentFactory(7, contextFactory, contextHolder))
        val contextFactory2 = component.contextFactory
        component.databaseFactory = ValueFactory(contextFactory2, 28)
        val storageProvider = SingletonProvider.of(SwitchingFactory(contextFactory2, 28))
        val databaseFactory = component.databaseFactory
        val networkFetcher = SingletonProvider.of(DependentFactory(15, databaseFactory, storageProvider))
        component.networkFetcher = networkFetcher
        val clock = TimeSource(13)
        val contextFactory3 = component.contextFactory
        val fileCache = TripleHolder(contextFactory3, networkFetcher, clock, 24)
        val throttler = component.throttler
        val dao = component.dao
        val loader = CacheLoader()
        loader.throttler = throttler
        loader.dao = dao
        loader.fileCache = fileCache
        loader.networkFetcher = networkFetcher
        loader.fallbackFetcher = networkFetcher
        val worker = SyncWorker()
        worker.contextFactory = contextFactory3
        worker.dao = dao
        worker.networkFetcher = networkFetcher
        worker.fileCache = fileCache
        worker.throttler = throttler
        worker.retryFetcher = networkFetcher
        worker.fallbackFetcher = networkFetcher
        val item = ImageItem(throttler, networkFetcher, fileCache, networkFetcher, 25)
        component.repository = SingletonProvider.of(TripleHolder(loader, worker, item, 20))
        return component
    }

    override fun onRequestPermissionsResult(o: Any?) {
        val map: MutableMap<*, *> = o as MutableMap<*, *>

        val fragmentManager: F_2? = value as F_2?
        @Suppress("UNCHECKED_CAST")
        val array = (map.keys as Set<String>).toTypedArray()
        val arrayList: MutableList<*> = ArrayList<Any?>(map.values)
        val iArr = IntArray(arrayList.size)
        for (i1 in 0..<arrayList.size) {
            // Granted becomes 0 and denied becomes -1, the PackageManager grant codes.
            iArr[i1] = if (arrayList[i1] as Boolean) 0 else -1
        }

        // Results go to the oldest pending request. An unknown fragment is only logged. An empty
        // queue logs that nothing was requested.
        val c_ = fragmentManager!!.C.pollFirst() as C_2?
        if (c_ != null) {
            val a1 = c_.a
            if (fragmentManager.c.s(a1) == null) {
                Log.w("FragmentManager", "Permission request result delivered for unknown Fragment $a1")
            }

            return
        }

        Log.w("FragmentManager", "No permissions were requested for $this")
    }

    companion object {
        @JvmField
        var instance: TypedHolder? = null

        @JvmStatic
        fun isSignedIn(auth: FirebaseAuth, params: SignInParams): Boolean {
            // True only when anonymous upgrade is enabled and the current user is anonymous.
            if (params.anonymousUpgrade) {
                val user = auth.f
                if (user != null && user.isAnonymous()) {
                    return true
                }
            }

            return false
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): TypedHolder? {
            // The holder is created lazily under the class lock, so concurrent callers share one
            // instance.
            if (instance == null) {
                instance = TypedHolder(0, false)
            }

            return instance
        }

        @JvmStatic
        fun fromString(s: String?): TypedHolder? {
            // Only a one-character string is decoded. Null, empty or longer input gives
            // UNINITIALIZED.
            val state = if (!TextUtils.isEmpty(s) && s!!.length <= 1)
                ConsentCodes.fromCode(s[0]) else ConsentState.UNINITIALIZED

            return TypedHolder(state, 18)
        }
    }
}
