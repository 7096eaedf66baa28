/*
 * A single Runnable carries a task number and four untyped slots, and its run method casts those
 * slots to whatever the chosen branch expects before doing one of several unrelated jobs. The jobs
 * are binding a cart product line, checking an upsize price, sending a payment transaction,
 * narrowing and caching card brands from a BIN lookup, requesting brand validation, cancelling and
 * rescheduling work, predicting an app event, and handing an event to a transport backend. Callers
 * must fill the slots with the types that the branch picked by taskId expects, or the casts in run
 * throw. The slots are set once in a constructor and never reassigned.
 */
package com.bralenor.cart

import android.os.Handler
import androidx.work.impl.WorkDatabase
import appcontext.AppContextProvider
import backends.TransportFactory
import callbacks.SchedulerCallback
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.views.ProductLineView
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.oppwa.mobile.connect.checkout.dialog.CardNumberInputLayout
import com.oppwa.mobile.connect.checkout.dialog.e_2
import com.oppwa.mobile.connect.checkout.dialog.l
import com.oppwa.mobile.connect.checkout.dialog.t_2
import com.oppwa.mobile.connect.checkout.dialog.x1
import com.oppwa.mobile.connect.checkout.dialog.y1
import com.oppwa.mobile.connect.payment.BrandsValidation
import com.oppwa.mobile.connect.provider.Transaction
import com.oppwa.mobile.connect.provider.b_2
import com.oppwa.mobile.connect.provider.c_2
import com.oppwa.mobile.connect.provider.d_2
import com.oppwa.mobile.connect.provider.k
import com.oppwa.mobile.connect.provider.model.BinInfo
import crashguard.CrashReporter
import deviceinfo.DeviceInfoUtils
import app.dispatch.PaymentSdkHolder
import encoding.TransportEncoder
import eventscheduling.EventScheduler
import executors.SchedulingExecutor
import java.util.Arrays
import java.util.Locale
import org.json.JSONObject
import app.payment.PaymentException
import predictionmodel.PredictionEventType
import predictionmodel.PredictionModelManager
import suggestions.EventPredictor
import suggestions.PredictionLogger
import suggestions.PredictionUtils
import tracing.TraceLog
import transport.EventContext
import transport.EventInternal
import workconfig.WorkConfiguration
import app.core4.WorkSpec
import workscheduling.WorkListener
import workscheduling.WorkScheduler

class TaskRunnable : Runnable {

    /**
     * Selects the branch of run: 0 through 7 each pick a job, and every other value falls through
     * to the event-scheduling branch.
     */
    @JvmField
    val taskId: Int

    /**
     * What this slot holds depends on taskId, for example the checkout id in task 3 or the
     * OrderProduct in tasks 0 and 1.
     */
    @JvmField
    val argument: Any?

    @JvmField
    val extra: Any?

    @JvmField
    val payload: Any?

    @JvmField
    val receiver: Any?

    constructor(receiver: Any?, arg1: Any?, arg2: Any?, arg3: Any?, taskId: Int) {
        // Positional mapping is receiver, then arg1 into argument, arg2 into extra and arg3 into
        // payload, so callers must pass values in the order the branch reads them.
        this.taskId = taskId
        this.receiver = receiver
        this.argument = arg1
        this.extra = arg2
        this.payload = arg3
    }

    // Binds a cart product line (task 1)
    constructor(receiver: CartProductViewDelegate?, extra: Map<*, *>?, payload: ProductLineView?, argument: OrderProduct?) {
        // Parameter order differs from the generic constructor (extra and payload before
        // argument), but branch 1 reads the fields by name, so the order only matters at call
        // sites.
        this.taskId = 1
        this.receiver = receiver
        this.argument = argument
        this.extra = extra
        this.payload = payload
    }

