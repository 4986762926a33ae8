/*
 * Hosts the rider's main screen: a navigation drawer whose menu swaps three fragments into
 * R.id.container, starting with a trip-booking fragment seeded from the launching intent's pickup
 * and drop extras. onCreate reads the extras, builds the view holder, sends the push token to the
 * server, wires the menu and drawer, then shows NewTripFragment. The onResume/onPause pair keeps
 * the connectivity receiver registered only while in front, so reconnection reloads whichever list
 * fragment is visible. onPostResume refreshes the drawer header from default shared preferences,
 * and logout replies and token errors both end in Common.callAfterLogOut.
 */
package com.privomex.rider.activities

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.firebase.iid.FirebaseInstanceId
import com.privomex.driver.LocationUpdateMVP.LocationUpdatePresenterImp
import com.privomex.driver.LocationUpdateMVP.LocationUpdateView
import com.privomex.rider.ConnectivityReceiver
import com.privomex.rider.HomeCommonApiMVP.Bean.HomeCommonApiBean
import com.privomex.rider.LogoutMvp.bean.LogoutApiModel
import com.privomex.rider.LogoutMvp.presenter.LogoutPresenterImp
import com.privomex.rider.LogoutMvp.view.LogOutView
import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.fragment.Historyfragment
import com.privomex.rider.fragment.LegalInfoFragment
import com.privomex.rider.fragment.NewTripFragment
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.models.DeviceTokenUpadated
import com.privomex.rider.networking.WebService
import com.privomex.rider.utility.Apis
import com.privomex.rider.utility.CircleTransform
import com.privomex.rider.utility.Common
import com.privomex.rider.utility.mapUtility.TouchableWrapper
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Timer

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView
import nl.psdcompany.duonavigationdrawer.widgets.DuoDrawerToggle

/**
 * Implements callbacks for the drawer menu, notification count, device-token API, logout
 * presenter, location-update presenter, map touch and connectivity; showProgressLogOut,
 * hideProgressLogOut, onSuccessdeviceTokenInterface and onLocationUpdateResponce have empty
 * bodies.
 */
