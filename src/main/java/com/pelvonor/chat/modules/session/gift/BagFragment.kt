/*
 * Shows the user's bag items in a four-column grid, reloads them from the server on each resume,
 * and keeps the selected item's id in one slot of a list that the host supplies. The host must
 * call setCurrentSelectedList before the view is created, because initView passes that list and
 * slot index to the adapter. After each list submit, selectedCurrentItem picks the first item if
 * the slot is empty, scrolls to the matching item and reports it to the listener. Clicks and
 * refreshBagItem write the slot and redraw the affected rows, and the adapter reads the same list
 * reference while binding to draw the highlight.
 */
package com.pelvonor.chat.modules.session.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.databinding.FragmentGiftBinding
import com.pelvonor.chat.databinding.RoomBagGiftItemBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.refactor.model.BagItemList
import com.pelvonor.chat.refactor.dialog.giftpicker.bag.BagGiftSelectedListener
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.FontsUtil
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import org.json.JSONObject

class BagFragment : Fragment() {
    private lateinit var binding: FragmentGiftBinding
    /**
     * Slot `index` holds the selected item id. An empty string means nothing is chosen yet.
     */
    private var currentSelectedList: MutableList<String>? = null
    private var index = 0
    /**
     * Adapter position of the highlighted row, kept so the previous row can be redrawn when the
     * selection moves.
     */
    private var currentIndex = 0
    private lateinit var adapter: Adapter
    private var bagGiftSelectedListener: BagGiftSelectedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGiftBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerView.itemAnimator = null
        // The `!!` throws here if setCurrentSelectedList was not called before the view was
        // created.
        adapter = Adapter(diffCallback, onClickListener, currentSelectedList!!, index)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(decor)
    }

    fun setCurrentSelectedList(currentSelectedList: MutableList<String>, index: Int) {
        this.currentSelectedList = currentSelectedList
        this.index = index
    }

    fun setBagGiftSelectedListener(bagGiftSelectedListener: BagGiftSelectedListener) {
        this.bagGiftSelectedListener = bagGiftSelectedListener
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the fragment replaces the grid with the server's
        // current list.
        initData()
    }

    private fun initData() {
        val url = ApiUtils.getApiUserInfo("bag_item_list")
        val request = JsonObjectRequest(url, null, object : Response.Listener<JSONObject> {
            override fun onResponse(response: JSONObject?) {
                if (!MySingleton.showErrorCode(response)) {
                    val model = JSONUtil.fromJSON(response, BagItemList::class.java)
                    // The commit callback runs after the diff has been applied, so currentList
                    // already holds the new items when selectedCurrentItem reads it.
                    adapter.submitList(model.bag_item_list) {
                        selectedCurrentItem()
                    }
                }
            }
        }, Response.ErrorListener { })
        // Starts with a 5 s timeout and allows up to 3 retries. Volley adds timeout times
        // multiplier on each retry, so the attempts wait 5, 10, 20 and 40 s.
        request.setRetryPolicy(DefaultRetryPolicy(5 * 1000, 3, 1f))
        MySingleton.getInstance().addToRequestQueue(request)
    }

    private fun selectedCurrentItem() {
        if (adapter.currentList.isNotEmpty()) {
            binding.includeEmpty.root.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            // If the slot is empty, the first item becomes the default, and its row is redrawn to
            // show the highlight.
            if (currentSelectedList!![index].isEmpty()) {
                val firstItem = adapter.currentList[0]
                currentSelectedList!![index] = firstItem.id
                adapter.notifyItemChanged(0)
                currentIndex = 0
            }
            // Scans every item and reports only the one whose id matches the slot. If that id is
            // no longer in the list, nothing is reported and currentIndex keeps its old value.
            adapter.currentList.map { item ->
                if (item.id == currentSelectedList!![index]) {
                    currentIndex = adapter.currentList.indexOf(item)
                    binding.recyclerView.layoutManager?.scrollToPosition(currentIndex)
                    bagGiftSelectedListener?.onBagGiftSelected(0, item)
                }
            }
        } else {
            binding.includeEmpty.root.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }
    }

    /**
     * Subtracts the used amount from the matching item's count. For example, a count of "5" used 2
     * becomes "3" and only that row is redrawn. The same count used 5 reaches 0, which clears the
     * slot and reloads the whole list, so the first item is then selected again.
     */
    fun refreshBagItem(id: String, number: Int) {
        adapter.currentList.map { item ->
            if (item.id == id) {
                // item.number is a String, so toInt throws if it is not numeric. This local
                // shadows the parameter.
                val number = item.number.toInt() - number
                if (number <= 0) {
                    currentSelectedList!![index] = ""
                    currentIndex = 0
                    initData()
                } else {
                    item.number = number.toString()
                    adapter.notifyItemChanged(adapter.currentList.indexOf(item))
                }
            }
        }
    }

    /**
     * The tag is the holder, set in onBindViewHolder. The old row is redrawn before currentIndex
     * moves, and the new row after, so the highlight moves from one row to the other.
     */
    private val onClickListener = View.OnClickListener { v ->
        val holder = v.tag as ViewHolder
        val item = holder.item
        if (item != null && currentSelectedList != null) {
            currentSelectedList!![index] = item.id
        }
        adapter.notifyItemChanged(currentIndex)
        currentIndex = holder.adapterPosition
        adapter.notifyItemChanged(currentIndex)
        bagGiftSelectedListener?.onBagGiftSelected(0, item)
    }

    private val decor = object : RecyclerView.ItemDecoration() {}

    /**
     * Rows match by id, and contents are compared by count only, so a change only in name or price
     * does not trigger a redraw.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<BagItemList.BagItem>() {
        override fun areItemsTheSame(oldItem: BagItemList.BagItem, newItem: BagItemList.BagItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: BagItemList.BagItem, newItem: BagItemList.BagItem): Boolean {
            return oldItem.number == newItem.number
        }
    }

    class Adapter(
        diffCallback: DiffUtil.ItemCallback<BagItemList.BagItem>,
        val onClickListener: View.OnClickListener,
        val currentSelectedList: List<String>,
        val index: Int
    ) :
        ListAdapter<BagItemList.BagItem, ViewHolder>(diffCallback) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                RoomBagGiftItemBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false),
                onClickListener
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = getItem(position)
            holder.item = item
            holder.binding.root.tag = holder
            OtherUtils.displayImage(
                holder.binding.imageViewGiftIcon.context,
                item.item.filename, holder.binding.imageViewGiftIcon, R.drawable.liwuquesheng
            )
            val name = item.item.name
            var num = item.number
            // Long counts are shown in units of ten thousand ("w")
            if (num.length > 7) {
                // For example, "12345678" has 8 characters, so the last four are cut off to give
                // "1234w" with no rounding. Counts of seven characters or fewer are shown
                // unchanged.
                num = num.substring(0, num.length - 4) + "w"
            }
            holder.binding.textViewNum.text = num
            holder.binding.textViewName.text = name
            holder.binding.textViewPrice.text = OtherUtils.format3Num(item.item.price)

            // Reads the shared list at bind time, so after the slot changes the affected rows must
            // be notified before their highlight updates.
            if (item.id == currentSelectedList[index]) {
                holder.binding.root.background =
                    holder.binding.root.resources.getDrawable(R.drawable.room_gift_item_bg)
                holder.binding.textViewPrice.setTextColor(holder.binding.textViewPrice.resources.getColor(R.color.gift_layout_selected_price))
                holder.binding.imageViewPrice.setImageResource(R.drawable.ic_jb_lw)
            } else {
                holder.binding.root.background = null
                holder.binding.textViewPrice.setTextColor(holder.binding.textViewPrice.resources.getColor(R.color.gray_9))
                holder.binding.imageViewPrice.setImageResource(R.drawable.ic_jb_xk)
            }

        }
    }

    /**
     * Holds the bound item so the click listener, reached through the root view's tag, can tell
     * which item was tapped.
     */
    class ViewHolder(
        val binding: RoomBagGiftItemBinding,
        onClickListener: View.OnClickListener
    ) : RecyclerView.ViewHolder(binding.root) {

        var item: BagItemList.BagItem? = null

        init {
            binding.root.setOnClickListener(onClickListener)
            binding.textViewPrice.setTypeface(FontsUtil.getCenturyGothicBold())
            binding.textViewNum.setTypeface(FontsUtil.getCenturyGothicBold())
        }
    }

    companion object {
        /**
         * Returns a bare fragment. The caller still has to call setCurrentSelectedList before the
         * view is created.
         */
        fun newInstance(): BagFragment {
            return BagFragment()
        }
    }

}
