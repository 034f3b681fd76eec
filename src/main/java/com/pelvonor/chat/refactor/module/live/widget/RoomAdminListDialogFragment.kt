/*
 * Shows a bottom-sheet dialog listing the current room's administrators, backed by
 * RoomBottomAnchorMoreViewModel. onViewCreated asks the view model to load data, and
 * pull-to-refresh asks again. Each emission of adminListLiveData refreshes the count in the title,
 * redraws the list and stops the refresh spinner. The adapter reads the list object that
 * viewModel.adminList held when the adapter was first built. Tapping a row opens a homepage screen
 * for that user, and tapping the cancel button sends the user's uid with LiveRoomManager.roomId to
 * setAdmin.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.DialogRoomAdminListBinding
import com.pelvonor.chat.refactor.databinding.ItemRoomAdminListBinding
import com.pelvonor.chat.refactor.model.UserInfo
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.module.live.viewModel.RoomBottomAnchorMoreViewModel
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ImageRes
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.toIntFix
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView
import org.koin.androidx.viewmodel.ext.android.viewModel

class RoomAdminListDialogFragment : DialogFragment() {

    private lateinit var binding: DialogRoomAdminListBinding
    private val viewModel by viewModel<RoomBottomAnchorMoreViewModel>()
    /**
     * Being lazy, the adapter and its list reference are first resolved inside initView, which
     * runs after the view model is reachable.
     */
    private val myAdapter by lazy { AdminListAdapter(viewModel.adminList) }

    companion object {
        @JvmStatic
        fun newInstance(): RoomAdminListDialogFragment = RoomAdminListDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, or the bottom-dialog theme
        // is not applied.
        setStyle(STYLE_NO_TITLE, R.style.CommonBottomDialogStyle)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the DialogFragment places the returned root inside its own
        // dialog window.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.dialog_room_admin_list, container, false
        )
        val rootview: View = binding.root
        // initView runs before the view is returned, so the adapter and the LiveData observer are
        // in place before the first load starts in onViewCreated.
        initView()
        return rootview
    }

    private fun initView() {
        binding.refreshLayout.setColorSchemeColors(
            0xFFFD4C5C.toInt(), 0xFFFFA940.toInt(), Color.CYAN, Color.BLUE
        )
        binding.refreshLayout.setOnRefreshListener {
            binding.recyclerView.status = LoadMoreRecyclerView.Status.STATUS_NONE
            viewModel.getUserInfo(binding.lifecycleOwner)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = myAdapter
        // The spinner stays on until the first emission of adminListLiveData turns it off.
        binding.refreshLayout.isRefreshing = true
        binding.recyclerView.status = LoadMoreRecyclerView.Status.STATUS_NONE
        // The title shows a count of zero until data arrives, for example "label(0)".
        binding.tabAdmin.text = String.format(
            "%s(%s)", TranslateResource.getStringResources("administtrator"), 0
        )
        // The observer is tied to the fragment's own lifecycle. With three admins the title
        // becomes "label(3)". The list has no paging, so each emission marks it as having no more
        // data.
        viewModel.adminListLiveData.observe(this) {
            binding.tabAdmin.text = String.format(
                "%s(%s)",
                TranslateResource.getStringResources("administtrator"),
                viewModel.adminList.size
            )
            binding.recyclerView.status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
            myAdapter.notifyDataSetChanged()
            binding.refreshLayout.isRefreshing = false
            binding.recyclerView.loadingComplete()
        }
    }

    /**
     * Any fragment already under this tag is removed first, so repeated calls leave one dialog
     * rather than stacking copies.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        var findFragment: Fragment? = manager.findFragmentByTag(tag)
        if (findFragment != null) {
            val ft = manager.beginTransaction()
            ft.remove(findFragment)
            // commitAllowingStateLoss keeps the removal from throwing when the manager's state has
            // already been saved.
            ft.commitAllowingStateLoss()
        }
        // If super.show throws IllegalStateException, the trace is printed and the dialog simply
        // does not appear.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load passes the fragment itself to the view model, and its result comes back
        // through the observer set up in initView.
        viewModel.getUserInfo(this)
    }

    override fun onStart() {
        super.onStart()

        // Window attributes are set in onStart, once the dialog's window exists. They pin the
        // window to the bottom at full width and 330 dp high. This only happens when the host
        // activity and its window manager are available.
        dialog?.let { dialog ->
            val dialogWindow = dialog.window
            dialog.setCanceledOnTouchOutside(true)
            dialogWindow?.let { window ->
                val metrics = DisplayMetrics()
                activity?.windowManager?.let {
                    window.attributes.let { params ->
                        params.gravity = Gravity.BOTTOM
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                        params.height = ScreenUtil.dp2px(330)
                        window.attributes = params
                        window.setWindowAnimations(R.style.CommonBottomDialogAnim)
                    }
                }
            }
        }
    }

    inner class AdminListViewHolder(val viewBinding: ItemRoomAdminListBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    /**
     * Row items come from the list given at construction, and getItemCount reads its size.
     */
    inner class AdminListAdapter(var adminList: List<UserInfo>) :
        RecyclerView.Adapter<AdminListViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdminListViewHolder {
            val viewBinding = ItemRoomAdminListBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return AdminListViewHolder(viewBinding)
        }

        override fun onBindViewHolder(holder: AdminListViewHolder, position: Int) {
            // data is captured for this bind, so the cancel click acts on the user shown at this
            // position.
            val data = adminList[position]
            holder.viewBinding.let { viewBinding ->
                viewBinding.root.setOnClickListener { view ->
                    val tag = view.tag as UserInfo
                    val uid = tag.uid
                    val intent = Intent().also {
                        it.setClassName(
                            view.context, "com.pelvonor.chat.modules.homepage.HomepageActivity"
                        )
                        it.putExtra("uid", uid)
                    }
                    viewBinding.root.context.startActivity(intent)
                }
                viewBinding.tvCancelAdmin.setOnClickListener {
                    viewModel.setAdmin(data.uid, LiveRoomManager.roomId)
                }

                ImageLoader.displayImage(
                    viewBinding.ivAvatar.context, data.avatar, viewBinding.ivAvatar
                )
                viewBinding.nickname.text = data.nickname
                // A level of "0" clears the badge. Any other value, including a null level, goes
                // to getVipLevel, for example "3" becomes getVipLevel("3").
                if (data.vipData?.level != "0") {
                    viewBinding.vipLevel.setImageResource(
                        ImageRes.getVipLevel(data.vipData?.level)
                    )
                } else {
                    viewBinding.vipLevel.setImageBitmap(null)
                }
                viewBinding.genderAndAge.setGenderAge(data.gender, "${data.age}", 1)
                // The index is capped at the array's last slot. With 50 images, a level of 70
                // shows image 49.
                viewBinding.liveLevel.setImageResource(
                    ImageRes.imageLiveLevelRes[minOf(
                        data.liveLevel.toIntFix(), ImageRes.imageLiveLevelRes.size - 1
                    )])
                viewBinding.wealthLevel.setImageResource(
                    ImageRes.imageWealthRes[minOf(
                        data.wealthLevel.toIntFix(), (ImageRes.imageWealthRes.size - 1)
                    )])
                // Fan group views are hidden for every row.
                viewBinding.fansGroupLevel.isVisible = false
                viewBinding.fansGroupName.isVisible = false

                // An empty sign hides the text view, so the row does not keep an empty gap.
                if (data.sign.isEmpty()) {
                    viewBinding.tvSign.isVisible = false
                } else {
                    viewBinding.tvSign.isVisible = true
                }
                viewBinding.tvSign.text = data.sign

                // Tags are reset on every bind because holders are reused for other users.
                viewBinding.root.tag = data
                viewBinding.tvCancelAdmin.tag = data
            }
        }

        override fun getItemCount(): Int = adminList.size
    }
}
