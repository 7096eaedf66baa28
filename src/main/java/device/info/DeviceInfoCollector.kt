/*
 * Gathers app, battery, build, camera, display, network, permission, sensor, identifier, storage,
 * cell and locale values into a map of string keys to nullable strings, with one group per
 * collector kind. Each DeviceInfoCollector is fixed to a kind at construction; name returns that
 * kind's label, and collect runs the matching branch against a Context and builds a new map on
 * every call. Many branches check a runtime permission or an API level first and leave their keys
 * out when the check fails. The private cellInfo and the companion helpers cameraCalibration,
 * storageSize and proxyFor hold the longer reads, while SystemUtils supplies hashing, permission
 * checks and shell command output.
 */
package device.info

import android.Manifest
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACCESS_WIFI_STATE
import android.Manifest.permission.BLUETOOTH
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.CAMERA
import android.Manifest.permission.INTERNET
import android.Manifest.permission.READ_PHONE_STATE
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.KeyguardManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.display.DisplayManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.Process
import android.os.StatFs
import android.os.SystemClock
import android.os.UserManager
import android.provider.Settings
import android.telephony.CellIdentityCdma
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import android.telephony.gsm.GsmCellLocation
import android.util.DisplayMetrics
import android.view.Display
import android.view.Surface

import com.iovation.deviceprint.lib.DevicePrint.R

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.NetworkInterface
import java.net.ProxySelector
import java.net.SocketException
import java.net.URI
import java.net.URISyntaxException
import java.nio.charset.StandardCharsets
import java.util.Calendar
import java.util.Currency
import java.util.Locale
import java.util.TimeZone

import util.SystemUtils

/**
 * The kind picks both the label returned by name and the branch collect runs: kinds 0 to 13 each
 * have their own group, and any other value, negatives included, runs the time zone, locale and
 * keyguard branch.
 */
class DeviceInfoCollector(@JvmField val kind: Int) : InfoSource {
    /**
     * Each kind from 0 to 13 maps to its own fixed label, and every other kind shares the else
     * label, matching the else branch of collect.
     */
    override val name: String
        get() = when (kind) {
            0 -> "96fa23"
            1 -> "cebea9"
            2 -> "c6c31d"
            3 -> "d6d9bc"
            4 -> "9adf7a"
            5 -> "205cd9"
            6 -> "6f0a48"
            7 -> "e94029"
            8 -> "41ba69"
            9 -> "31faab"
            10 -> "993686"
            11 -> "e96108"
            12 -> "fb6742"
            13 -> "65dcaa"
            else -> "5f1fa4"
        }

