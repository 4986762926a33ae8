/*
 * Application subclass that sets up crash reporting, multidex, Firebase and Facebook at startup.
 * It also logs the hash of each signing certificate and loads shared typefaces into companion
 * fields. ACRA starts in attachBaseContext, which runs before onCreate, so crashes during the rest
 * of the setup are reported. The instance and the typefaces are lateinit, so reading any of them
 * before onCreate assigns it throws. Other code registers a connectivity listener through this
 * class, which stores it in a static field on ConnectivityReceiver.
 */
package com.privomex.rider

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.util.Base64
import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.FirebaseApp
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.acra.ACRA
import org.acra.ReportingInteractionMode
import org.acra.annotation.ReportsCrashes

@ReportsCrashes(mailTo = "crash-reports@mail.example",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.toast_crash)
class TaxiApplication : MultiDexApplication() {

    companion object {
        /**
         * The private setter lets only this class assign the instance, and onCreate does so before
         * any other setup.
         */
        lateinit var instance: TaxiApplication private set

        lateinit var gotamRounded: Typeface
        lateinit var gotamRoundedBook: Typeface
        lateinit var gotamRoundedMediumLight: Typeface
        lateinit var gotamRoundedMedium: Typeface
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        ACRA.init(this)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        MultiDex.install(this)
        FirebaseApp.initializeApp(this)
        FacebookSdk.sdkInitialize(this)
        AppEventsLogger.activateApp(this);

        // Logs the SHA hash of each signing certificate
        try {
            // Looks up a fixed package name rather than packageName, so a build with a different
            // application id throws NameNotFoundException here and logs nothing.
            val info = packageManager.getPackageInfo("com.privomex.rider", PackageManager.GET_SIGNATURES)
            for (signature in info.signatures.orEmpty()) { // none where the host signs nothing
                // "SHA" names SHA-1 in the Java security providers. A fresh digest for each
                // certificate keeps every hash limited to that certificate's bytes.
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                // Base64.DEFAULT wraps its output and ends it with a newline, and that text goes
                // straight into the log.
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {

        } catch (e: NoSuchAlgorithmException) {

        }

        // Either caught exception only skips the hash logging, and startup still goes on to load
        // the fonts.
        gotamRounded = Typeface.createFromAsset(applicationContext.assets, "fonts/GothamRounded-Light.otf")
        gotamRoundedBook = Typeface.createFromAsset(applicationContext.assets, "fonts/GothamRounded-Book.otf")
        gotamRoundedMediumLight = Typeface.createFromAsset(applicationContext.assets, "fonts/GothamRounded-Book.otf")
        gotamRoundedMedium = Typeface.createFromAsset(applicationContext.assets, "fonts/GothamRounded-Medium.otf")
    }

    /**
     * Overwrites any listener set earlier, because only one listener is held at a time.
     */
    fun setConnectivityListener(listener: ConnectivityReceiver.ConnectivityReceiverListener) {
        ConnectivityReceiver.connectivityReceiverListener = listener
    }
}
