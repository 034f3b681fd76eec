/*
 * Binds Chat rows to item_chat_list views and routes user actions back through three callbacks:
 * click for a tap, top for the pin toggle and del for delete. The list is replaced as a whole by
 * setChatList, and ChatListViewModel reads chatList to collect the visible users' ids. onItemClick
 * is the tap hook a subclass can override.
 */
package com.pelvonor.chat.im.ui.chatlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.pelvonor.chat.R
import com.pelvonor.chat.im.util.MessageSummary
import com.pelvonor.chat.refactor.model.Chat
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.OtherUtils
import com.tencent.qcloud.timchat.utils.TimeUtil

/**
 * Conversation rows: avatar with online dot, nickname, last message, time and unread count. A tap
 * opens the chat; a long press offers pin / unpin and delete.
 */
open class ChatListAdapter(
    private val click: (Chat) -> Unit,
    private val top: (Chat) -> Unit,
    private val del: (Chat) -> Unit
) : RecyclerView.Adapter<ChatListAdapter.ViewHolder>() {

    var chatList: List<Chat> = emptyList()
        private set

    open fun setChatList(list: List<Chat>) {
        // Replaces the list wholesale and rebinds every row, since no per-item change is computed.
        chatList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = chatList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_list, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val chat = chatList[position]
        holder.avatar.setImageURI(OtherUtils.getFileUrl(chat.avatar))
        holder.online.visibility = if (chat.user_status > 0) View.VISIBLE else View.GONE
        holder.nickname.text = chat.nickname
        holder.content.text = MessageSummary.getSummary(chat.data)
        holder.time.text = if (chat.last_time > 0) TimeUtil.getChatTimeStrMill(chat.last_time) else ""
        holder.unread.visibility = if (chat.unreads > 0) View.VISIBLE else View.GONE
        // 5 shows "5" and 100 shows "99+"; at 0 the badge is hidden by the line above, whatever
        // its text.
        holder.unread.text = if (chat.unreads > 99) "99+" else chat.unreads.toString()
        // sort 1 marks a pinned chat. The row's selected state carries it, and the menu below uses
        // the same test to offer unpin.
        holder.itemView.isSelected = chat.sort == 1
        // The position is read at tap time, while chat is the one captured at bind time.
        holder.itemView.setOnClickListener { onItemClick(holder.bindingAdapterPosition, chat) }
        holder.itemView.setOnLongClickListener {
            val menu = PopupMenu(it.context, it)
            menu.menu.add(TranslateResource.getStringResources(if (chat.sort == 1) R.string.chat_untop else R.string.chat_top))
            menu.menu.add(TranslateResource.getStringResources(R.string.delete))
            menu.setOnMenuItemClickListener { item ->
                if (menu.menu.getItem(0) == item) top(chat) else del(chat)
                true
            }
            menu.show()
            // Returning true consumes the long press, so no tap follows it.
            true
        }
    }

    protected open fun onItemClick(position: Int, chat: Chat) {
        click(chat)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: SimpleDraweeView = itemView.findViewById(R.id.avatar)
        val online: View = itemView.findViewById(R.id.online)
        val nickname: TextView = itemView.findViewById(R.id.nickname)
        val content: TextView = itemView.findViewById(R.id.content)
        val time: TextView = itemView.findViewById(R.id.time)
        val unread: TextView = itemView.findViewById(R.id.unread)
    }
}
