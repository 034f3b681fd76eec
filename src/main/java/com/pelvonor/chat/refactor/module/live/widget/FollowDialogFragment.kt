/*
 * Shows a bottom follow card for the current live room's host and lets the user follow that room.
 * The nickname and avatar come from LiveRoomManager.roomInInfo. The follow button calls the view
 * model's addFans with LiveRoomManager.roomId. On success it sends a local "fav" broadcast, shows
 * a toast and dismisses; on error it only dismisses. show replaces any fragment already under the
 * same tag, and onStart pins the window to the bottom at full width.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.FragmentDialogFollowBinding
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.module.live.viewModel.UserCardViewModel
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.koin.androidx.viewmodel.ext.android.viewModel

class FollowDialogFragment : DialogFragment() {
    private var _binding: FragmentDialogFollowBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private val viewModel by viewModel<UserCardViewModel>()
    companion object {
        @JvmStatic
        fun newInstance(): FollowDialogFragment {
            return FollowDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CommonBottomDialogStyle)
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentDialogFollowBinding.inflate(inflater, container, false)
        val view = binding.root
        initView()
        return view
    }

    private fun initView() {
        binding.tvHint.text = TranslateResource.getStringResources(R.string.follow_host_not_miss)
        val data = LiveRoomManager.roomInInfo
        // Without cached room info, nickname and avatar keep their layout defaults, but the hint
        // and both click handlers are still set.
        data?.let {
            binding.tvNickname.text = data.nickname
            ImageLoader.displayImage(
                binding.ivAvatar.context,
                data.avatar,
                binding.ivAvatar
            )
        }
        onClick(binding.btnFav) {
            val currentRoomId = LiveRoomManager.roomId
            // Passes this fragment along with the room id; both callbacks end in
            // dismissAllowingStateLoss, so the card closes whether or not the follow succeeds.
            viewModel.addFans(currentRoomId, this, onSuccess = {
                context?.let { Context ->
                    LocalBroadcastManager.getInstance(Context).sendBroadcast(Intent("fav"))
                }
                ToastUtils.showToast(TranslateResource.getStringResources("close_account_process_success"))
                dismissAllowingStateLoss()
            }, onError = {
                dismissAllowingStateLoss()
            })
        }
        onClick(binding.ivCloseFavCard) {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment holds no reference to the destroyed views; the binding getter
        // fails from here on.
        _binding = null
    }
    override fun show(manager: FragmentManager, tag: String?) {
        // A fragment already registered under the same tag is removed first, so repeated calls
        // with one tag leave a single card instead of stacked dialogs.
        val fragment = manager.findFragmentByTag(tag)
        if (fragment != null) {
            val fragmentTransaction = manager.beginTransaction()
            fragmentTransaction.remove(fragment)
            fragmentTransaction.commitAllowingStateLoss()
        }
        try {
            // If the manager has already saved its state, super.show throws IllegalStateException;
            // it is caught and logged, and the card is simply not shown.
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        //获取对话框窗口
        val dialog: Dialog? = dialog
        if (dialog != null) {
            val dialogWindow = dialog.window
            //点击对话框外部区域可取消
            dialog.setCanceledOnTouchOutside(true)
            if (dialogWindow != null) {
                // Start - 自定义控制对话框大小
                val dm = DisplayMetrics()
                if (activity != null && activity?.windowManager != null) {
                    // Bottom gravity with MATCH_PARENT width makes the dialog a full-width sheet,
                    // applied here once the dialog window exists.
                    val attributes = dialogWindow.attributes
                    attributes.gravity = Gravity.BOTTOM
                    //setScreen屏幕宽度
                    val width = ViewGroup.LayoutParams.MATCH_PARENT
                    attributes.width = width
                    dialogWindow.attributes = attributes
                    dialogWindow.setWindowAnimations(R.style.CommonBottomDialogAnim)
                    // End
                }
            }
        }
    }
}
