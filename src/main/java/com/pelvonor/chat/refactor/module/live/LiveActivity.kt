/*
 * Hosts a live room as either the anchor starting a broadcast or a viewer watching one, and passes
 * the actual room work to LiveController. onCreate builds the view, attaches the action and
 * effects fragments, creates the controller and then reads the intent. Reading the intent picks
 * between watching a room and preparing to start one. onNewIntent repeats that step for a reused
 * instance. The screen stays on only while the activity is resumed, and the room is left only when
 * the activity is finishing.
 */
package com.pelvonor.chat.refactor.module.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.bytedance.labcv.effectsdk.library.LogUtils
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.databinding.ActivityLiveBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.avchat.AVChatEffectsFragment
import com.pelvonor.chat.refactor.util.Log

class LiveActivity : RootActivity() {

    companion object {
        fun startLive(context: Context) {
            context.startActivity(Intent(context, LiveActivity::class.java))
        }

        fun watchLive(context: Context, roomId: String) {
            // The local user id doubles as that user's own room id, so a request to watch one's
            // own room is dropped before any activity starts.
            val localRoomId = PreferenceManager.getInstance().userId.toString()
            if (roomId == localRoomId) {
                return
            }
            context.startActivity(Intent(context, LiveActivity::class.java).putExtra("roomId", roomId))
        }
    }

    private lateinit var binding: ActivityLiveBinding

    private lateinit var liveController: LiveController

    private var liveActionFragment: LiveActionFragment? = null

    private val liveEffectsFragment = AVChatEffectsFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        binding = ActivityLiveBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Fragments are attached before the controller is built, and the controller exists before
        // parseIntent uses it.
        initView()
        liveController = LiveController(this, binding.contentLayout)
        parseIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d("AVChatNewActivity", "onNewIntent AVChatNewActivity name: $this")
        // Replaces the stored intent so later getIntent calls see the new extras.
        setIntent(intent)
        parseIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LogUtils.e("=======isFinishing=====$isFinishing")
        // A pause that is not finishing, such as going to the background, keeps the room joined.
        if (isFinishing) {
            handleFinish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        LogUtils.e("=======onBackPressed=====")
    }

    fun actionCloseClick() {
        liveController.actionClose()
    }

    fun watchLive(roomId: String) {
        liveController.watchLive(roomId)
    }

    fun showUpMicVideoView(show: Boolean) {
        if (show) {
            liveController.showUpMicVideo()
        } else {
            liveController.hideUpMicVideo()
        }
    }

    fun hideRoomMessageView() {
        // Does nothing if no fragment carries that tag.
        val imFragment = supportFragmentManager.findFragmentByTag("privateLetterFragment")
        if (imFragment != null) {
            supportFragmentManager.beginTransaction().hide(imFragment).commitAllowingStateLoss()
        }
    }

    private fun initView() {
        liveActionFragment = LiveActionFragment()
        // Commits at once so both fragments are attached before the controller is created.
        supportFragmentManager.beginTransaction()
            .add(R.id.playerFragmentContainer, liveActionFragment!!)
            .add(R.id.topFragmentContainer, liveEffectsFragment)
            .commitNowAllowingStateLoss()
    }

    private fun parseIntent(intent: Intent) {
        val from = intent.getStringExtra("from") ?: ""
        // A launch marked "notify" keeps whatever room state is already running.
        if (from == "notify") {
            return
        }

        // Without an extra it falls back to the shared room id: startLive with roomId "" prepares
        // a new broadcast, while a leftover roomId "42" rejoins room 42 as a viewer.
        val roomId = intent.getStringExtra("roomId") ?: LiveRoomManager.roomId
        if (roomId.isNotEmpty()) {
            liveController.watchLive(roomId)
        } else {
            liveController.beforeStartLive()
        }
    }

    private fun handleFinish() {
        liveController.exitLiveRoom()
    }
}
