/*
 * Shows a bottom sheet with the invite log for one uid. The log is fetched page by page from a
 * JSON endpoint with Volley and listed in a RecyclerView. newInstance stores the uid in the
 * arguments. onActivityCreated reads it back, sizes the sheet, wires the listeners and starts the
 * first load. loadData and the inner adapter share the page counter and dataList: page 1 replaces
 * the list, later pages append to it, and a failed later page is rolled back so the next load-more
 * asks for it again.
 */
package com.pelvonor.chat.modules.invite

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelvonor.chat.R
import com.pelvonor.chat.config.preference.ImageRes
import com.pelvonor.chat.databinding.DialogFragmentInviterUserLogBinding
import com.pelvonor.chat.databinding.ItemInviterLogBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils

class InviterUserLogDialogFragment : BottomSheetDialogFragment() {
    private lateinit var binding: DialogFragmentInviterUserLogBinding
    private lateinit var typeface: Typeface
    private var uid: String = ""
    /**
     * Only loadData writes this list, and the adapter reads it; every change is followed by
     * notifyDataSetChanged.
     */
    private var dataList: MutableList<Model> = mutableListOf()
    /**
     * Page numbers start at 1. Load-more increments the page before the request, and any failure
     * on a page above 1 decrements it again.
     */
    private var page: Int = 1

    companion object {
        private const val UID = "uid"

        /**
         * The uid travels in the arguments Bundle, so it is still there when the fragment is
         * recreated.
         */
        fun newInstance(uid: String): InviterUserLogDialogFragment {
            val fragment = InviterUserLogDialogFragment()
            val args = Bundle()
            args.putString(UID, uid)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogFragmentInviterUserLogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing argument gives an empty uid, which is still sent in the query.
        uid = arguments?.getString(UID) ?: ""
        // This runs here because it looks up the sheet view inside the dialog's window; if there
        // is no dialog, every null-safe call below does nothing.
        setBottomSheetHeight()
        // The typeface must be set before the adapter creates any holder, because ViewHolder's
        // init reads this lateinit field.
        typeface = Typeface.createFromAsset(context?.assets, "DINCondensedBold.woff.ttf")

        binding.close.setOnClickListener { dismiss() }
        binding.invite.setOnClickListener { invite() }

        binding.refreshLayout.isEnabled = false
        binding.refreshLayout.setColorSchemeColors(-0x2b3a4, -0x56c0, -0xff0001, -0xffff01)
        binding.refreshLayout.setOnRefreshListener {
            // The page is reset to 1 so that loadData clears dataList instead of appending.
            page = 1
            loadData()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = ListAdapter()
        binding.recyclerView.setOnLoaMoreListener {
            page++
            loadData()
        }

        loadData()
    }

    private fun setBottomSheetHeight() {
        val dialog = dialog
        val bottomSheet: FrameLayout? = dialog?.window?.findViewById(R.id.design_bottom_sheet)
        val layoutParams = bottomSheet?.layoutParams
        // The sheet height is the screen height minus 179 dp. For example, on a 2000 px screen
        // where 179 dp is 537 px, the sheet is 1463 px tall.
        layoutParams?.height = OtherUtils.getScreenHeight(context) - OtherUtils.dpToPx(179)

        bottomSheet?.background = context?.resources?.let {
            ResourcesCompat.getDrawable(
                it, R.drawable.shape_corners_radius_top_8_solid_white, null)
        }

        val behavior = bottomSheet?.let { BottomSheetBehavior.from(it) }
        // The peek height matches the layout height, so the collapsed state shows the whole sheet.
        behavior?.peekHeight = OtherUtils.getScreenHeight(context) - OtherUtils.dpToPx(179)
        behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun loadData() {
        val url = ApiUtils.getApiUserInfo("inviter_user_log&uid=$uid&page=$page")
        val jsonObjectRequest = JsonObjectRequest(url, null, { response ->
            if (MySingleton.showErrorCode(activity, response)) {
                if (page > 1) {
                    --page
                }
            } else {
                var status = LoadMoreRecyclerView.Status.STATUS_NORMAL
                val jsonArray = response.optString("inviter_user_log")
                val list: List<Model> = JSONUtil.fromJson2List(jsonArray, Model::class.java)

                // A full page is taken to be 20 rows. On page 1, fewer than 20 rows end paging. On
                // later pages, only an empty list does: 45 entries load as 20, 20 and 5, and then
                // an empty page 4 sets no-more-data.
                if (list.isNotEmpty()) {
                    if (page == 1) {
                        if (list.size < 20) {
                            status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                        }
                        dataList.clear()
                        binding.recyclerView.adapter?.notifyDataSetChanged()
                    }
                    dataList.addAll(list)
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                } else {
                    status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                }
                binding.recyclerView.setStatus(status)
            }
            // Both the success path and the error path stop the refresh spinner and call
            // loadingComplete, so the list leaves its loading state whatever the outcome.
            binding.refreshLayout.isRefreshing = false
            binding.recyclerView.loadingComplete()
        }, { error ->
            MySingleton.showVolleyError(activity, error)
            if (page > 1) {
                --page
            }
            binding.refreshLayout.isRefreshing = false
            binding.recyclerView.loadingComplete()
        })

        // Each request gets a 5000 ms timeout and up to 3 retries. The backoff multiplier of 1.0
        // keeps the timeout the same on every retry.
        jsonObjectRequest.setRetryPolicy(DefaultRetryPolicy(5000, 3, 1.0f))
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    private fun invite() {
        dismiss()
    }

    inner class ViewHolder(val binding: ItemInviterLogBinding) : RecyclerView.ViewHolder(binding.root) {
        lateinit var model: Model

        init {
            binding.money.typeface = typeface
            // The holder is stored as the view's tag so the click listener can get it back from
            // the clicked view.
            itemView.tag = this
            itemView.setOnClickListener { v ->
                val vh = v.tag as ViewHolder
                vh.model
            }
        }
    }

    inner class ListAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemInviterLogBinding.inflate(layoutInflater, parent, false)
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = dataList[position]
            holder.model = model

            holder.binding.avatar.setImageURI(OtherUtils.getFileUrl(model.avatar))
            holder.binding.nickname.text = model.nickname
            // The level string is parsed to an int and capped at the last index of the image
            // array. With 10 images, level "15" shows index 9.
            holder.binding.liveLevel.setImageResource(ImageRes.imageLiveLevelRes[model.live_level.toInt().coerceAtMost(ImageRes.imageLiveLevelRes.size - 1)])
            holder.binding.wealthLevel.setImageResource(ImageRes.imageWealthRes[model.wealth_level.toInt().coerceAtMost(ImageRes.imageWealthRes.size - 1)])
            holder.binding.income.text = model.income_text
            holder.binding.time.text = model.created_at_text
            holder.binding.intro.text = model.intro

            holder.binding.money.text = model.money
        }
    }

    /**
     * Every field is a String, and numeric values such as the levels are only converted when a row
     * is bound.
     */
    data class Model(
        var to_uid: String,
        var type: String,
        var coins: String,
        var money: String,
        var created_at: String,
        var created_at_text: String,
        var income_text: String,
        var type_text: String,
        var intro: String,
        var nickname: String,
        var avatar: String,
        var wealth_level: String,
        var live_level: String,
        var gender: String
    )
}
