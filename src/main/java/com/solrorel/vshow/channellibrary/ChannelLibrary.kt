/*
 * Wraps the TCAgent analytics SDK and a Google Pay helper in one singleton, and works out a device
 * identifier. init must run first, because every other method reads the stored application.
 * getDeviceId tries the IMEI first, then the advertising ID that getOAID fetches by binding to the
 * Google Play services identifier service, then a hashed install ID kept in shared preferences,
 * and caches the first non-empty result. The tracking methods pass user, order, page and event
 * calls straight to TCAgent, turning the numeric uid into a string.
 */
package com.solrorel.vshow.channellibrary

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.tendcloud.tenddata.Order
import com.tendcloud.tenddata.TCAgent
import com.tendcloud.tenddata.TDProfile
import com.solrorel.vshow.channellibrary.pay.GooglePayHelper
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.UUID

object ChannelLibrary {

    /**
     * Set by init; any method that reads it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var application: Application
    /**
     * Cached for the life of the process once non-empty; an empty string counts as missing and is
     * looked up again.
     */
    private var deviceId: String? = null
    /**
     * Set only from a service reply, so a timeout or failure leaves it empty and the next getOAID
     * call binds again.
     */
    private var oaid: String? = null

    fun init(
        application: Application,
        isMainProcess: Boolean,
        tcAgentAppId: String,
        channelId: String,
        vararg params: Any
    ) {
        ChannelLibrary.application = application
        // Only the main process sets up payments and analytics; other processes just keep the
        // application reference.
        if (isMainProcess) {
            GooglePayHelper.init(application)
            // When isMainProcess is true, params must start with a Boolean, or the index or the
            // cast throws.
            val logEnable = params[0] as Boolean
            TCAgent.LOG_ON = logEnable
            TCAgent.init(
                application,
                tcAgentAppId,
                channelId
            )
            // Logging on turns uncaught-exception reporting off, and logging off turns it on.
            TCAgent.setReportUncaughtExceptions(!logEnable)
        }
    }

    /**
     * The callback may run at once, from the cache or the IMEI, or later on the caller's looper
     * after getOAID answers, so callers must handle both cases. The final deviceId!! holds because
     * getInstallId returns a stored or freshly hashed string.
     */
    fun getDeviceId(callback: (String) -> Unit) {
        if (deviceId.isNullOrEmpty()) {
            deviceId = getIMEI()
        }
        if (deviceId.isNullOrEmpty()) {
            getOAID {
                deviceId = it
                if (deviceId.isNullOrEmpty()) {
                    deviceId = getInstallId()
                }
                callback(deviceId!!)
            }
        } else {
            callback(deviceId!!)
        }
    }

