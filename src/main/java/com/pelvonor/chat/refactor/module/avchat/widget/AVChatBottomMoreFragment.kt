/*
 * Shows a fixed-height bottom-sheet panel during a call, with switches for loudspeaker, microphone
 * and a camera mask, plus a beauty button. Switch states stay in step with AVChatManager's
 * LiveData in both directions: observers on the activity copy inverted values into the switches,
 * and the switch listeners write inverted values back. The mask switch instead sends a server
 * request and changes shared state only when it succeeds. Observers are attached once per instance
 * and removed in onDestroy, and every dismissal is reported through the constructor callback.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.DialogFragmentAvchatBottomMoreActionBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.manager.PreferenceManager2
import com.pelvonor.chat.refactor.model.VideoMask
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.ScreenUtil

/**
 * The callback defaults to null, and a null callback makes onActivityCreated close the panel at
 * once, so a caller must pass one for the panel to stay open.
 */
class AVChatBottomMoreFragment(private val dismissCallBack: (() -> Unit)? = null) : BottomSheetDialogFragment() {


    private var videoStateView: View? = null

    /**
     * Keeps observers from being registered twice if onActivityCreated runs again on the same
     * instance.
     */
    private var initView = false

    /**
     * Any status change closes a showing beauty dialog; the status value itself is ignored.
     */
    private val statusObserve = Observer<AVChatManager.Status> {
        if (AVChatManager.beautySettingsDialog != null && AVChatManager.beautySettingsDialog?.isShowing == true) {
            AVChatManager.beautySettingsDialog?.dismiss()
        }
    }

    /**
     * These three observers invert their value: true unchecks the switch, false checks it. The
     * listeners then write back the same value, and the round trip stops because setting a switch
     * to its current state fires no listener.
     */
    private val localMaskViewObserve = Observer<Boolean> {
        binding.cameraToggle.isChecked = !it
    }

    private val micObserve = Observer<Boolean> {
        binding.mic.isChecked = !it
    }

    private val muteObserve = Observer<Boolean> {
        binding.loudspeaker.isChecked = !it
    }

    private lateinit var binding: DialogFragmentAvchatBottomMoreActionBinding


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A dim amount of zero leaves the screen behind the sheet undimmed.
            window?.setDimAmount(0f)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentAvchatBottomMoreActionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Re-created by the system the panel has lost its callback, so it closes.
        dismissCallBack ?: return dismissAllowingStateLoss()
        // initData runs before initClick, so setting the initial switch states triggers no
        // listener and sends no mask request.
        setBottomSheetHeight()
        if (!initView) {
            initView = true
            initObserve()
        }
        initData()
        initClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The observers are bound to the activity's lifecycle, which outlives this fragment, so
        // they have to be removed here or they would keep writing to this fragment's binding.
        AVChatManager.avChatStatusLiveData.removeObserver(statusObserve)
        AVChatManager.localMaskViewStateShowLiveData.removeObserver(localMaskViewObserve)
        AVChatManager.avChatMicLiveData.removeObserver(micObserve)
        AVChatManager.avChatMuteLiveData.removeObserver(muteObserve)
    }


    private fun setBottomSheetHeight() {
        // If the dialog has no Material bottom-sheet container, nothing is changed. Setting both
        // the height and the peek height to 120dp in the collapsed state makes the sheet open
        // fully at that fixed size.
        dialog?.window?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            ?.also {
                it.layoutParams?.height = ScreenUtil.dp2px(120)
                it.background = context?.resources?.let { resource ->
                    ResourcesCompat.getDrawable(
                        resource,
                        R.drawable.shape_corners_radius_top_16_solid_black90,
                        null
                    )
                }
            }?.let {
                BottomSheetBehavior.from(it)
            }?.apply {
                peekHeight = ScreenUtil.dp2px(120)
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
    }


    private fun initObserve() {
        // requireActivity throws when the fragment is detached; here that becomes null, and
        // registration is skipped.
        val activity = getActivityOrNull() ?: return
        AVChatManager.avChatStatusLiveData.observe(activity, statusObserve)
        AVChatManager.localMaskViewStateShowLiveData.observe(activity, localMaskViewObserve)
        AVChatManager.avChatMicLiveData.observe(activity, micObserve)
        AVChatManager.avChatMuteLiveData.observe(activity, muteObserve)
    }

    private fun initData() {
        // A null LiveData value counts as false, so the switch starts checked.
        binding.loudspeaker.post { binding.loudspeaker.isChecked = !(AVChatManager.avChatMuteLiveData.value ?: false) }
        binding.mic.post { binding.mic.isChecked = !(AVChatManager.avChatMicLiveData.value ?: false) }
        if (PreferenceManager.getInstance().userGender == 1) {
            // A stored avChatOpenMask of 0 checks the switch, and any other value unchecks it.
            binding.cameraToggle.isChecked = !(PreferenceManager2.getInstance().avChatOpenMask != 0)
            binding.cameraToggle.visibility = View.VISIBLE
            binding.camera.visibility = View.GONE
        } else {
            binding.cameraToggle.visibility = View.GONE
            binding.camera.visibility = View.VISIBLE

        }
    }

    private fun initClick() {
        binding.camera.onClick { }
        binding.cameraToggle.setOnCheckedChangeListener { _, _ ->
            switchMask()
        }
        binding.beauty.onClick {
            // While magiskStateIsOpen is true, the beauty button does nothing.
            if (AVChatManager.magiskStateIsOpen) return@onClick
            AVChatManager.beautySettingsDialog?.show()
            dismiss()
        }
        // Checked means sound is on, so checking the switch writes false into the mute LiveData.
        binding.loudspeaker.setOnCheckedChangeListener { _, isChecked ->
            AVChatManager.avChatMuteLiveData.value = !isChecked
        }
        binding.mic.setOnCheckedChangeListener { _, isChecked ->
            AVChatManager.avChatMicLiveData.value = !isChecked
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including the one the beauty button triggers.
        dismissCallBack?.invoke()
    }

    /**
     * Sends the switch's new state: checked sends open_magisk "0" and unchecked sends "1". On
     * success the shared mask state becomes the inverse of the switch, so unchecking sends "1" and
     * then sets true.
     */
    private fun switchMask() {
        //打开关闭面具
        post("user/info")
            .addParam("infos", "magisk_change")
            .addParam(
                "open_magisk",
                if (binding.cameraToggle.isChecked) "0" else "1"
            )
            .start(VideoMask::class.java) { response ->
                if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                    videoStateView?.setBackgroundResource(if (AVChatManager.localMaskViewStateShowLiveData.value!!) R.drawable.ic_sp_gbdf_off else R.drawable.ic_sp_gbdf)
                    AVChatManager.localMaskViewStateShowLiveData.value = !binding.cameraToggle.isChecked
                } else {
                    // The mask is unchanged, so the switch goes back without sending again.
                    binding.cameraToggle.setOnCheckedChangeListener(null)
                    binding.cameraToggle.isChecked = !binding.cameraToggle.isChecked
                    binding.cameraToggle.setOnCheckedChangeListener { _, _ -> switchMask() }
                }
            }
    }

    private fun getActivityOrNull(): FragmentActivity? = kotlin.runCatching { requireActivity() }.getOrNull()


}
