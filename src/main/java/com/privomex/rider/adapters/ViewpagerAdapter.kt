/*
 * Pages advertisement banners in a ViewPager, one page per entry of the bean's advertisement list.
 * instantiateItem inflates a banner, loads its image from the shared image path plus the entry's
 * file name, adds it to the pager and returns the view itself as the page key. isViewFromObject
 * matches that key by identity, and destroyItem removes it. Tapping a banner opens its link in
 * whatever app handles a view intent.
 */
package com.privomex.rider.adapters

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.privomex.rider.HomeCommonApiMVP.Bean.HomeCommonApiBean
import com.privomex.rider.R
import com.privomex.rider.models.Response.ModelObject
import com.squareup.picasso.Picasso

class ViewpagerAdapter(private val mContext: Context, private val bannerModel: HomeCommonApiBean) : PagerAdapter() {


    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        // Inflated without attaching, so the explicit addView below is the only insertion into the
        // pager.
        val layout = inflater.inflate(R.layout.item_banner, collection, false)
        val imageView = layout.findViewById<ImageView>(R.id.banner_iv)

        Picasso.with(mContext)
                .load(bannerModel.imagepath.toString() + bannerModel.advertisement?.get(position)?.image.toString())
                .into(imageView)
        (collection as ViewPager).addView(layout)

        layout.setOnClickListener{
            val weburl:String?
            try {
                 weburl = bannerModel.advertisement?.get(position)?.link
                // A banner with no link does nothing when tapped, because the listener returns
                // before building an intent.
                if (weburl == null) return@setOnClickListener
                val openURL = Intent(android.content.Intent.ACTION_VIEW, Uri.parse(weburl))
                mContext.startActivity(openURL)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(mContext,
                        "No application can handle this request."
                                + " Please install a webbrowser",
                        Toast.LENGTH_LONG).show()
                e.printStackTrace()
            }
        }

        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        // A null advertisement list gives zero pages.
        return bannerModel.advertisement?.size?:0
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Titles come from the ModelObject enum by index, not from the advertisements, so any
        // position requested must be below that enum's size.
        val modelObject = ModelObject.values()[position]
        return mContext.getString(modelObject.titleResId)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