    /**
     * Returns null on Android 10 and above, without READ_PHONE_STATE, or if TelephonyManager
     * throws; API 26 and above reads imei, older levels read deviceId.
     */
    fun getIMEI(): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            null
        } else if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(
                application,
                android.Manifest.permission.READ_PHONE_STATE
            )
        ) {
            null
        } else {
            try {
                val tm = application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tm.imei
                } else {
                    tm.deviceId
                }
            } catch (e: Throwable) {
                null
            }
        }
    }

    /**
     * Must be called on a thread with a Looper, because the handler uses Looper.myLooper()!!. The
     * callback fires at most once: the flag moves from 0 to -1 on timeout or to 1 on a result, and
     * whichever handler message runs first wins. For example, a reply at 12 seconds finds -1 and
     * is dropped, not cached.
     */
    fun getOAID(callback: (String?) -> Unit) {
        if (!oaid.isNullOrEmpty()) {
            callback(oaid)
            return
        }
        // 0 = pending, -1 = timed out, 1 = finished
        var getGAIDTaskIsValid = 0
        // Runs on the timeout message and reports null only if no result has arrived yet.
        val handler = Handler(Looper.myLooper()!!) {
            if (getGAIDTaskIsValid == 0) {
                getGAIDTaskIsValid = -1
                callback(null)
            }
            true
        }
        // The timeout is 10000 ms; every result path removes this message code before reporting.
        handler.sendEmptyMessageDelayed(200, 10000)
        val serviceIntent = Intent("com.google.android.gms.ads.identifier.service.START")
        serviceIntent.setPackage("com.google.android.gms")
        try {
            application.bindService(
                serviceIntent,
                object : ServiceConnection {
                    override fun onServiceDisconnected(name: ComponentName) {
                    }

                    // The result is posted back to the handler, so the flag and the callback are
                    // only touched on the handler's looper.
                    override fun onServiceConnected(name: ComponentName?, service: IBinder) {
                        val data = Parcel.obtain()
                        val reply = Parcel.obtain()
                        try {
                            // The interface token must match what the service expects.
                            // readException throws if the reply starts with an exception, before
                            // the string is read.
                            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                            service.transact(1, data, reply, 0)
                            reply.readException()
                            val advertisingId = reply.readString()
                            handler.post {
                                handler.removeMessages(200)
                                if (getGAIDTaskIsValid == 0) {
                                    getGAIDTaskIsValid = 1
                                    oaid = advertisingId
                                    callback(advertisingId)
                                }
                            }
                        } catch (e: Throwable) {
                            handler.post {
                                handler.removeMessages(200)
                                if (getGAIDTaskIsValid == 0) {
                                    getGAIDTaskIsValid = 1
                                    callback(null)
                                }
                            }
                        } finally {
                            // Unbinds after one query and recycles both parcels whether or not the
                            // call succeeded.
                            try {
                                application.unbindService(this)
                            } catch (e: Throwable) {
                            }
                            reply.recycle()
                            data.recycle()
                        }
                    }
                },
                Context.BIND_AUTO_CREATE
            )
        } catch (e: Throwable) {
            // bindService threw, so report null at once instead of waiting for the timeout.
            handler.post {
                handler.removeMessages(200)
                if (getGAIDTaskIsValid == 0) {
                    getGAIDTaskIsValid = 1
                    callback(null)
                }
            }
        }
    }

    fun getAndroidId(): String? {
        return Settings.System.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Generated once per install: a random UUID joined with model, brand, SDK level, device and
     * build ID, hashed with MD5 into 32 lowercase hex characters, then stored so later calls
     * return the same value.
     */
    fun getInstallId(): String? {
        val prefs = application.getSharedPreferences("install_id", 0)
        var uuid = prefs.getString("install_id", null)
        if (uuid == null) {
            val algorithm: String = "MD5"
            val sb = StringBuilder()
            sb.append(UUID.randomUUID().toString())
                .append("-")
                .append(Build.MODEL)
                .append("-")
                .append(Build.BRAND)
                .append("-")
                .append(Build.VERSION.SDK_INT)
                .append("-")
                .append(Build.DEVICE)
                .append("-")
                .append(Build.ID)
            val digest = MessageDigest.getInstance(algorithm).digest(
                sb.toString().toByteArray(Charset.forName("UTF-8"))
            )
            val sb2 = StringBuilder()
            digest.forEach {
                // Masks to an unsigned byte and pads to two digits: byte 10 becomes "a", then
                // "0a"; byte -1 becomes "ff".
                val hex = Integer.toHexString(it.toInt() and 0xFF)
                if (hex.length < 2) {
                    sb2.append("0")
                }
                sb2.append(hex)
            }
            uuid = sb2.toString()
            prefs.edit().putString("install_id", uuid).apply()
        }
        return uuid
    }

    /**
     * The uid is sent as a string together with a fixed profile type; login does the same.
     */
    fun trackingUserRegister(uid: Int, nickname: String) {
        TCAgent.onRegister(uid.toString(), TDProfile.ProfileType.TYPE10, nickname)
    }

    fun trackingUserLogin(uid: Int, nickname: String) {
        TCAgent.onLogin(uid.toString(), TDProfile.ProfileType.TYPE10, nickname)
    }

    fun trackingOrderPaySuccess(
        uid: Int,
        payType: String,
        orderId: String,
        price: Int,
        currencyType: String
    ) {
        TCAgent.onOrderPaySucc(
            uid.toString(),
            payType,
            Order.createOrder(orderId, price, currencyType)
        )
    }

    /**
     * The activity's class name is the page name, so start and end calls for the same activity
     * pair up.
     */
    fun trackingPageStart(activity: Activity) {
        TCAgent.onPageStart(activity, activity.javaClass.name)
    }

    fun trackingPageEnd(activity: Activity) {
        TCAgent.onPageEnd(activity, activity.javaClass.name)
    }

    /**
     * All event overloads pass the application context, not an activity.
     */
    fun trackingEvent(eventId: String, eventLabel: String, params: Map<String, Any>) {
        TCAgent.onEvent(application, eventId, eventLabel, params)
    }

    fun trackingEvent(eventId: String) {
        TCAgent.onEvent(application, eventId)
    }

    fun trackingEvent(eventId: String, eventLabel: String) {
        TCAgent.onEvent(application, eventId, eventLabel)
    }

    fun isAbroad(): Boolean {
        return true
    }

    fun initTracking(debug: Boolean): Unit {

    }
}
