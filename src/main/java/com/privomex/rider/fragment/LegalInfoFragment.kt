/*
 * Shows a menu of legal pages and opens each one in WebViewActivity. Once the host activity
 * exists, intiView sets a shared typeface on four labels and intiClicks wires three rows to
 * callNextView. That method passes a title string and a fixed page address as intent extras.
 */
package com.privomex.rider.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.activities.WebViewActivity

class LegalInfoFragment : Fragment() {

    /**
     * Fixed page addresses, each passed unchanged as the "url" extra by one of the three click
     * handlers.
     */
    private val urlTc: String = "https://www.legal-pages.example/riders"
    private val urlPrivacy: String = "https://www.legal-pages.example/riders-1"
    private val urlLocationInfo: String = "https://www.legal-pages.example/riders-2"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreate(savedInstanceState)


        return inflater.inflate(R.layout.fragment_informations, container, false)


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both helpers run after the view exists, because they look up views through
        // requireView(), which throws when there is no view.
        intiView()
        intiClicks()

    }

    private fun intiClicks() {

        requireView().findViewById<LinearLayout>(R.id.llTermsAndCondition).setOnClickListener {

            callNextView(resources.getString(R.string.terms_and_conditions), urlTc)
        }

        requireView().findViewById<LinearLayout>(R.id.llPrivacyPolicy).setOnClickListener {
            callNextView(resources.getString(R.string.privacy_policy), urlPrivacy)
        }

        requireView().findViewById<LinearLayout>(R.id.llLocationInformation).setOnClickListener {
            callNextView(resources.getString(R.string.location_information), urlLocationInfo)
        }
    }


    /**
     * The extra keys "Tag" and "url" are plain strings, so a rename here must be matched wherever
     * they are read.
     */
    private fun callNextView(tag: String, url: String) {
        val intent = Intent(requireActivity(), WebViewActivity::class.java)
        intent.putExtra("Tag", tag)
        intent.putExtra("url", url)
        startActivity(intent)

    }


    /**
     * Applies the TaxiApplication typeface to four labels, including tvSoftwareLicense, which gets
     * no click handler in intiClicks.
     */
    private fun intiView() {
        requireView().findViewById<TextView>(R.id.tvTermsAndCondition).typeface = TaxiApplication.gotamRoundedMediumLight
        requireView().findViewById<TextView>(R.id.tvLocationInformation).typeface = TaxiApplication.gotamRoundedMediumLight
        requireView().findViewById<TextView>(R.id.tvSoftwareLicense).typeface = TaxiApplication.gotamRoundedMediumLight
        requireView().findViewById<TextView>(R.id.tvPrivacyPolicy).typeface = TaxiApplication.gotamRoundedMediumLight
    }
}
