/*
 * Shows a dating card list whose data comes from IndexDatingViewModel, with a notice bar above it.
 * onCreateView builds the view model, the binding and CardNearAdapter only once, then starts the
 * first load. Pull-to-refresh and load-more both go through getDataFromServer, which calls the
 * view model with the same currentType. On each visible resume, the notice bar is filled from a
 * free-count request when the stored gender is 1, and from the pop list otherwise. CardNearAdapter
 * picks a banner or card binding by item type and hands binding and recycling to helper holders.
 */
package com.pelvonor.chat.modules.index

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.common.adapter.BaseListAdapter
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.customview.BaseFragment
import com.pelvonor.chat.databinding.FragmentIndexDatingListBinding
import com.pelvonor.chat.databinding.IndexLiveListItemTypeBannerBinding
import com.pelvonor.chat.databinding.ItemIndexDatingBinding
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.modules.index.IndexLiveList3RecycledViewPoolPreloadHelper.BannerViewHolder
import com.pelvonor.chat.modules.index.IndexLiveList3RecycledViewPoolPreloadHelper.CardViewHolder
import com.pelvonor.chat.modules.index.viewmodel.IndexDatingViewModel
import com.pelvonor.chat.refactor.base.PageMappingManager
import com.pelvonor.chat.refactor.model.DatingListBannerBean
import com.pelvonor.chat.refactor.model.PopListData2
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView
import com.pelvonor.chat.utils.OtherUtils
import org.json.JSONObject