    override fun run() {
        when (taskId) {
            // Branches 0 and 1 hand the slots back to static helpers on CartProductViewDelegate;
            // only branch 0 reads extra as a Handler.
            0 -> CartProductViewDelegate.checkUpsizePrice(receiver as CartProductViewDelegate?, argument as OrderProduct?, extra as Handler?, payload as ProductLineView?)
            1 -> CartProductViewDelegate.bindProductLine(receiver as CartProductViewDelegate?, extra as Map<*, *>?, payload as ProductLineView?, argument as OrderProduct?)
            2 -> UserMetadata.c(receiver as UserMetadata?, argument as String?, extra as Map<*, *>?, payload as List<*>?)
            3 -> run {
                val provider = receiver as d_2
                val checkoutId = argument as String?
                val transaction = extra as Transaction
                val paymentParams = transaction.a
                val listener = payload as c_2
                // The provider is marked active only for the duration of this request and cleared
                // in finally, and its stored error is reset so an earlier failure is not reported
                // against this transaction.
                PaymentSdkHolder.getInstance().activeProvider = provider
                provider.e = null
                try {
                    try {
                        // A PaymentException is caught and kept in provider.e; any other exception
                        // still runs the finally block, which reports using whatever provider.e
                        // holds, before leaving run.
                        k.i(provider.a as b_2?, checkoutId, transaction)
                        if (transaction.e != null) {
                            provider.p(transaction)
                        }
                    } catch (e: PaymentException) {
                        provider.e = e.error
                    }
                } finally {
                    // Release the provider and report the outcome whether or not the request succeeded
                    PaymentSdkHolder.getInstance().activeProvider = null
                    provider.f = null
                    paymentParams.d()
                    // The listener gets exactly one callback: transactionFailed when an error was
                    // stored, otherwise transactionCompleted.
                    if (provider.e != null) {
                        TraceLog.log(null, "${provider.e.a} - ${provider.e.b}")
                        listener.transactionFailed(transaction, provider.e)
                    } else {
                        listener.transactionCompleted(transaction)
                    }
                    TraceLog.flush()
                }
            }
            4 -> run {
                val this_ = (receiver as d_2)
                var binInfo: BinInfo? = null
                try {
                    // A lookup failure is only logged and leaves binInfo null, which skips all
                    // brand handling below.
                    binInfo = k.f(this_.a as b_2?, argument as String?, extra as String?)
                } catch (e: PaymentException) {
                    TraceLog.log(null, e.error.b)
                }
                val cardDetection = payload as e_2
                val brandsRegistry = (cardDetection.a) as y1
                if (binInfo != null) {
                    val brandsValidation = (brandsRegistry.b) as BrandsValidation
                    val cardBrands: Array<String> = binInfo.a
                    val list = Arrays.asList(*cardBrands)
                    val brands = ArrayList<String>()
                    val supportedBrands = brandsValidation.b as LinkedHashSet<String>
                    // Walking the supported set keeps its insertion order and drops unsupported
                    // brands; for example, supported [VISA, MASTER, AMEX] and BIN brands [MASTER,
                    // VISA] give [VISA, MASTER].
                    for (s in supportedBrands) {
                        if (list.contains(s)) {
                            brands.add(s)
                        }
                    }
                    val validBrands = brandsValidation.a(brands) as List<String>
                    val array: Array<String> = (validBrands as ArrayList<String>).toTypedArray()
                    // Cache the detected brands only when none are stored for this key yet
                    val registry = y1.c()
                    val key = (brandsRegistry.d) as String?
                    val brandsByKey = registry.c as HashMap<String?, Array<String>>
                    // An existing entry is kept, so a later lookup for the same key never
                    // overwrites the first cached array.
                    if (brandsByKey[key] == null) {
                        brandsByKey[key] = array
                    }
                    val prefix = (brandsRegistry.d) as String?
                    for (callback in (brandsRegistry.a) as HashSet<x1>) {
                        val fragment = callback as t_2
                        // Only callbacks whose u starts with the prefix and whose card number
                        // field has focus are updated, and the update is posted through
                        // runOnUiThread because views must be touched on the UI thread.
                        if (fragment.u.indexOf(prefix!!) == 0 && ((fragment.q.j as CardNumberInputLayout).hasFocus())) {
                            fragment.requireActivity().runOnUiThread(l(fragment, 1))
                        }
                    }
                }
            }
            5 -> run {
                val listener = payload as c_2
                val validation: BrandsValidation
                try {
                    // Exactly one listener method is called; the return inside the inline run
                    // block leaves the outer run method, so the success callback is skipped after
                    // a failure.
                    validation = k.a((receiver as d_2).a as b_2?, argument as String?, extra as Array<String>?)
                } catch (e: PaymentException) {
                    listener.brandsValidationRequestFailed(e.error)
                    return
                }
                listener.brandsValidationRequestSucceeded(validation)
            }
            6 -> run {
                val listeners = receiver as List<WorkListener>
                val workSpec = argument as WorkSpec
                // Each listener cancels the spec's id first, then the same listener list is passed
                // on to schedule work again.
                for (listener in listeners) {
                    listener.cancel(workSpec.id)
                }
                WorkScheduler.schedule(extra as WorkConfiguration?, payload as WorkDatabase?, listeners)
            }
            7 -> run {
                val viewData = receiver as JSONObject?
                val buttonText = argument as String?
                val predictor = extra as EventPredictor
                val pathId = payload as String?
                if (!CrashReporter.isCrashing(EventPredictor::class.java)) {
                    try {
                        try {
                            val applicationInfo = DeviceInfoUtils.getAppName(AppContextProvider.getApplicationContext())
                            val normalizedName = applicationInfo.lowercase(Locale.getDefault())
                            val embeddingString = PredictionUtils.getDenseFeatures(normalizedName, viewData)
                            val features = PredictionUtils.getTextFeature(buttonText, predictor.screenName, normalizedName)
                            if (embeddingString != null) {
                                // Prediction runs only when dense features were produced; the
                                // first predicted label is always logged under pathId, and is
                                // processed further unless it is "other".
                                val predictedEvent = PredictionModelManager.predict(PredictionEventType.MTML_APP_EVENT_PREDICTION, arrayOf(embeddingString), arrayOf(features))
                                if (predictedEvent != null) {
                                    val event = predictedEvent[0]
                                    PredictionLogger.addPrediction(pathId, event)
                                    if (("other" != event)) {
                                        PredictionUtils.processPrediction(event, buttonText, embeddingString)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Ordinary exceptions end the task silently; only Throwables that are
                            // not Exceptions reach the crash reporter below.
                            return
                        }
                    } catch (e: Throwable) {
                        CrashReporter.handleThrowable(EventPredictor::class.java, e)
                    }
                }
            }
            else -> run {
                // Reached for any taskId outside 0 to 7; the backend is looked up by the context's
                // backendName.
                val this_ = (receiver as EventScheduler)
                val eventContext = argument as EventContext
                val apiKey: String = eventContext.backendName
                val callback = extra as SchedulerCallback
                val event = payload as EventInternal?
                try {
                    val transportFactory: TransportFactory? = (this_.backendRegistry).get(apiKey)
                    // For an unregistered backend, the event is dropped and the callback receives
                    // an IllegalArgumentException naming that backend.
                    if (transportFactory == null) {
                        val msg = "Transport backend '" + apiKey + "' is not registered"
                        EventScheduler.LOGGER.warning(msg)
                        callback.onSchedule(IllegalArgumentException(msg))
                    } else {
                        val encoded = (transportFactory as TransportEncoder).decorate(event)
                        (this_.eventStore as SchedulingExecutor).runInTransaction(SwitchedCallback(this_, eventContext, encoded, 16))
                        callback.onSchedule(null)
                    }
                } catch (e: Exception) {
                    EventScheduler.LOGGER.warning("Error scheduling event " + e.message)
                    callback.onSchedule(e)
                }
            }
        }
    }
}
