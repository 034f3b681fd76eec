/*
 * Shows a refreshable, load-more list of users whose data comes from IndexBoyViewModel, which is
 * bound straight into the layout together with the inner BoyListAdapter. Each row opens the user's
 * homepage, and its hi icon either starts a greeting or opens an ordinary chat. The choice depends
 * on the item's is_greet flag and a per-uid say-hello setting in PreferenceManager. A greeting
 * fetches hello content from the server, or asks for it through SayHelloDialog, then opens
 * ChatActivity. The row is then marked as greeted, and its position is kept so that onResume can
 * remove it.
 */
package com.pelvonor.chat.modules.index

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.common.adapter.BaseListAdapter
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.config.preference.ImageRes
import com.pelvonor.chat.customview.BaseFragment
import com.pelvonor.chat.databinding.FragmentIndexBoyListBinding
import com.pelvonor.chat.databinding.ItemIndexBoyBinding
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.modules.homepage.SayHelloBean
import com.pelvonor.chat.modules.index.repository.IndexBoyBean
import com.pelvonor.chat.modules.index.viewmodel.IndexBoyViewModel
import com.pelvonor.chat.modules.widgets.hiton.SayHelloDialog
import com.pelvonor.chat.refactor.base.PageMappingManager
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.net.uploadlog.CrashReportHelper
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.toIntFix
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView
import com.pelvonor.chat.utils.OtherUtils
import io.reactivex.rxjava3.core.Observable

class IndexBoyFragment : BaseFragment() {