class LandingScreen : AppCompatActivity(),
        DuoMenuView.OnMenuClickListener,
        NotificationInterface,
        NetworkInterfaces.DeviceTokenInterface,
        LogOutView,
        LocationUpdateView,
        TouchableWrapper.UpdateMapAfterUserInterection,
        ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Created in onCreate and registered only between onResume and onPause.
     */
    var receiver: ConnectivityReceiver? = null
    private var image: String? = null
    private var imagePath: String? = null
    private var fId: String? = null
    /**
     * Default shared preferences; onPostResume reads name, image, imagePath and fId from it.
     */
    private var userPref: SharedPreferences? = null
    private var name: String? = null
    private var intentFilter: IntentFilter? = null
    //view holders
    private var mViewHolder: ViewHolder? = null
    //adapters
    private var mMenuAdapter: MenuAdapter? = null
    //fields
    private var mTitles = ArrayList<String>()
    /**
     * Used once, in onCreate, and only when both pickup coordinates are nonzero.
     */
    private lateinit var mLoctionUpadte: LocationUpdatePresenterImp

    /**
     * Trip coordinates read from intent extras, 0.0 when an extra is missing, then passed
     * unchanged to NewTripFragment under the same keys.
     */
    private var pickUpLat = 0.0
    private var mDropLarLng = 0.0
    private var pickUpLong = 0.0
    private var dropLat = 0.0
    private var dropLong = 0.0
    private var pickupLatitude = 0.0
    private var pickupLongtude = 0.0


    /**
     * getStringExtra returns null for a missing extra, so these "" defaults become null in that
     * case, and the null is carried into the fragment bundle.
     */
    private var pickupLocationText: String? = ""
    private var dropLocationText: String? = ""
    private var noOfPassengers: String? = ""

    /**
     * The "no" defaults are overwritten in onCreate by the intent extras, which are null when
     * absent.
     */
    private var afterBookingIntentStatus: String? = "no"
    private var afterAddressActivity: String? = "no"

    //nav menu item icons
    var mImages = intArrayOf(R.drawable.limousine_menu_icon, R.drawable.my_trips, R.drawable.tc
    )
    private var timer: Timer? = null

    /**
     * Created in onCreate; its reply comes back through responceLogout.
     */
    private lateinit var mLogOutPresenter: LogoutPresenterImp

    /**
     * lateinit, so it must be assigned in onCreate before any menu click, Back press or
     * connectivity callback reads it.
     */
    private lateinit var newTripFragment: NewTripFragment

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        // The history list is checked first and returns, so only one visible screen reloads when
        // connectivity comes back. historyFragment is assigned in onCreate, and the receiver is only
        // registered from onResume, so it is always set by the time this runs.
        if (isConnected) {
            if (historyFragment.isAdded) {
                if (historyFragment.isVisible) {
                    historyFragment.loaddata()
                    return
                }
            }
        }
        // Reached when online but the history list is not added or not visible; NewTripFragment
        // reloads only if it is the one on screen.
        if (isConnected) {
            if (newTripFragment.isVisible()) {
                newTripFragment.loaddata()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Every later findViewById cast and the ViewHolder depend on this layout being set first;
        // a missing id makes the cast throw.
        setContentView(R.layout.navigation_double_drawer)


        // Titles are indexed by the same positions onOptionClicked switches on, and line up with
        // the three icons in mImages.
        mTitles = ArrayList(resources.getStringArray(R.array.menuOptions).toList())
        userPref = PreferenceManager.getDefaultSharedPreferences(this)
        mLogOutPresenter = LogoutPresenterImp(this)
        pickupLatitude = intent.getDoubleExtra("pickupLatitude", 0.0)
        pickupLongtude = intent.getDoubleExtra("pickupLongtude", 0.0)

        afterBookingIntentStatus = intent.getStringExtra("FromDriverBookActivity")
        afterAddressActivity = intent.getStringExtra("FromAddressApiActivity")
        setClick()
        mLoctionUpadte = LocationUpdatePresenterImp(this)
        pickUpLat = intent.getDoubleExtra("pickUpLat", 0.0)
        mDropLarLng = intent.getDoubleExtra("mDropLarLng", 0.0)
        pickUpLong = intent.getDoubleExtra("pickUpLong", 0.0)
        dropLat = intent.getDoubleExtra("dropLat", 0.0)
        dropLong = intent.getDoubleExtra("dropLong", 0.0)
        pickupLocationText = intent.getStringExtra("pickupLocationText")
        dropLocationText = intent.getStringExtra("dropLocationText")
        noOfPassengers = intent.getStringExtra("noOfPassengers")
        //obtain the oject of the view holder class
        mViewHolder = ViewHolder()
        // Both coordinates must be nonzero: pickup 12.9, 0.0 skips the update.
        if (pickupLatitude != 0.0 && pickupLongtude != 0.0) {
            this@LandingScreen.mLoctionUpadte.updateLocation(pickupLatitude,
                    pickupLongtude, 1)
        }

        // Matches the connectivity-change broadcast; the filter is used when registering in
        // onResume.
        intentFilter = IntentFilter()
        intentFilter!!.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        receiver = ConnectivityReceiver()
        // handle the view holder components
        handleToolbar()
        // The reply arrives on the DeviceTokenInterface callbacks below: failure resends, token
        // error or expiry logs out.
        callHitTokenAPI()


        // Both read mViewHolder, so they must run after it is created above.
        handleMenu()
        handleDrawer()
        // The bundle mirrors the intent extras under the same keys, so NewTripFragment reads them
        // as if from the launching intent.
        val bundle = Bundle()
        bundle.putDouble("pickupLatitude", pickupLatitude)
        bundle.putDouble("pickupLongtude", pickupLongtude)

        bundle.putString("FromDriverBookActivity", afterBookingIntentStatus)
        bundle.putString("FromAddressApiActivity", afterAddressActivity)
        bundle.putDouble("pickUpLat", pickUpLat)
        bundle.putDouble("pickUpLong", pickUpLong)
        bundle.putDouble("dropLat", dropLat)
        bundle.putDouble("dropLong", dropLong)
        bundle.putString("pickupLocationText", pickupLocationText)
        bundle.putString("dropLocationText", dropLocationText)
        bundle.putString("noOfPassengers", noOfPassengers)
        bundle.putDouble("mDropLarLng", mDropLarLng)

        // newTripFragment and historyFragment are created once and reused by every menu switch and by Back, so
        // their state lives in these instances.
        this@LandingScreen.newTripFragment = NewTripFragment()
        historyFragment = Historyfragment()
        this@LandingScreen.newTripFragment.arguments = bundle
        // Not added to the back stack, so Back is handled in onBackPressed instead of popping a
        // transaction.
        this@LandingScreen.goToFragment(this@LandingScreen.newTripFragment, false)
        val toolBarText = findViewById<View>(R.id.toolBarText) as TextView
        // The same title and typeface are restored by onBackPressed when it returns to this
        // fragment.
        toolBarText.text = "New Trip"
        val toolBarText1 = findViewById<View>(R.id.toolBarText) as TextView
        toolBarText1.typeface = TaxiApplication.gotamRoundedMediumLight
    }


    /**
     * Tapping the notification area hides the count badge before opening NotificationActivity;
     * setNotification shows it again for a nonzero count.
     */
    private fun setClick() {
        val notificationRl = findViewById<View>(R.id.notificationClickRl) as RelativeLayout
        notificationRl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val notiText = findViewById<View>(R.id.notificationText) as TextView
                notiText.visibility = View.GONE
                val intent = Intent(this@LandingScreen, NotificationActivity::class.java)
                this@LandingScreen.startActivity(intent)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        registerReceiver(receiver, intentFilter)
        // Hands this activity to TaxiApplication as the connectivity listener, which is the path
        // into onNetworkConnectionChanged.
        TaxiApplication.instance.setConnectivityListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Must stay paired with registerReceiver in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver)
    }

    /**
     * lateinit; created once in onCreate and reused by the menu, so its loaded state survives
     * switches.
     */
    private lateinit var historyFragment: Historyfragment
    /**
     * sends the Firebase push token to the server
     */
    private fun callHitTokenAPI() {
        // A null token is replaced by an empty string before sending.
        val pushToken = FirebaseInstanceId.getInstance().token ?: ""
        Log.d("token", pushToken)
        // "0" and "rider" are passed through as given; the result comes back asynchronously
        // through this activity's callbacks.
        WebService.getInstance().callDeviceTokenApi(pushToken, "0", "rider", this@LandingScreen)
    }

    /**
     * Handling the navigation drawer 's setting for opening or closing
     */
    private fun handleDrawer() {
        // Links the drawer layout to the toolbar's toggle; runs after mViewHolder is set in
        // onCreate, so the safe calls yield real views.
        val duoDrawerToggle = DuoDrawerToggle(this,
                mViewHolder?.mDuoDrawerLayout,
                mViewHolder?.mToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close)

        mViewHolder?.mDuoDrawerLayout?.setDrawerListener(duoDrawerToggle)
        // Aligns the toggle icon with the drawer's current open or closed state.
        duoDrawerToggle.syncState()

    }

    /**
     * replace removes whatever fragment is in the container; every call here passes false, so none
     * of these swaps can be undone with Back.
     */
    private fun goToFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.replace(R.id.container, fragment).commit()
    }

    /**
     * handling each menu of a navigation
     * there are two cases of navigation one menu click and onother
     * header or footer click
     */
    private fun handleMenu() {
        // Titles and icons are shown in parallel, so position i pairs mTitles[i] with mImages[i].
        mMenuAdapter = MenuAdapter(mTitles, mImages)
        mViewHolder?.mDuoMenuView?.setOnMenuClickListener(this)
        mViewHolder?.mDuoMenuView?.setAdapter(mMenuAdapter)
        mMenuAdapter?.setOptionImages(this, mImages)
    }

    /**
     * component of a toolbar
     */
    private fun handleToolbar() {
        setSupportActionBar(mViewHolder?.mToolbar)

    }

    /**
     * The first when sets the title, the second swaps the fragment and shows the notification area
     * only for position 0; for example, position 1 sets the title to mTitles[1], hides
     * notifications and shows historyFragment. Any other position leaves title and fragment
     * unchanged, but the drawer still closes.
     */
    override fun onOptionClicked(position: Int, objectClicked: Any) {
        //set the toolbar title
        val toolBarText = findViewById<View>(R.id.toolBarText) as TextView
        // Any menu choice switches to this typeface; Back and onCreate use gotamRoundedMediumLight
        // instead.
        toolBarText.typeface = TaxiApplication.gotamRoundedBook

        when (position) {
            0 -> {
                val toolBarText1 = findViewById<View>(R.id.toolBarText) as TextView
                toolBarText1.text = "New Trip"
            }
            1 -> {
                val toolBarText2 = findViewById<View>(R.id.toolBarText) as TextView
                toolBarText2.text = mTitles[position]
            }
            2 -> {
                val toolBarText3 = findViewById<View>(R.id.toolBarText) as TextView
                toolBarText3.text = mTitles[position]
            }
            else -> {
            }
        }
        when (position) {

            0 -> {
                val notificationRl = findViewById<View>(R.id.notificationClickRl) as RelativeLayout
                notificationRl.visibility = View.VISIBLE
                this@LandingScreen.goToFragment(this@LandingScreen.newTripFragment, false)
            }

            1 -> {
                val notificationRl1 = findViewById<View>(R.id.notificationClickRl) as RelativeLayout
                notificationRl1.visibility = View.GONE
                this@LandingScreen.goToFragment(this@LandingScreen.historyFragment, false)
            }

            2 -> {
                val notificationRl2 = findViewById<View>(R.id.notificationClickRl) as RelativeLayout
                notificationRl2.visibility = View.GONE
                // Unlike the other two entries, a new LegalInfoFragment is made on every
                // selection, so no state carries over.
                this@LandingScreen.goToFragment(LegalInfoFragment(), false)
            }
            else -> System.out.print("x is neither 1 nor 2")
        }

        // Runs for every position, including the unmatched ones.
        mViewHolder?.mDuoDrawerLayout?.closeDrawer()
    }

    override fun onHeaderClicked() {
        Log.e("Abhi", "header click")
        // When this screen comes back, onPostResume reloads the header, so name or picture changes
        // show up.
        startActivity(Intent(this, UserProfileActivity::class.java))
    }

    override fun onFooterClicked() {
        // Yes sends the logout request, whose reply lands in responceLogout; No only cancels the
        // dialog.
        AlertDialog.Builder(this@LandingScreen).setMessage("Are you sure you want to logout?").setPositiveButton(resources.getString(R.string.yes), object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, i: Int) {
                mLogOutPresenter.getLogOutRequest()

            }
        }).setNegativeButton(resources.getString(R.string.no), DialogInterface.OnClickListener { dialog, id -> dialog.cancel() }).setIcon(android.R.drawable.ic_dialog_alert).show()
    }

    override fun setNotification(count: String?) {
        // The count is compared as text; a "0" leaves the badge as it is, so it is hidden only by
        // tapping the notification area.
        if (count.toString() != "0") {

            val notiText = findViewById<View>(R.id.notificationText) as TextView
            notiText.visibility = View.VISIBLE
            val notiText1 = findViewById<View>(R.id.notificationText) as TextView
            notiText1.text = count

        }

    }

    /**
     * Runs after every resume, so the header always reflects the latest stored profile values.
     */
    override fun onPostResume() {
        super.onPostResume()
        name = userPref?.getString("name", "")
        val userName = findViewById<View>(R.id.duo_view_header_text_sub_title) as TextView
        userName.text = userPref?.getString("name", "")
        image = userPref?.getString("image", "")
        imagePath = userPref?.getString("imagePath", "")
        fId = userPref?.getString("fId", "")
        // Three cases: an image starting with "http" loads directly; "" or "0" falls back to a URL
        // built from fId; anything else is a file name appended to imagePath, e.g. imagePath "p/"
        // and image "a.jpg" load "p/a.jpg".
        if ((image
                ?: "").startsWith("http")) {
            Picasso.with(this)
                    .load(image)
                    .placeholder(R.drawable.default_lux_image)
                    .transform(CircleTransform())
                    .into(findViewById<View>(R.id.mIvAddImage) as CircleImageView)

        } else if (image.equals("") || image.equals("0")) {
            // With no fId nothing is loaded, and the view keeps whatever it showed before.
            if (!fId.equals("") && fId != null) {
                val imageUrl = Apis.facebookImgUrl + fId + "/picture?type=large"
                Log.d("facebookImage", "facebookImage = " + imageUrl)
                Picasso.with(this)
                        .load(imageUrl).placeholder(R.drawable.default_lux_image)
                        .resize(200, 200)
                        .transform(CircleTransform())
                        .into(findViewById<View>(R.id.mIvAddImage) as CircleImageView)
            }

        } else {
            Picasso.with(this)
                    .load(imagePath + image)
                    .placeholder(R.drawable.default_lux_image)
                    .transform(CircleTransform())
                    .into(findViewById<View>(R.id.mIvAddImage) as CircleImageView)
        }


        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a new unattached View stands in so the call has a token to pass.
        imm.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the 500/500 pair is forwarded, and only to the fragment currently in the container;
        // other results stop at super.
        if (requestCode == 500 && resultCode == 500) {
            supportFragmentManager.findFragmentById(R.id.container)?.onActivityResult(requestCode, resultCode, data)
        }
    }

    // The fragment asks through this activity, so its permission answers come here.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Whatever fragment occupies the container at that moment gets the answer.
        supportFragmentManager.findFragmentById(R.id.container)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // Each fragment the manager holds is checked: NewTripFragment handles Back itself through
        // doBack, while any other one resets the title, typeface and notification area and puts
        // newTripFragment back. super.onBackPressed is never called, so Back here does not finish
        // the activity; from history it returns to New Trip.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is NewTripFragment) {
                fragment.doBack()
            } else {
                val toolBarText = findViewById<View>(R.id.toolBarText) as TextView
                toolBarText.text = "New Trip"
                val toolBarText1 = findViewById<View>(R.id.toolBarText) as TextView
                toolBarText1.typeface = TaxiApplication.gotamRoundedMediumLight
                val notificationRl = findViewById<View>(R.id.notificationClickRl) as RelativeLayout
                notificationRl.visibility = View.VISIBLE
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.container, newTripFragment).commit()
            }
        }
        // Cancels the timer if one has been set.
        if (timer != null) {
            timer?.cancel()
        }
    }

    override fun onFailuredeviceTokenInterface() {
        // Failure is handled by sending the token again.
        callHitTokenAPI()
    }

    override fun deviceTokenFailureOnTokenError(msg: String?) {
        Toast.makeText(this@LandingScreen, msg, Toast.LENGTH_SHORT).show()
        // A token error ends the session just as an expired token does below.
        Common.callAfterLogOut(this@LandingScreen)
    }

    override fun deviceTokenExpired(msg: String?) {
        Toast.makeText(this@LandingScreen, msg, Toast.LENGTH_SHORT).show()
        Common.callAfterLogOut(this@LandingScreen)
    }

    override fun responceLogout(logout: LogoutApiModel) {
        // A null code is treated as 0.
        var requestCode = 0
        if (logout.code != null) {
            requestCode = logout.code!!
        }

        // Logs out on code 409, on status "success", or on code 420 with status "failed"; for
        // example code 500 with status "failed" leaves the user signed in.
        if (requestCode == 409 || logout.status == "success") {
            Common.callAfterLogOut(this@LandingScreen)
        } else if (logout.code != null && logout.code == 420 && logout.status == "failed") {
            Common.callAfterLogOut(this@LandingScreen)
        }
    }


    override fun showProgressLogOut() {

    }

    override fun hideProgressLogOut() {

    }

    override fun onSuccessdeviceTokenInterface(deviceTokenUpadated: DeviceTokenUpadated?) {

    }

    override fun onUpdateMapAfterUserInterection() {
        Log.e("yureka", "Map touched")

    }

    override fun onLocationUpdateResponce(msg: String, homeCommonApiBean: HomeCommonApiBean) {

    }


    /**
     * This is a separate helper class that is used to manage the navigation drawer
     * components
     * initialize each element by getting their reference from the layout
     */
    private inner class ViewHolder {

        /**
         * Resolved once in init; the fields are non-null, so a missing view in the layout fails at
         * construction.
         */
        val mDuoDrawerLayout: DuoDrawerLayout
        val mDuoMenuView: DuoMenuView
        val mToolbar: Toolbar

        init {
            mDuoDrawerLayout = findViewById<View>(R.id.drawer) as DuoDrawerLayout
            // The menu view is taken from the drawer layout rather than looked up by id.
            mDuoMenuView = mDuoDrawerLayout.menuView as DuoMenuView
            mToolbar = findViewById<View>(R.id.toolbar) as Toolbar
        }


    }
}