    /**
     * Returns only the keys its branch manages to read. A value can be null where the platform
     * gives none, and a key is left out when its permission or API check fails or a caught
     * exception skips it. Kind 6 returns an empty read-only map, and so does kind 4 without camera
     * permission.
     */
    @SuppressLint("SuspiciousIndentation")
    @Throws(InterruptedException::class)
    override fun collect(context: Context): Map<String, String?> {
        // Branches that write assign a mutable map first, and the smart cast on this local var is
        // what allows temp[...] = later; kind 4 without CAMERA permission returns this empty
        // read-only map untouched.
        var temp: Map<String, String?> = mapOf()
        when (kind) {
            0 -> {
                temp = mutableMapOf()
                val info = context.applicationInfo
                // The label is resolved through PackageManager, so it is whatever the manifest
                // label resolves to, not necessarily the package name.
                temp["APPN"] = context.packageManager.getApplicationLabel(context.applicationInfo).toString()
                temp["APPID"] = info.packageName
                var sig: Array<Signature>? = null
                // Starts as an empty string so signature hash codes can be appended to it; a
                // missing package turns it into null, and AASN is then null.
                var appsig: String? = ""
                    try {
                        val packageInfo = context.packageManager.getPackageInfo(
                            context.packageName, PackageManager.GET_SIGNING_CERTIFICATES
                        )
                        val signingInfo = packageInfo.signingInfo
                        if (signingInfo != null) {
                            // With several signers the current signer set is used; with a single
                            // signer the signing certificate history is used, which can list more
                            // than one certificate after key rotation.
                            sig = if (signingInfo.hasMultipleSigners()) {
                                signingInfo.apkContentsSigners
                            } else {
                                signingInfo.signingCertificateHistory
                            }
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        appsig = null
                    }

                var separator = ""
                    sig?.let {
                        for (s in it) {
                            // The value is a list of Signature.hashCode values joined by ", ", so
                            // two certificates hashing to 12 and 34 give "12, 34"; with no signing
                            // info the value stays "".
                            appsig += "$separator${s.hashCode()}"
                            separator = ", "
                        }
                    }
                temp["AASN"] = appsig
                temp["EXEN"] = info.sourceDir
                // Kotlin's infix and binds tighter than !=, so this tests the debuggable bit
                // alone: flags containing FLAG_DEBUGGABLE give DEBUG "1", and any other flags give
                // "0".
                if (0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
                    temp["DEBUG"] = "1"
                } else {
                    temp["DEBUG"] = "0"
                }
                // APPV is the long version code as a decimal string; if the package lookup fails
                // the key is left out.
                try {
                    val pInfo: PackageInfo? =
                        context.packageManager.getPackageInfo(info.packageName, 0)
                    temp["APPV"] = pInfo!!.longVersionCode.toString()
                } catch (e: PackageManager.NameNotFoundException) {}
            }
            1 -> {
                temp = mutableMapOf()
                val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                // Registering a null receiver returns the current sticky battery intent without
                // registering anything; the !! throws if there is no such intent.
                val batteryStatus = context.registerReceiver(null, ifilter)!!
                try {
                    val level: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    val scale: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                    // Level is divided by scale as a float, so level 57 and scale 100 give "0.57";
                    // if both extras are missing, each is -1 and the result is "1.0".
                    val batteryPct = (level / scale.toFloat()).toString()
                    temp["BATL"] = batteryPct
                } catch (e: NullPointerException) {}

                val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                val plugged = intent!!.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                // Only AC and USB count as plugged in; wireless charging, unplugged and a missing
                // extra all give "0".
                temp["PLUG"] = if (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                    "1"
                } else {
                    "0"
                }
            }
            2 -> {
                temp = mutableMapOf()
                temp["BBSC"] = "Android"
                var time: String? = null
                try {
                    val utcCal: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    // Builds an ISO-8601 UTC timestamp with milliseconds and a Z suffix; Calendar
                    // months start at 0, hence the + 1. Any failure leaves CLIENT_TIME null.
                    time = String.format(
                        Locale.ENGLISH,
                        "%04d-%02d-%02dT%02d:%02d:%02d.%03dZ",
                        utcCal.get(Calendar.YEAR),
                        utcCal.get(Calendar.MONTH) + 1,
                        utcCal.get(Calendar.DATE),
                        utcCal.get(Calendar.HOUR_OF_DAY),
                        utcCal.get(Calendar.MINUTE),
                        utcCal.get(Calendar.SECOND),
                        utcCal.get(Calendar.MILLISECOND)
                    )
                } catch (e: Throwable) { }
                temp["CLIENT_TIME"] = time
                // SDKVER and SDKBN come from string resources bundled with the library, not from
                // the device.
                val sdkversion = context.getString(R.string.ff_sdk_ver)
                temp["SDKVER"] = sdkversion
                temp["SDKBN"] = context.getString(R.string.ff_sdk_b)
            }
            3 -> {
                temp = mutableMapOf()
                temp["ABN"] = Build.DISPLAY
                temp["ASL"] = Build.VERSION.SDK_INT.toString()
                    try {
                        // AFPID holds the SystemUtils.hash of the UTF-8 fingerprint bytes, while
                        // AFPCL below stores the same fingerprint in plain form.
                        temp["AFPID"] = SystemUtils.hash(
                            Build.FINGERPRINT.toByteArray(StandardCharsets.UTF_8)
                        )
                    } catch (e: UnsupportedEncodingException) {}
                temp["MODEL"] = Build.MODEL
                temp["KERID"] = Build.ID
                temp["AFPCL"] = Build.FINGERPRINT
                temp["ANDD"] = Build.DEVICE
                temp["BHOST"] = Build.HOST
                temp["DMFG"] = Build.MANUFACTURER
                temp["APRD"] = Build.PRODUCT
                // Build.TIME is milliseconds since the epoch, stored as a decimal string.
                temp["KERD"] = Build.TIME.toString()
                temp["OSVER"] = Build.VERSION.RELEASE
                temp["BRAND"] = Build.BRAND
                // start is uptime in seconds, which excludes deep sleep, and end is elapsed
                // realtime in seconds, which includes it, so their difference is time spent
                // asleep: 5000.0 elapsed and 3000.0 uptime give SLEEPTIME "2000.0".
                val start=  SystemClock.uptimeMillis()/1000.0
                val end=SystemClock.elapsedRealtime()/1000.0
                temp["UPTIME"] = start.toString()
                temp["SLEEPTIME"] = (end - start).toString()
                val cpuinfo =  SystemUtils.runCommand("grep Processor /proc/cpuinfo")
                temp["CPU"] = if (cpuinfo == null || cpuinfo.isBlank()) null else {
                    // Blank or missing output gives null; otherwise the first 12 characters and
                    // the final character of the grep output are dropped.
                    cpuinfo.substring(12, cpuinfo.length - 1)
                }
                val meminfo =  SystemUtils.runCommand("cat /proc/meminfo")
                // Only the first line of the meminfo output is examined; a null command result
                // carries through as null and gives PHYMEM null.
                val memtotal = meminfo?.split("\n")?.get(0)
                // The line must start with "MemTotal:" plus eight spaces, which is 17 characters
                // and matches beginIndex, and must end with " kB". "MemTotal:        3915776 kB"
                // becomes 3915776 / 1024 = 3824 MiB, stored as "3824".
                temp["PHYMEM"] = if (memtotal.isNullOrBlank() || !(memtotal.startsWith("MemTotal:        ") && memtotal.endsWith(" kB"))) {
                    null
                } else {
                    val beginIndex = 17
                    val endIndex = memtotal.length - 3
                    (memtotal.substring(beginIndex, endIndex).trim().toLong() / 1024L).toString()
                }
                val hostname =  SystemUtils.runCommand("getprop net.hostname")
                // A null command result is stored as an empty string rather than null.
                temp["HOST"] = hostname?.trim() ?: ""
                // SERL is read only up to API 28 with READ_PHONE_STATE granted; otherwise the key
                // is absent.
                if (Build.VERSION.SDK_INT <= 28 && SystemUtils.hasPermission(context, READ_PHONE_STATE)) {
                    val serl =
                        if (context.checkPermission(READ_PHONE_STATE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                            Build.getSerial()
                        } else {
                            ""
                        }
                    temp["SERL"] = serl
                }
                // Stores the raw 64-bit pattern of Double.NaN, taken after a round trip through
                // fromBits, as an unsigned decimal string.
                val nan = Double.fromBits(java.lang.Double.doubleToRawLongBits(Double.NaN))
                temp["NAN"] = java.lang.Long.toUnsignedString(java.lang.Double.doubleToRawLongBits(nan))
            }
            4 -> {
                // Any exception from the camera calls leaves an empty mutable map without ACAT.
                if (SystemUtils.hasPermission(context, CAMERA)) {
                    temp = mutableMapOf()
                    try {
                        temp["ACAT"] = cameraCalibration(context)
                    } catch (e: Exception) {
                    }
                }
            }
            5 -> {
                temp = mutableMapOf()
                var display: Display? = null
                try {
                    // A display service that throws UnsupportedOperationException leaves display
                    // null, which later makes the result empty.
                    display =
                        (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplay(
                            Display.DEFAULT_DISPLAY
                        )
                } catch (e: UnsupportedOperationException) {
                }
                var metrics: DisplayMetrics? = null
                if (display != null) {
                    try {
                        metrics = context.resources.displayMetrics
                    } catch (e: UnsupportedOperationException) {
                    }
                }
                // With no display or no metrics, the mutable map is swapped for an empty one, so
                // none of DOR, RES or SCREENSDETECTED appear.
                if (null == metrics) {
                    temp = mapOf()
                } else {
                    // Only the four standard rotations set DOR; any other value leaves it out.
                    when (display!!.rotation) {
                        Surface.ROTATION_0 -> temp["DOR"] = "PORTRAIT"
                        Surface.ROTATION_90 -> temp["DOR"] = "LEFT"
                        Surface.ROTATION_180 -> temp["DOR"] = "UPSIDEDOWN"
                        Surface.ROTATION_270 -> temp["DOR"] = "RIGHT"
                    }
                    // RES is width then height in pixels joined by an uppercase X, for example
                    // "1080X2340".
                    temp["RES"] = "${metrics.widthPixels}X${metrics.heightPixels}"
                    // SCREENSDETECTED counts every display DisplayManager reports, not only the
                    // default one.
                    temp["SCREENSDETECTED"] = (context.getSystemService(
                        Context.DISPLAY_SERVICE
                    ) as DisplayManager).displays.size.toString()
                }
            }
            // Kind 6 always returns an empty map.
            6 -> {
                temp = mapOf()
            }
            7 -> {
                temp = mutableMapOf()
                // From API 31 (S) Bluetooth access needs BLUETOOTH_CONNECT; earlier releases use
                // BLUETOOTH.
                val perm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    BLUETOOTH_CONNECT
                } else {
                    BLUETOOTH
                }
                val permissionCheck =
                    context.checkPermission(perm, Process.myPid(), Process.myUid())
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    var mac: String? = null
                    try {
                        mac = ((context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)
                            ?.adapter)?.address
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // BMACA is written whenever the permission is granted, as null if the adapter
                    // is missing or the read throws.
                    temp["BMACA"] = mac
                }
                if (context.checkPermission(
                        INTERNET,
                        Process.myPid(),
                        Process.myUid()
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // NETS is a JSON-like text: "{", then for each interface with a non-loopback
                    // address its name, a newline, and an "ips" array of its non-loopback host
                    // addresses, with entries after the first prefixed by ", ", then "}". A socket
                    // or null-pointer failure makes it null.
                    var netsJson: String? = null
                    try {
                        val ifaces = NetworkInterface.getNetworkInterfaces().toList()
                        netsJson = "{"
                        var iface = ""
                        ifaces.forEach { i ->
                            if (i.inetAddresses.toList().isNotEmpty()) {
                                // Interfaces with only loopback addresses are skipped
                                if (i.inetAddresses.toList().any { !it.isLoopbackAddress }) {
                                    // trimIndent drops the blank first and last lines and the
                                    // shared indentation, so this adds ", " (after the first
                                    // interface), the quoted name, ":{", a newline and "ips": [.
                                    netsJson = netsJson?.plus(
                                        """
                        $iface"${i.name}":{
                        "ips": [
                        """.trimIndent()
                                    )
                                    // comma is reset for each interface, so the first address in
                                    // every list has no leading comma.
                                    var comma = ""; i.inetAddresses.toList().forEach { ia ->
                                        if (!ia.isLoopbackAddress) {
                                            netsJson = netsJson?.plus(
                                                "$comma\"${ia.hostAddress}\""
                                            )
                                            comma = ","
                                        }
                                    }; netsJson = netsJson?.plus(
                                        "]}"
                                    ); iface = ", "
                                }
                            }

                        }; netsJson = netsJson?.plus("}")
                    } catch(se: SocketException) {
                        se.printStackTrace()
                        netsJson = null
                    } catch(npe: NullPointerException) {
                        npe.printStackTrace()
                        netsJson = null
                    }
                    temp["NETS"] = netsJson
                }
                var mac: String? = null
                    //Check if app is Instant App
                    if (!context.packageManager.isInstantApp) {
                        if (context.checkPermission(
                                ACCESS_WIFI_STATE,
                                Process.myPid(),
                                Process.myUid()
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            try {
                                val wm: WifiManager? =
                                    (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
                                // MACA is null when Wi-Fi is off, the manager is missing or the
                                // read throws.
                                mac = if (wm != null && wm.isWifiEnabled) {
                                    wm.connectionInfo.macAddress
                                } else {
                                    null
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                mac = null
                            }
                            temp["MACA"] = mac

                            // Connection info is read only when coarse or fine location is granted
                            // and Wi-Fi is enabled; in every other case, including an exception,
                            // info is null, so SSID is skipped and BSSID is stored as null.
                            var info: WifiInfo? =
                                try {
                                    if ((context.checkPermission(
                                            ACCESS_COARSE_LOCATION,
                                            Process.myPid(),
                                            Process.myUid()
                                        ) == PackageManager.PERMISSION_GRANTED)
                                        || (context.checkPermission(
                                            ACCESS_FINE_LOCATION,
                                            Process.myPid(),
                                            Process.myUid()
                                        ) == PackageManager.PERMISSION_GRANTED)
                                        || (Build.VERSION.SDK_INT >= 29 && context.checkPermission(
                                            ACCESS_FINE_LOCATION,
                                            Process.myPid(),
                                            Process.myUid()
                                        ) == PackageManager.PERMISSION_GRANTED)
                                    ) {
                                        val wm: WifiManager? =
                                            (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
                                        if ((wm != null && wm.isWifiEnabled) && ((SystemUtils.hasPermission(
                                                context,
                                                ACCESS_FINE_LOCATION
                                            ) || SystemUtils.hasPermission(context, ACCESS_COARSE_LOCATION)))
                                        ) {
                                            wm.connectionInfo
                                        } else {
                                            null
                                        }
                                    } else
                                        null
                                } catch (e: Exception) {
                                    null
                                }


                            var ssid: String? = null
                            var bssid: String? = null
                            ssid = info?.ssid
                            bssid = info?.bssid
                            // Null, blank, "<unknown ssid>" and "0x" values are skipped and leave
                            // SSID out.
                            if (!(null == ssid || ssid.isBlank() || ssid == "<unknown ssid>" || ssid == "0x")) {
                                try {
                                    // The first and last characters, the surrounding quotes, are
                                    // removed before hashing, so "\"cafe\"" hashes the bytes of
                                    // cafe.
                                    temp["SSID"] =
                                        SystemUtils.hash(ssid.substring(1, ssid.length - 1).toByteArray())
                                } catch (e: NullPointerException) {}
                            }
                            // BSSID is stored raw and without a hash, and can be null.
                            temp["BSSID"] = bssid
                        }
                    }

                // Each scheme's ProxySelector result list is rendered with its toString; with no
                // proxy configured this gives "ftp [DIRECT];http [DIRECT];https [DIRECT]".
                temp["APROXL"] = ("ftp ${proxyFor("ftp://www.example.com/")};${"http "}${
                    proxyFor(
                        "http://www.example.com/"
                    )
                };${"https "}${
                    proxyFor(
                        "https://www.example.com/"
                    )
                }")
                // ANETTYPE is the integer network type code as a string, read only up to API 29
                // with READ_PHONE_STATE.
                if (Build.VERSION.SDK_INT <= 29&&context.checkPermission(READ_PHONE_STATE, Process.myPid(), Process.myUid())
                    ==  PackageManager.PERMISSION_GRANTED) {
                    var telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    var nettype = telephonyManager.networkType.toString()
                    temp["ANETTYPE"] = telephonyManager.networkType.toString()
                }
                // ADATANET has no API cap but needs both READ_PHONE_STATE and the telephony
                // feature.
                if (context.checkPermission(READ_PHONE_STATE, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED  && context.packageManager.hasSystemFeature(
                        PackageManager.FEATURE_TELEPHONY
                    )) {
                    temp["ADATANET"]  = (context.getSystemService(Context.TELEPHONY_SERVICE)
                            as TelephonyManager).dataNetworkType.toString()
                }
            }
            8 -> {
                temp = mutableMapOf()
                // Each flag is "1" when SystemUtils.hasPermission reports the permission and "0"
                // otherwise.
                temp["RPSP"] = if (SystemUtils.hasPermission(context, READ_PHONE_STATE)) {
                    "1"
                } else {
                    "0"
                }
                temp["AFLS"] = if (SystemUtils.hasPermission(context, ACCESS_FINE_LOCATION)) {
                    "1"
                } else {
                    "0"
                }
                temp["ACLS"] = if (SystemUtils.hasPermission(context, ACCESS_COARSE_LOCATION)) {
                    "1"
                } else {
                    "0"
                }
            }
            9 -> {
                temp = mutableMapOf()
                val s = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
                val ps = s.getDefaultSensor(Sensor.TYPE_PROXIMITY)
                // Only the presence of a default proximity sensor is recorded, not its readings.
                temp["PROX"] = if (ps != null) {
                    "1"
                } else {
                    "0"
                }
            }
            10 -> {
                temp = mutableMapOf()
                var androidID: String? = null
                // Any Throwable while reading the Android ID stores AMID as null.
                androidID = try {
                    Settings.Secure.getString(
                        context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                } catch (t: Throwable) {
                    null
                }
                temp["AMID"] = androidID
                // SIM is "1" when the product name contains "sdk", as in "sdk_gphone_x86", and "0"
                // otherwise.
                temp["SIM"] = if (Build.PRODUCT.contains("sdk")) {
                    "1"
                } else {
                    "0"
                }
            }
            11 -> {
                temp = mutableMapOf()
                try {
                    temp["FSSZ"] = storageSize(context)
                } catch (e: IllegalArgumentException) {
                    // FSERR replaces FSSZ when StatFs rejects a path or there is no external
                    // files directory.
                    temp["FSERR"] = "1"
                }
            }
            // The cell branch returns the map from cellInfo directly.
            12 -> temp = cellInfo(context)
            13 -> {
                temp = mutableMapOf()
                val userManager: UserManager =
                    context.getSystemService(Context.USER_SERVICE) as UserManager
                // AGOAT and AMONK are written only when true; they are never set to "0".
                if (userManager.isUserAGoat) {
                    temp["AGOAT"] = "1"
                }
                if (ActivityManager.isUserAMonkey()) {
                    temp["AMONK"] = "1"
                }
            }
            else -> {
                // The else branch handles kind 14 and every value outside 0 to 13.
                temp = mutableMapOf()
                val s = context.getSystemService(
                    Context.KEYGUARD_SERVICE
                ) as KeyguardManager
                val deviceSecure = s.isDeviceSecure()
                val keyguardSecure = s.isKeyguardSecure()
                temp["TZ"] = TimeZone.getDefault().id
                temp["LANG"] = Locale.getDefault().toString()
                // Currency.getInstance throws IllegalArgumentException for a locale without a
                // country, which leaves CURR unset.
                try {
                    temp["CURR"] =
                        Currency.getInstance(Locale.getDefault()).currencyCode
                } catch (e: IllegalArgumentException) {}
                // A secure device gives DEVAUTH "YES" with no DEVAUTHSIM key; a secure keyguard on
                // a device that is not secure gives DEVAUTHSIM "YES" and DEVAUTH "NO"; neither
                // gives "NO" for both.
                if (deviceSecure) {
                    temp["DEVAUTH"] = "YES"
                } else if (keyguardSecure) {
                    temp["DEVAUTHSIM"] = "YES"
                    temp["DEVAUTH"] = "NO"
                } else {
                    temp["DEVAUTH"] = "NO"
                    temp["DEVAUTHSIM"] = "NO"
                }
            }
        }
        return temp
    }

    /**
     * Builds the cell and carrier map. CID and LAC need location permission; the SIM and network
     * operator keys are read in every case; ANID, ASSN and ASID need API 28 or lower with
     * READ_PHONE_STATE.
     */
    private fun cellInfo(context: Context): MutableMap<String, String?> {
        val cellInfo = mutableMapOf<String, String?>()
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Operator precedence makes this (API ≤ 28 and coarse or fine location) or (API ≥ 29 and
        // fine location); from API 29 on, reading cell info needs fine location.
        if (Build.VERSION.SDK_INT <= 28&&(context.checkPermission(ACCESS_COARSE_LOCATION,
                Process.myPid(), Process.myUid())
            == PackageManager.PERMISSION_GRANTED
            ||context.checkPermission(ACCESS_FINE_LOCATION, Process.myPid(),
                Process.myUid())
            == PackageManager.PERMISSION_GRANTED)||Build.VERSION.SDK_INT >= 29&&  context.checkPermission(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            var gsmCell: GsmCellLocation? = null
            var gsmId: CellIdentityGsm? = null
            var cdmaCell: CdmaCellLocation? = null
            var cdmaIdentity: CellIdentityCdma? = null
            var lteIdentity: CellIdentityLte? = null
            // The same cell info list is scanned by each lookup from API 30 on; a failure in any
            // lookup is caught and only leaves that identity null.
            val listOfAllTowns = tm.allCellInfo
            try {
                // Below API 30 the legacy cell location is read; from API 30 the first GSM
                // identity in the list is used.
                if (Build.VERSION.SDK_INT < 30) {
                    gsmCell = tm.cellLocation as? GsmCellLocation
                } else {
                    for (townA in listOfAllTowns) {
                        gsmId = townA.cellIdentity as? CellIdentityGsm
                        if (gsmId != null) {
                            break
                        }
                    }
                }
            } catch (e: Exception) {
            }
            try {
                if (Build.VERSION.SDK_INT < 30) {
                    cdmaCell = tm.cellLocation as? CdmaCellLocation
                } else {
                    for (townB in listOfAllTowns) {
                        cdmaIdentity = townB.cellIdentity as? CellIdentityCdma
                        if (cdmaIdentity != null) {
                            break
                        }
                    }
                }
            } catch (e: Exception) { }
            // Below API 30 the CDMA location is read again; from API 30 on the LTE identity is looked up
            try {
                if (Build.VERSION.SDK_INT < 30) {
                    cdmaCell = tm.cellLocation as? CdmaCellLocation
                } else {
                    for (lteU in listOfAllTowns) {
                        lteIdentity = lteU.cellIdentity as? CellIdentityLte
                        if (lteIdentity != null) {
                            break
                        }
                    }
                }
            } catch (e: Exception) {}
            // Later blocks overwrite CID and LAC, so precedence runs legacy GSM, legacy CDMA, LTE,
            // GSM identity, CDMA identity. When both an LTE and a GSM identity are found, CID and
            // LAC come from the GSM one.
            if (gsmCell != null) {
                val cidS = gsmCell.cid
                val lacS = gsmCell.lac
                // -1 marks an unknown value here, so the key stays absent instead of holding "-1".
                if (cidS != -1) {
                    cellInfo["CID"] = cidS.toString()
                }
                if (lacS != -1) {
                    cellInfo["LAC"] = lacS.toString()
                }
            }
            if (cdmaCell != null) {
                val idD = cdmaCell.baseStationId
                if (idD != -1) {
                    cellInfo["CID"] = idD.toString()
                }
            }
            // For LTE, the cell identity ci fills CID and the tracking area code tac fills LAC.
            if (lteIdentity != null) {
                val id = lteIdentity.ci

                val tac = lteIdentity.tac

                if (id != -1) {
                    cellInfo["CID"] = id.toString()
                }
                if (tac != -1) {
                    cellInfo["LAC"] = tac.toString()
                }
            }
            if (gsmId != null) {
                val cidU = gsmId.cid
                val lacU = gsmId.lac
                if (cidU != -1) {
                    cellInfo["CID"] = cidU.toString()
                }
                if (lacU != -1) {
                    cellInfo["LAC"] = lacU.toString()
                }
            }
            if (cdmaIdentity != null) {
                val id = cdmaIdentity.basestationId
                if (id != -1) {
                    cellInfo["CID"] = id.toString()
                }
            }
        }
        // CARCC and the keys that follow are read even without location permission.
        cellInfo["CARCC"] = tm.simCountryIso
        val rawSim = tm.simOperator
        if (rawSim != null && !rawSim.isBlank()) {
            // The operator string is MCC followed by MNC: "310260" gives CARMC "310" and CARNC
            // "260". A blank or null value leaves both keys out.
            val netCode: String = rawSim.substring(3)
            cellInfo["CARNC"] = netCode
            val natCode: String = rawSim.substring(0, 3)
            cellInfo["CARMC"] = natCode
        }
        cellInfo["CARN"] = tm.simOperatorName
        // CARID stores the network operator string whole; ARGMC and ARGNC below split the same
        // value.
        cellInfo["CARID"] = tm.networkOperator
        cellInfo["ARGCC"] = tm.networkCountryIso
        val rawRoam = tm.networkOperator
        if (rawRoam != null && !rawRoam.isBlank()) {
            val netCode: String = rawRoam.substring(3)
            cellInfo["ARGNC"] = netCode
            val natCode: String = rawRoam.substring(0, 3)
            cellInfo["ARGMC"] = natCode
        }
        cellInfo["ARGN"] = tm.networkOperatorName
        // ANID, ASSN and ASID are read only up to API 28 with READ_PHONE_STATE; otherwise they are
        // absent.
        if (Build.VERSION.SDK_INT <= 28 && context.checkPermission(READ_PHONE_STATE, Process.myPid(), Process.myUid())
            == PackageManager.PERMISSION_GRANTED) {
            cellInfo["ANID"] =  tm.deviceId
            cellInfo["ASSN"] = tm.simSerialNumber
            cellInfo["ASID"] = tm.subscriberId
        }
        return cellInfo
    }

    companion object {
        /**
         * Lists the first calibration transform of each camera that reports FULL or LEVEL_3
         * hardware, keyed by its position in the camera ID list, as
         * "{'0':'<transform>';'1':'<transform>';}". Returns "" when no camera qualifies or none
         * has a transform.
         */
        @JvmStatic
        fun cameraCalibration(context: Context): String {
            val cm = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            var calibrationString = "{"
            val len = cm.cameraIdList.size
            for (i in 0 until len) {
                val characteristics = cm.getCameraCharacteristics(cm.cameraIdList[i])
                val hrdwLvl = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
                if ((hrdwLvl == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL) ||
                    hrdwLvl == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3
                ) {
                    // String interpolation turns a missing transform into "null", which the next
                    // check skips.
                    val calib = "${characteristics.get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1)}"
                    if (!calib.equals("null")) {
                        // Each entry ends with ';', so the closing brace follows a trailing
                        // semicolon.
                        calibrationString = calibrationString?.plus("'$i':'$calib';")
                    }
                }
            }
            if (calibrationString.equals("{"))
                return ""
            return calibrationString?.plus("}") ?: ""
        }

        /**
         * Returns the total size in MiB of the data partition, plus the external files volume when
         * it differs in size and its path does not contain "/mnt/sdcard". Throws
         * IllegalArgumentException when there is no external files directory or StatFs rejects a
         * path.
         */
        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun storageSize(context: Context): String {
            var extFile: File? = null
            val rootSt = StatFs(Environment.getDataDirectory().absolutePath)
            val rootBlkSize = rootSt.blockSizeLong
            val rootBlks = rootSt.blockCountLong
            // Total bytes are block size times block count, for example 4096 × 16777216 =
            // 68719476736 bytes (64 GiB).
            val rootSz = rootBlkSize * rootBlks
            var extDir: String?
            val firstExt = context.getExternalFilesDir(null)
            val file = firstExt
            // A null external files directory throws IllegalArgumentException, as StatFs does for
            // a path it rejects.
            val extSt =
                StatFs(
                    if (file != null) {
                        extDir = file.absolutePath
                        extDir
                    } else {
                        throw IllegalArgumentException("No external files directory")
                    },
                )
            val extBlkSize = extSt.blockSizeLong
            val extSz = extSt.blockCountLong * extBlkSize
            // The external directory is looked up again and its path replaces extDir before the
            // size comparison.
            extFile = context.getExternalFilesDir(null)
            extDir = extFile?.absolutePath
            // With equal sizes only the root size counts. A 64 GiB root and a 32 GiB volume at a
            // path without "/mnt/sdcard" give 96 GiB, and a volume under "/mnt/sdcard" gives 64
            // GiB.
            val sz =
                if (rootSz != extSz) {
                    if (extDir == null || !extDir.contains("/mnt/sdcard")) {
                        rootSz + extSz
                    } else {
                        rootSz
                    }
                } else if (rootSz == extSz) {
                    rootSz
                } else {
                    0L
                }
            // Bytes are divided by 1048576, so 96 GiB gives "98304"; the division truncates any
            // part of a MiB.
            return (sz / (1024L * 1024L)).toString()
        }

        /**
         * Returns the default ProxySelector's list of proxies for the URI as text, or "" when the
         * URI is invalid, a security check denies the lookup or the selector rejects the argument.
         */
        @JvmStatic
        fun proxyFor(u: String): String {
            return try {
                val uri = URI(u)
                val plist = ProxySelector.getDefault().select(uri)
                plist.toString()
            } catch (e: URISyntaxException) {
                ""
            } catch (e: SecurityException) {
                ""
            } catch (e: IllegalArgumentException) {
                ""
            }
        }
    }
}
