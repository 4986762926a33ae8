/*
 * Checks crash reporting end to end under Robolectric: a handled exception must show the crash
 * toast and start a mail intent that carries the report. JobRunner replaces the platform job
 * scheduler so that any job enqueued during the test runs right away. It checks that the manifest
 * guards the service with BIND_JOB_SERVICE, builds and binds the service, and starts the job with
 * a callback that hands out the single enqueued work item. The test registers an activity that
 * accepts mailto SENDTO intents, then waits on the main looper for the toast and the started
 * activity.
 */
package com.privomex.rider

import android.Manifest
import android.app.Notification
import android.app.Service
import android.app.job.IJobCallback
import android.app.job.IJobService
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobWorkItem
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import org.acra.ACRA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import org.robolectric.shadows.ShadowToast
import java.util.ArrayDeque

/** The phone's job scheduler: an enqueued job runs at once in the JobService the manifest declares, handed its work as Android does. */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class JobRunner : ShadowJobScheduler.ShadowJobSchedulerImpl() {
    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        // getServiceInfo throws when the job's service is not declared in the manifest, so an
        // undeclared service fails the test here.
        val declared = RuntimeEnvironment.getApplication().packageManager.getServiceInfo(job.service, 0)
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, declared.permission)
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(job.service.className) as Class<Service>).create().get()
        // The queue holds only the enqueued item: the first dequeueWork gives it and every later
        // call gives null, which tells the service there is no more work.
        val works = ArrayDeque(listOf(work))
        val callback = object : IJobCallback.Stub() {
            override fun dequeueWork(jobId: Int): JobWorkItem? = works.poll()
            // completeWork answers true so each item counts as accepted; the other callback
            // methods do nothing.
            override fun completeWork(jobId: Int, workId: Int) = true
            override fun jobFinished(jobId: Int, reschedule: Boolean) {}
            override fun acknowledgeStartMessage(jobId: Int, ongoing: Boolean) {}
            override fun acknowledgeStopMessage(jobId: Int, reschedule: Boolean) {}
            override fun acknowledgeGetTransferredDownloadBytesMessage(jobId: Int, workId: Int, bytes: Long) {}
            override fun acknowledgeGetTransferredUploadBytesMessage(jobId: Int, workId: Int, bytes: Long) {}
            override fun updateEstimatedNetworkBytes(jobId: Int, item: JobWorkItem?, download: Long, upload: Long) {}
            override fun updateTransferredNetworkBytes(jobId: Int, item: JobWorkItem?, download: Long, upload: Long) {}
            override fun setNotification(jobId: Int, id: Int, notification: Notification?, policy: Int) {}
        }
        // The binder from onBind is turned into the job service interface and startJob is called
        // directly with the job's id and both extras bundles; the remaining arguments are null,
        // zero or false.
        IJobService.Stub.asInterface(service.onBind(Intent())).startJob(JobParameters(callback, null, job.id, job.extras,
            job.transientExtras, null, 0, false, false, false, null, null, null))
        return JobScheduler.RESULT_SUCCESS
    }
}

// ACRA starts once in a process, with its first Application: a sandbox of its own gives the app a process of its own
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JobRunner::class], instrumentedPackages = ["org.acra"])
class CrashReportTest {

    @Test
    fun aCrashShowsTheToastAndMailsTheReport() {
        val app = RuntimeEnvironment.getApplication()
        val mailApp = ComponentName("com.example.mail", "com.example.mail.ComposeActivity")
        // The added component gets a filter for SENDTO in the default category with the mailto
        // scheme, matching the intent the test later expects to be started.
        shadowOf(app.packageManager).addActivityIfNotPresent(mailApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(mailApp,
            IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })

        // handleException reports without ending the process, so the test keeps running and can
        // look for the toast and the mail.
        ACRA.getErrorReporter().handleException(IllegalStateException("crash in a screen"))

        // Each result is polled on the main looper for up to ten seconds of wall time, since
        // neither is in place when handleException returns.
        Phone.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.toast_crash) }
        Phone.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // nextStartedActivity takes the intent that peekNextStartedActivity only looked at.
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The scheme-specific part of a mailto URI is the recipient, compared here with the
        // configured report address.
        assertEquals("crash-reports@mail.example", mail.data!!.schemeSpecificPart)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("IllegalStateException: crash in a screen"))
    }
}
