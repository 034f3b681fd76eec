/*
 * Shows one tab of gifts in a four-column grid and reports which gift is selected. newInstance
 * stores type, createdIn and roomId as arguments; onViewCreated sets up the grid, and initData
 * asks GiftListHelper for the list matching the type, passing a callback that parses the JSON and
 * calls showGifts. The selection lives only in the shared list given through
 * setCurrentSelectedList, and both the adapter's highlight and the listener read from it. That
 * list and the listener must be set before the gifts arrive for the first gift to be preselected
 * and reported.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.FragmentGiftBinding
import com.pelvonor.chat.refactor.databinding.RoomGiftItemBinding
import com.pelvonor.chat.refactor.model.GiftList
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.utils.JSONUtil

/**
 * 礼物页：GiftListHelper 缓存的礼物列表（type "" 礼物，"1" 聊天礼物，"5" limo 礼物）。
 * The selected gift's id is kept in currentSelectedList[tabIndex], which the caller shares with
 * the other tabs.
 */
class GiftFragment : Fragment() {
    private lateinit var binding: FragmentGiftBinding
    /**
     * Shared with the other tabs; each tab reads and writes only its own slot at tabIndex, so the
     * list needs at least tabIndex + 1 entries or get and set throw.
     */
    private var currentSelectedList: MutableList<String>? = null
    private var tabIndex = 0
    private var giftSelectedListener: GiftSelectedListener? = null
    /**
     * Replaced as a whole in showGifts; the adapter reads it directly, so each change is followed
     * by a notify call.
     */
    private var gifts: List<GiftList.GiftItem> = emptyList()
    /**
     * Inner class, so it reads gifts, currentSelectedList and tabIndex straight from this
     * fragment.
     */
    private val adapter = Adapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGiftBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        // With no item animator, the full notifyDataSetChanged on each tap redraws highlights
        // without a change animation.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
        initData()
    }

    fun setCurrentSelectedList(currentSelectedList: MutableList<String>, tabIndex: Int) {
        this.currentSelectedList = currentSelectedList
        this.tabIndex = tabIndex
    }

    fun setGiftSelectedListener(giftSelectedListener: GiftSelectedListener) {
        this.giftSelectedListener = giftSelectedListener
    }

    private fun initData() {
        val args = requireArguments()
        // Missing arguments default to an empty string; an empty type falls to the general gift
        // list in the when below.
        val createdIn = args.getString("createdIn", "")
        val roomId = args.getString("roomId", "")
        // A parse that yields null, or a reply without gift_list, becomes an empty list, so the
        // empty view is shown.
        val success: (String) -> Unit = {
            showGifts(JSONUtil.fromJSON(it, GiftList::class.java)?.gift_list.orEmpty())
        }
        when (args.getString("type", "")) {
            "1" -> GiftListHelper.getChatGiftListString(createdIn, roomId, success)
            "5" -> GiftListHelper.getLimoGiftListString(createdIn, roomId, success)
            else -> GiftListHelper.getGiftListString(createdIn, roomId, success)
        }
    }

    private fun showGifts(list: List<GiftList.GiftItem>) {
        // The reply may come after the view is gone.
        if (view == null) {
            return
        }
        gifts = list
        // The empty view and the grid are always toggled opposite each other.
        binding.includeEmpty.root.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        adapter.notifyDataSetChanged()
        if (list.isEmpty()) {
            return
        }
        // Without a shared selection list there is nothing to preselect, and the listener is not
        // called.
        val selectedList = currentSelectedList ?: return
        // Nothing chosen yet on this tab: the first gift is picked.
        var position = list.indexOfFirst { it.id == selectedList[tabIndex] }
        // A stored id that is not in the new list also gives -1 and is replaced by the first
        // gift's id; a null first id is stored as an empty string.
        if (position < 0) {
            position = 0
            selectedList[tabIndex] = list[0].id.orEmpty()
        }
        // Brings a preselected gift further down the grid on screen.
        binding.recyclerView.scrollToPosition(position)
        notifySelected(position)
    }

    private fun notifySelected(position: Int) {
        // position must lie inside gifts; both callers take it from the current list.
        val item = gifts[position]
        // The listener is told twice for each selection: once with the gift's intro and once with
        // the whole item.
        giftSelectedListener?.onGiftSelected(position, item.intro)
        giftSelectedListener?.onGiftSelected(position, item)
    }

    private inner class Adapter : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(RoomGiftItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = gifts.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = gifts[position]
            holder.binding.apply {
                ImageLoader.displayImage(root.context, item.filename, imageViewGiftIcon)
                imageViewGiftAward.visibility = if (item.isStar) View.VISIBLE else View.GONE
                imageViewGiftXingyun.visibility = if (item.isLuck) View.VISIBLE else View.GONE
                imageViewGiftFans.visibility = if (item.isFans) View.VISIBLE else View.GONE
                imageViewGiftWard.visibility = if (item.isWard) View.VISIBLE else View.GONE
                imageViewGiftActive.visibility = if (item.isActive) View.VISIBLE else View.GONE
                imageViewGiftYitian.visibility = if (item.type == 5) View.VISIBLE else View.GONE
                textViewName.text = item.name
                textViewPrice.text = OtherUtil.format3Num(item.price)
                // Highlight depends only on this tab's slot, so rebinding after the slot changes
                // updates every visible item.
                val selected = currentSelectedList?.get(tabIndex) == item.id
                root.background = if (selected) ContextCompat.getDrawable(root.context, R.drawable.room_gift_item_bg) else null
                textViewPrice.setTextColor(ContextCompat.getColor(root.context,
                    if (selected) R.color.room_msg_text_nickname_new else R.color.white60))
                imageViewPrice.setImageResource(if (selected) R.drawable.ic_jb_lw else R.drawable.ic_jb_xk)
                root.setOnClickListener {
                    // Read at click time rather than captured when binding, because the holder may
                    // since have been rebound; NO_POSITION means it is no longer tied to an item.
                    val index = holder.bindingAdapterPosition
                    if (index == RecyclerView.NO_POSITION) {
                        return@setOnClickListener
                    }
                    currentSelectedList?.set(tabIndex, gifts[index].id.orEmpty())
                    // A full refresh clears the old highlight and draws the new one.
                    notifyDataSetChanged()
                    notifySelected(index)
                }
            }
        }
    }

    private class ViewHolder(val binding: RoomGiftItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Arguments are read in initData and survive fragment recreation; the shared list and the
         * listener are plain fields and must be set again.
         */
        fun newInstance(type: String, createdIn: String, roomId: String): GiftFragment {
            return GiftFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                    putString("createdIn", createdIn)
                    putString("roomId", roomId)
                }
            }
        }
    }
}
