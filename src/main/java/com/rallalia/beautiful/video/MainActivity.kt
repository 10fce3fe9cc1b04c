/*
 * Hosts a drawer and toolbar around a navigation graph and sets up global video playback and ad
 * startup. onCreate inflates the binding and sets the content view before the player, config and
 * toolbar steps, an order the lazy binding and nav controller need. Drawer items open one list
 * screen told apart by a title, or start sharing; on the home screen, back needs two presses
 * within two seconds to exit.
 */
package com.rallalia.beautiful.video

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.distinctUntilChanged
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import com.rallalia.beautiful.video.model.ConfigData
import com.rallalia.beautiful.video.ui.home.HomeViewModel
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.material.navigation.NavigationView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import app.utils.ShareHelper
import utils.ScreenUtils
import app.window.hideOverlay
import java.util.ArrayList
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager
import ui.binding.DrawerNavBinding

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    private var lastBackPressTime: Long = 0

    /**
     * Reads _binding with !!, so any access before onCreate assigns it throws a
     * NullPointerException.
     */
    val binding: DrawerNavBinding by lazy { this._binding!! }

    /**
     * Taken from the application object, so this view model is shared rather than scoped to the
     * activity.
     */
    val viewModel: HomeViewModel by lazy {
        (this.application as VideoApplication).homeViewModel
    }

    private var _binding: DrawerNavBinding? = null

    private val navController: NavController by lazy {
        // Resolved on first use, which must come after setContentView so the view with this id
        // exists.
        findNavController(R.id.mainNavigation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideOverlay()
        this._binding = DrawerNavBinding.inflate(this.layoutInflater)
        this.setContentView(this.binding.root)
        this.setupPlayer()
        this.observeConfig()
        this.setupToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every player held by the global manager when the activity goes away.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onBackPressed() {
        if (this.binding.drawer.isDrawerOpen(GravityCompat.START)) {
            this.binding.drawer.closeDrawer(GravityCompat.START)
            return
        }
        val id = this.navController.currentDestination?.id
        if (id != R.id.nav_home) {
            super.onBackPressed()
        } else {
            // On the home screen a second press within two seconds exits the app
            val currentTimeMillis = System.currentTimeMillis()
            val timeBetweenRequests = 2000L
            // lastBackPressTime starts at 0, so the first press always shows the toast; e.g. a
            // press at 10,000 ms records it, and one at 11,500 ms (1,500 ≤ 2,000) exits, while one
            // at 12,500 ms shows the toast again.
            if (currentTimeMillis - lastBackPressTime > timeBetweenRequests) {
                lastBackPressTime = System.currentTimeMillis()
                Toast.makeText(this, R.string.exite_app, Toast.LENGTH_SHORT).show()
            } else {
                exitApp()
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.nav_like) {
            val bundle = Bundle()
            bundle.putString("title", "Like")
            // Like, History and Favorite all open the same destination; only the title argument
            // differs.
            this.navController.navigate(R.id.nav_like_history_favorite, bundle)
        } else if (itemId == R.id.nav_history) {
            val bundle = Bundle()
            bundle.putString("title", "History")
            this.navController.navigate(R.id.nav_like_history_favorite, bundle)
        } else if (itemId == R.id.nav_favorite) {
            val bundle = Bundle()
            bundle.putString("title", "Favorite")
            this.navController.navigate(R.id.nav_like_history_favorite, bundle)
        } else if (itemId == R.id.nav_share) {
            ShareHelper.shareApp(this)
        }
        // The drawer closes after any item, including unhandled ones, and returning true marks the
        // item selected.
        this.binding.drawer.closeDrawer(GravityCompat.START)
        return true
    }

    fun exitApp() {
        try {
            // Ends the whole process; any thrown exception is swallowed, leaving the app running.
            System.exit(0)
        } catch (e: Exception) {
            // Ignored
        }
    }

    fun observeConfig() {
        // Nothing is observed when config is null; distinctUntilChanged skips equal repeats, and
        // the observer stops with this activity's lifecycle.
        this.viewModel.config?.distinctUntilChanged()?.observe(this) { configData: ConfigData? ->
            if (configData != null && configData.canRequestAd) {
                // Ads start only when both the config flag and the consent manager allow requests.
                if ((this.application as VideoApplication).googleMobileAdsConsentManager.canRequestAds) {
                    MobileAds.initialize(this) { initializationStatus: InitializationStatus -> }
                }
            }
        }
    }

    fun setupToolbar() {
        // The cast requires the toolbar to sit in a FrameLayout; the margin pushes it below the
        // status bar.
        val layoutParams = this.binding.toolbar.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this)
        this.binding.toolbar.layoutParams = layoutParams
        this.setSupportActionBar(this.binding.toolbar)
        this.navController.addOnDestinationChangedListener { controller: NavController, destination: NavDestination, bundle: Bundle? ->
            val id = destination.id
            // These screens hide the toolbar and keep the drawer shut; every other destination
            // restores both.
            if (id == R.id.nav_like_history_favorite || id == R.id.nav_search) {
                this.binding.toolbar.visibility = View.GONE
                this.binding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            } else {
                this.binding.toolbar.visibility = View.VISIBLE
                this.binding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
        }
        this.supportActionBar?.setDisplayShowTitleEnabled(false)
        this.binding.navView.setNavigationItemSelectedListener(this)
        // The toggle ties the drawer to the toolbar's navigation icon, tinted white here;
        // syncState matches the icon to the drawer's current state.
        val actionBarDrawerToggle = ActionBarDrawerToggle(this, this.binding.drawer, this.binding.toolbar, R.string.open_navigation_drawer, R.string.close_navigation_drawer)
        val drawerArrowDrawable = actionBarDrawerToggle.drawerArrowDrawable
        drawerArrowDrawable.color = Color.WHITE
        actionBarDrawerToggle.drawerArrowDrawable = drawerArrowDrawable
        this.binding.drawer.addDrawerListener(actionBarDrawerToggle)
        actionBarDrawerToggle.syncState()
    }

    fun setupPlayer() {
        val accurateSeekOption = VideoOptionModel(4, "enable-accurate-seek", 1)
        val packetBufferingOption = VideoOptionModel(4, "packet-buffering", 1024)
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
        val arrayList = ArrayList<VideoOptionModel>()
        arrayList.add(accurateSeekOption)
        arrayList.add(packetBufferingOption)
        // Turns on hardware MediaCodec decoding and its texture rendering.
        GSYVideoType.enableMediaCodec()
        GSYVideoType.enableMediaCodecTexture()
        // Stores both options on the global manager instance.
        GSYVideoManager.instance().setOptionModelList(arrayList)
        GSYVideoType.setShowType(4)
        IjkPlayerManager.setLogLevel(8)
    }
}
