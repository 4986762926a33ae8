/*
 * Shows a remote page in a WebView, with a header title and a back arrow that finishes the
 * activity. onCreate reads the "Tag" and "url" extras, configures the WebView and keeps it
 * invisible while the progress bar shows. It then attaches MyBrowser and starts the load.
 * MyBrowser reveals the page and hides the spinner when the load finishes or fails.
 */
package com.privomex.rider.activities

import android.animation.ObjectAnimator
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.privomex.rider.R
import com.privomex.rider.TaxiApplication

/**
 * Displays the page at the "url" intent extra in a WebView, with the "Tag" extra as its title.
 */
class WebViewActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the load starts, so the MyBrowser callbacks can read it safely.
     */
    private lateinit var progressbar: ProgressBar
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        setContentView(R.layout.webview_activity)


        // Back Button Click OnClick Listener
        findViewById<ImageView>(R.id.imageArrow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        progressbar = findViewById<ProgressBar>(R.id.progressBar) as ProgressBar
        val webView = findViewById<WebView>(R.id.webview) as WebView
        // The page stays hidden until MyBrowser swaps it with the progress bar.
        webView.visibility = View.INVISIBLE
        // getStringExtra returns null when the extra is absent, which leaves the title empty.
        val tagText = intent.getStringExtra("Tag")
        (findViewById<TextView>(R.id.mTvTagInformation) as TextView).typeface = TaxiApplication.gotamRoundedMediumLight
        (findViewById<TextView>(R.id.mTvTagInformation) as TextView).text = tagText

        val url = intent.getStringExtra("url")
        webView.settings.loadsImagesAutomatically = true
        webView.settings.javaScriptEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Draws the WebView in software instead of using a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Fetches from the network on every load, ignoring the cache.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webView.webViewClient = MyBrowser()
        // Animates scrollY to 0 over 500 ms, started before loadUrl.
        val anim = ObjectAnimator.ofInt(webView, "scrollY", webView.verticalScrollbarPosition, 0)
        anim.setDuration(500).start()
        webView.loadUrl(url)

    }

    /**
     * An inner class, so it can reach progressbar and findViewById on the activity.
     */
    private inner class MyBrowser : WebViewClient() {

        /**
         * Loading the link itself and returning true keeps navigation inside this WebView rather
         * than handing links to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        /**
         * On Page Finish Event Listener, Call After The Url Load Completely In Web view
         */
        override fun onPageFinished(view: WebView, url: String) {
            println("on finish")
            // Looks the WebView up again by id rather than using the view parameter.
            val webView = findViewById<WebView>(R.id.webview) as WebView
            webView.visibility = View.VISIBLE
            progressbar.visibility = View.GONE
        }

        /**
         * On Received Error Listener, shows the web view and hides the progress bar
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            // Without this path, a failed load would leave the page hidden and the spinner
            // running, because onPageFinished is the only other place in this class that swaps
            // them.
            println("on finish")
            val webView = findViewById<WebView>(R.id.webview) as WebView
            webView.visibility = View.VISIBLE
            progressbar.visibility = View.GONE

        }


    }

}