    lateinit var binding: FragmentIndexBoyListBinding
    private lateinit var viewModel: IndexBoyViewModel
    /**
     * Adapter position of the row whose greeting is in progress; -1 until a hi icon starting a
     * greeting is tapped.
     */
    var curPosition = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (!isCreateView) {
            initView()
        }
        return binding.root
    }

    private var isCreateView = false

    fun initView() {
        binding = FragmentIndexBoyListBinding.inflate(layoutInflater)
        // NewInstanceFactory builds a fresh IndexBoyViewModel each time initView runs; it is not
        // taken from this fragment's ViewModelStore.
        viewModel = ViewModelProvider.NewInstanceFactory().create(IndexBoyViewModel::class.java)
        initRefreshLayout()
        // Runs once binding is inflated, so refreshData's isInitialized check passes and the first
        // page load starts with the loading popup shown.
        refreshData()
        binding.topView.apply {
            // The cast needs topView's parent to be a LinearLayout. The top margin is the status
            // bar height plus OtherUtils.dpToPx(60).
            val params = layoutParams as LinearLayout.LayoutParams
            params.topMargin = ScreenUtil.getStatusBarHeight(this@IndexBoyFragment.context) + OtherUtils.dpToPx(60)
            layoutParams = params
        }
        binding.viewModel = viewModel
        binding.adapter = BoyListAdapter()
        // Makes this fragment the lifecycle owner for the layout's binding expressions, so
        // lifecycle-aware values in the view model can update the views.
        binding.lifecycleOwner = this
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        if (this::binding.isInitialized) {
            binding.apply {
                // Resets the load-more footer state before a full reload, so it starts from
                // STATUS_NONE.
                recyclerView.status = LoadMoreRecyclerView.Status.STATUS_NONE
                PopLoading.setText(TranslateResource.getStringResources(R.string.data_loading))
                    .isColours(true)
                    .show(context)
                getDataFromServer(true)
            }
        }
    }

    /**
     * 初始化refreshLayout
     */
    private fun initRefreshLayout() {
        binding.apply {
            // 刷新
            refreshLayout.setOnRefreshListener {
                // Pull-to-refresh reloads with isRefresh = true, while reaching the list end asks
                // for more with isRefresh = false.
                getDataFromServer(true)
            }
            // 加载
            recyclerView.setOnLoaMoreListener {
                getDataFromServer(false)
            }
        }
    }

    private fun getDataFromServer(isRefresh: Boolean) {
        viewModel?.getBoyListData(isRefresh)
    }

    /**
     * Set from curPosition once a greeting chat is opened. A value of 0 or more tells onResume
     * that a row is waiting to be removed; -1 means nothing is pending.
     */
    private var deletePosition = -1

    override fun onResume() {
        super.onResume()
        PageMappingManager.setStringPageKey("near/list")
        // On returning from the chat, the row at curPosition is removed from the list's external
        // adapter. Any failure is reported to CrashReportHelper, and deletePosition is cleared
        // either way so the removal is tried only once.
        if (deletePosition >= 0 && this::binding.isInitialized) {
            try {
                (binding.recyclerView.externalAdapter as BaseListAdapter<IndexDatingListFragment.DatingListModel>).removeItemAt(curPosition)
            } catch (e: Exception) {
                CrashReportHelper.report(e, CrashReportHelper.CrashLevel.ERROR)
                e.printStackTrace()
            }
            deletePosition = -1
        }
    }

    /**
     * Fetches hello content for the chosen user. An empty or missing id in the response opens
     * SayHelloDialog, whose chosen text and image are passed on. Otherwise the server's content
     * and img_url are used directly. Both paths end in toChatActivity.
     */
    fun getSayData(bean: IndexBoyBean) {
        val hiData: Observable<BaseResponse<SayHelloBean>> =
            RetrofitManager.getService(BaituApiService::class.java)!!.getHiData()
        RetrofitManager.performRequest(
            hiData,
            object : NetSubscriber<BaseResponse<SayHelloBean>>() {
                override fun onNextEvent(details: BaseResponse<SayHelloBean>) {
                    val data = details.data
                    if (data?.id.isNullOrEmpty()) SayHelloDialog.show(childFragmentManager) { sayHelloText, sayHelloImg -> toChatActivity(bean, sayHelloText, sayHelloImg) }
                    else toChatActivity(bean, data?.content, data?.img_url)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            },
            true,
            this@IndexBoyFragment,
            Lifecycle.Event.ON_DESTROY
        )
    }

    /**
     * Opens a chat that carries the greeting. It then clears is_greet and records deletePosition
     * for onResume. It also turns off say-hello for this uid, so rebinding any row for this user
     * shows the message icon.
     */
    fun toChatActivity(data: IndexBoyBean, content: String?, url: String?) {
        ChatActivity.toChatWithHello(
            activity as Activity,
            data.uid,
            data.nickname,
            data.avatar,
            content,
            url
        )
        // Must be set before notifyItemChanged, so the rebound row already sees is_greet as "0".
        data.is_greet = "0"
        deletePosition = curPosition
        binding.recyclerView.adapter?.notifyItemChanged(curPosition)
        PreferenceManager.getInstance().setCanSayHello(false, data.uid.toInt()) //不能发送只是聊天
    }

    inner class BoyListAdapter : BaseListAdapter<IndexBoyBean?>() {

        override fun createItem(parent: ViewGroup, viewType: Int): ItemIndexBoyBinding {
            return ItemIndexBoyBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        }

        override fun setupItem(
            itemView: View,
            itemBinding: ViewBinding,
            itemViewType: Int,
            position: Int,
            data: IndexBoyBean?,
            viewHolder: RecyclerView.ViewHolder,
        ) {
            if (itemBinding is ItemIndexBoyBinding) {
                itemBinding.apply {
                    nearBeanModel = data
                    // Out-of-range levels are clamped to the last wealth image. A null level uses
                    // index 0. For example, with 5 images a level of 9 gives index 4.
                    wealthLevel.setImageResource(ImageRes.imageWealthRes[(data?.wealth_level?.toInt()
                        ?: 0).coerceAtMost(ImageRes.imageWealthRes.size - 1)])
                    countryFlag.text = OtherUtil.getCountryFlagEmoji(data?.country_number)

                    //1、可打招呼（看标记和权益）。2、不可打招呼直接跳转私聊
                    if (data?.is_greet == "1" && PreferenceManager.getInstance().getCanSayHello(data.uid.toIntFix())) {
                        ivHi.setImageResource(R.drawable.icon_hi)
                    } else {
                        ivHi.setImageResource(R.drawable.icon_message_to)
                    }

                    root.onClick {
                        it.context.startActivity(
                            Intent(it.context, HomepageActivity::class.java).putExtra(
                                "uid",
                                data?.uid!!
                            )
                        )
                    }
                    ivHi.onClick {
                        //1可打招呼 并且可以发送打招呼消息
                        if (data?.is_greet == "1" && PreferenceManager.getInstance().getCanSayHello(data.uid.toIntFix())){
                            // The row's position is stored before the request, because
                            // toChatActivity and onResume use curPosition later.
                            curPosition = viewHolder.absoluteAdapterPosition
                            getSayData(data)
                        }
                        else{
                            // Not greetable: the flag is cleared and the row rebound to the
                            // message icon, then an ordinary chat opens without hello content.
                            data?.is_greet = "0"
                            binding.recyclerView.adapter?.notifyItemChanged(viewHolder.absoluteAdapterPosition)
                            ChatActivity.toChat(
                                itemView.context,
                                data?.uid!!,
                                data.nickname,
                                data.avatar
                            )
                        }
                    }
                }
            }
        }

        /**
         * Nothing is released when a row is recycled; every view is set again in setupItem.
         */
        override fun recycledItem(
            itemView: View,
            itemBinding: ViewBinding,
            itemViewType: Int,
            viewHolder: RecyclerView.ViewHolder
        ) {
        }
    }
}
