/*
 * Runs the server region list screen: a vertical list fed by Repository.vpsLiveData, three
 * mutually exclusive mode toggles (smart, video, game) held in companion flags, a refresh button,
 * and ad placements. A refresh covers the screen with a click-blocking overlay and spins the
 * refresh icon while Repository.onlineVps runs. On success the list is regrouped and cached, and
 * the mode resets to smart. Leaving through back or the left icon goes through showIntAd, which
 * can show an interstitial before finish. The native ad is requested only while the activity is
 * resumed and has window focus.
 */
package com.example.alienvpn.uis.vps

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ActivityVpsBinding
import com.clorisblue.proxy.R
import com.example.alienvpn.AlienApplication
import com.example.alienvpn.alienAd.AlienAdManager
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.alienAd.callback.AlienSmallBack
import com.example.alienvpn.extension.gone
import com.example.alienvpn.extension.singleClick
import com.example.alienvpn.extension.visible
import com.example.alienvpn.flog
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.repository.entity.Frees
import com.example.alienvpn.uis.base.BaseActivity
import com.example.alienvpn.uis.home.MainViewModel
import com.module.aliencore.wrappercore.VpnStateManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class VpsActivity : BaseActivity<ActivityVpsBinding>(ActivityVpsBinding::inflate),
    VpsAdapter.VpsItemClick, AlienSmallBack {
    /**
     * These flags live in the companion, so the chosen mode outlives this activity instance; each
     * path below sets at most one of them to true.
     */
    companion object {
        var isSmartClick: Boolean = true
        var isVideoClick: Boolean = false
        var isGameClick: Boolean = false
    }

    private var mAdapter: VpsAdapter = VpsAdapter(this)
    /**
     * Assigned only in the vpsLiveData observer, so reading it before the first emission throws.
     */
    private lateinit var mList: List<Pair<String, List<Frees>>>
    var refreshAnimator: ObjectAnimator? = null

    private fun enableClick(enabled: Boolean) {
        // The empty listener makes the visible overlay consume taps so the controls beneath it
        // cannot be pressed.
        binding.blockingView.setOnClickListener { } // 防止误触
        if (enabled) {
            refreshAnimator?.pause()
            binding.blockingView.gone()
        } else {
            refreshAnimator?.start()
            binding.blockingView.visible()
        }
    }

    /**
     * autoConnect stays false during the fetch and becomes true again only when a mode toggle, a
     * list item or a new initStart sets it.
     */
    private fun refreshVps() {
        flog("vpsrefresh_click") {}
        lifecycleScope.launch {
            enableClick(false)
            MainViewModel.autoConnect = false
            val hasVpsLoad = Repository.onlineVps()
            // onlineVps may return null, and comparing with true sends null to the failure branch,
            // which only restores input.
            if (hasVpsLoad == true) {
                // The fetched list is grouped into vpsLiveData (and cached) as the periodic refresh does.
                Repository.dealVps()
                Repository.cacheVps()
                isSmartClick = true
                isVideoClick = false
                isGameClick = false
                // Re-applies the reset flags to the three selection views and rebinds their click
                // listeners.
                setUpSmartLayout()
                enableClick(true)
            } else {
                enableClick(true)
            }
        }
    }

    private fun setUpActionBar() {
        binding.actionBar.leftIv.setImageResource(R.mipmap.i_return)
        binding.actionBar.rightIv.setImageResource(R.mipmap.ic_refresh)
        binding.actionBar.titleTv.text = "Region List"

        binding.actionBar.leftIv.singleClick { showIntAd() }
        binding.actionBar.rightIv.singleClick {
            if (VpnStateManager.isConnected()) {
                refreshVps()
            } else {
                refreshVps()
            }
        }
    }

    /**
     * Each layout click makes its own flag the only true one, mirrors that in the three selected
     * states, and asks the adapter to choose a server.
     */
    private fun setUpSmartLayout() {
        binding.roundIv.isSelected = isSmartClick
        binding.roundIv2.isSelected = isVideoClick
        binding.roundIv3.isSelected = isGameClick
        binding.smartLayout.singleClick {
            isSmartClick = true
            isVideoClick = false
            isGameClick = false
            MainViewModel.autoConnect = true
            binding.roundIv.isSelected = true
            binding.roundIv2.isSelected = false
            binding.roundIv3.isSelected = false
            mAdapter.selectGoodGoodServer()
        }
        binding.videoLayout.singleClick {
            isSmartClick = false
            isVideoClick = true
            isGameClick = false
            MainViewModel.autoConnect = true
            binding.roundIv2.isSelected = true
            binding.roundIv.isSelected = false
            binding.roundIv3.isSelected = false
            mAdapter.selectGoodGoodServer()
        }
        binding.gameLayout.singleClick {
            isSmartClick = false
            isVideoClick = false
            isGameClick = true
            MainViewModel.autoConnect = true
            binding.roundIv3.isSelected = true
            binding.roundIv.isSelected = false
            binding.roundIv2.isSelected = false
            mAdapter.selectGoodGoodServer()
        }
    }

    private fun setUpVpsDataChangeObserver() {
        binding.recyclerView.adapter = mAdapter
        mAdapter.setItemClickListener(this)
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = mLayoutManager
        // Bound to this activity's lifecycle, and each emission replaces the adapter's whole
        // grouped list.
        Repository.vpsLiveData.observe(this) { data ->
            mList = data
            mAdapter.setListData(mList)
        }

    }

    private fun showIntAd() {
        // The interstitial is requested only when the switch is on and the user is not natural;
        // finish runs from the last two callbacks, or directly otherwise.
        if (Repository.switch_vpslist && !AlienApplication.isNatureUser) {
            AlienAdWrapper.setIntScenes("serverlistback")
            AlienAdManager.getAlienAdFromPool("finish", this, { }, {
                finish()
            }, {
                finish()
            })
        } else {
            finish()
        }
    }

    /**
     * AlienSmallBack callback that renders a delivered small ad into adLayout.
     */
    override fun getAlienSmallAd(ad: AlienAdWrapper) {
        ad.showAlienAd(this, binding.adLayout)
    }

    override fun initStart() {
        super.initStart()
        // Spins the refresh icon through a full turn each 1000 ms, repeating until
        // enableClick(true) pauses it.
        refreshAnimator = ObjectAnimator.ofFloat(binding.actionBar.rightIv, "rotation", 0f, 360f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
        }
        flog("Regionlist") {}
        MainViewModel.autoConnect = true
        setUpActionBar()
        setUpSmartLayout()
        setUpVpsDataChangeObserver()
        // Hides the overlay at startup, and pausing the animator before it has started does
        // nothing.
        enableClick(true)

        lifecycleScope.launch {
            // The block restarts on every return to RESUMED, so a native ad is requested again on
            // each resume once focus arrives.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                //确保生命周期维持在 Resumed 状态时
                focusChangeFlow.first { it }
                if (hasWindowFocus()) {
                    AlienAdWrapper.setNavScenes("serverlistnav")
                    AlienAdManager.setAlienSmallCallBack(this@VpsActivity, "nav")
                    // When the native ad finishes, its views are removed from adLayout.
                    AlienAdManager.getAlienAdFromPool("nav", this@VpsActivity, navFinishBlock = {
                        binding.adLayout.removeAllViews()
                    })
                }
            }
        }
    }

    /**
     * Back goes through the same interstitial path as the left action bar icon.
     */
    override fun onBackPressed() {
        showIntAd()
    }

    /**
     * Picking a specific server clears all three mode flags and their selected states while
     * keeping auto-connect on.
     */
    override fun onItemClick() {
        isSmartClick = false
        isVideoClick = false
        isGameClick = false
        MainViewModel.autoConnect = true
        binding.roundIv.isSelected = false
        binding.roundIv2.isSelected = false
        binding.roundIv3.isSelected = false
    }
}