class IndexDatingListFragment : BaseFragment() {
    /**
     * Becomes true after the first onCreateView, so a later view creation reuses the same binding,
     * view model and data instead of inflating and reloading again.
     */
    private var isCreateView = false
    private lateinit var binding: FragmentIndexDatingListBinding
    lateinit var viewModel: IndexDatingViewModel
    /**
     * Half of the screen width left after 40dp is taken off. For example, a 1080px screen at 3x
     * density gives (1080 - 120) / 2 = 480px.
     */
    private var avatarSize = 0
    /**
     * Passed unchanged to every fetch, and nothing in this class assigns it, so it stays empty.
     */
    private var currentType = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super<BaseFragment>.onCreateView(inflater, container, savedInstanceState)
        if (!isCreateView) {
            // NewInstanceFactory builds a plain instance that is not kept in a ViewModelStore, so
            // it lives only as long as this fragment holds the reference.
            viewModel = (ViewModelProvider.NewInstanceFactory()).create(IndexDatingViewModel::class.java)
            avatarSize = (OtherUtils.getScreenWidth(requireContext()) - OtherUtils.dpToPx(40)) / 2
            binding = FragmentIndexDatingListBinding.inflate(inflater, container, false).apply {
                viewModel = this@IndexDatingListFragment.viewModel
                adapter = CardNearAdapter()
                // Lets LiveData used in the layout's bindings follow this fragment's lifecycle.
                lifecycleOwner = this@IndexDatingListFragment
            }
            initView()
            refreshData()
        }
        isCreateView = true
        return binding.getRoot()
    }

    private fun initView() {
        val topViewLP = binding.topView.layoutParams as LinearLayout.LayoutParams
        // Pushes topView below the status bar plus another 60dp.
        topViewLP.topMargin = ScreenUtil.getStatusBarHeight(context) + OtherUtils.dpToPx(60)
        binding.topView.layoutParams = topViewLP
        initRefreshLayout()
    }


    override fun onResume() {
        super.onResume()
        PageMappingManager.setStringPageKey("near/list")
        // The page key is set on every resume, but the notice requests go out only while the
        // fragment is visible.
        if (!isVisible) return
        if (PreferenceManager.getInstance().userGender == 1) {
            getFreeState()
        } else {
            getPopList()
        }
    }

    private fun getPopList() {
        Requester.post("pop/list", "pop/list")
            .addParam("position", "index")
            .start(PopListData2::class.java) { (errorCode, _, _, result) ->
                if (errorCode != ErrorCode.NO_ERROR) return@start
                // Any entry named DoubleReward with isShow 1 shows the notice and icon. No branch
                // hides them again when there is no match.
                if (result.data.isEmpty()) return@start
                for (bean in result.data) {
                    if ("DoubleReward" == bean.name && bean.isShow == 1) {
                        binding.noticeView.visibility = View.VISIBLE
                        // 设置 TextView 的重力
                        binding.noticeView.gravity = Gravity.START or Gravity.CENTER_VERTICAL

                        // 设置文本
                        binding.noticeView.text = TranslateResource.getStringResources("double_reward_top_show")
                        binding.noticeIcon.visibility = View.VISIBLE
                    }
                }
            }
    }

    private fun getFreeState() {
        RetrofitManager.performRequest(
            RetrofitManager.getService(BaituApiService::class.java)!!.getFreeState(),
            object : NetSubscriber<BaseResponse<String>>() {
                override fun onNextEvent(t: BaseResponse<String>) {
                    parseFreeData(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            },
            true,
            this,
            Lifecycle.Event.ON_DESTROY
        )
    }


    @Throws(Exception::class)
    private fun parseFreeData(result: BaseResponse<String>?) {
        if (result == null) return
        // The response data is a JSON string. Its number field is the free count, which falls back
        // to 0 when absent or not numeric.
        val jsonObject = JSONObject(result.data!!)
        val freeCount = jsonObject.optInt("number", 0)
        // For example, number 3 with an empty text shows the card_remainder string, then "*", then
        // 3. A count of 0 or less hides the notice.
        if (freeCount > 0) {
            var text = jsonObject.optString("text")
            if (text.isNullOrEmpty()) {
                text = TranslateResource.getStringResources(R.string.card_remainder) + "*"
            }
            binding.noticeView.visibility = View.VISIBLE
            binding.noticeView.setGravity(Gravity.CENTER)
            binding.noticeView.setText(text + freeCount)
        } else {
            binding.noticeView.visibility = View.GONE
        }
    }

    private fun refreshData() {
        // Returns early if called before onCreateView has inflated the binding.
        if (!this::binding.isInitialized) return
        // Resets the load-more state before a full reload, so paging starts fresh.
        binding.recyclerView.status = LoadMoreRecyclerView.Status.STATUS_NONE
        PopLoading.setText(TranslateResource.getStringResources(R.string.data_loading)).isColours(true).show(context)
        getDataFromServer(true)
    }

    private fun initRefreshLayout() {
        binding.refreshLayout.setOnRefreshListener { this.getDataFromServer(true) }
        binding.recyclerView.setOnLoaMoreListener { this.getDataFromServer(false) }
    }

    private fun getDataFromServer(isRefresh: Boolean) {
        viewModel.fetchIndexDatingByListData(isRefresh, currentType)
    }


    inner class CardNearAdapter : BaseListAdapter<DatingListModel>() {
        override fun createItem(parent: ViewGroup, viewType: Int): ViewBinding {
            return if (viewType == DatingListModel.TYPE_BANNER) {
                IndexLiveListItemTypeBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            } else {
                val binding = ItemIndexDatingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CardViewHolder.initHolder(binding, avatarSize)
                binding
            }
        }

        /**
         * Appends, then drops repeats by uid while keeping the first of each. Models with null
         * data, such as banners, share the key null, so only the first of them survives.
         */
        override fun appendData(dataSet: List<DatingListModel>?) {
            if (null == dataSet) return
            val oldSize = getDataSetSize()
            getDataSet().addAll(dataSet)
            setData(getDataSet().distinctBy { it.data?.uid }.toMutableList())
            // The range is the real growth in size. Ten old items plus five new ones, two of them
            // repeats, gives 13, so 3 inserts are reported at position 10.
            notifyItemRangeInserted(oldSize, getDataSetSize() - oldSize)
        }

        override fun setupItem(view: View, viewBinding: ViewBinding, type: Int, position: Int, data: DatingListModel?, holder: RecyclerView.ViewHolder) {
            if (type == DatingListModel.TYPE_BANNER) {
                BannerViewHolder.bindViewHolder(viewBinding.run { viewBinding as IndexLiveListItemTypeBannerBinding }, data?.bannerData)
            } else {
                // Skips binding when the fragment has no activity or the model carries no card
                // data.
                if(activity!=null&&data?.data!=null){
                    CardViewHolder.bindViewHolder(activity!!, viewBinding as ItemIndexDatingBinding, data.data!!)
                }
            }
        }

        override fun getItemType(position: Int, data: DatingListModel?): Int {
            // A null model counts as a card item.
            return data?.type ?: DatingListModel.TYPE_ITEM
        }

        override fun recycledItem(view: View, viewBinding: ViewBinding, type: Int, holder: RecyclerView.ViewHolder) {
            // Banner items use a different binding and have nothing to release here
            if (type != DatingListModel.TYPE_BANNER) {
                CardViewHolder.recycledViewHolder(viewBinding as ItemIndexDatingBinding)
            }
        }
    }

    /**
     * One list row: a card when type is TYPE_ITEM with data set, or a banner when type is
     * TYPE_BANNER with bannerData set.
     */
    class DatingListModel {
        var type = TYPE_ITEM
        var data: DatingListBean? = null
        var bannerData: List<DatingListBannerBean.Data>? = null
        var dating_list: List<DatingListBean>? = null

        class DatingListBean {
            var uid: String? = null
            var avatar: String? = null
            var nickname: String? = null
            var gender = 0
            var age = 0
            var dating_cover: String? = null
            var sign: String? = null
            var city: String? = null
            var country_number: String? = null
            var user_status = 0
            var chat_jia: String? = null
            var dating_play_url: String? = null
        }

        companion object {
            const val TYPE_ITEM: Int = 0
            const val TYPE_BANNER: Int = 1
        }
    }
}
