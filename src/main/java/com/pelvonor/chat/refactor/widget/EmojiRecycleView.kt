package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.refactor.util.EmojiUtil

/**
 * The emoji picker: a grid of the emoji in emoji_list.json, plus a delete key ("/DEL") while
 * setEmojiDelBtn(true). A tap passes the emoji, or "/DEL", to the click callback.
 */
class EmojiRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    private var clickCallBack: ((String) -> Unit)? = null
    private var showDelBtn = false

    init {
        layoutManager = GridLayoutManager(context, 8)
        adapter = object : Adapter<ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val textView = TextView(parent.context).apply {
                    gravity = Gravity.CENTER
                    textSize = 24f
                    setOnClickListener { clickCallBack?.invoke(tag as String) }
                }
                return object : ViewHolder(textView) {}
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val key = if (position < EmojiUtil.emojiList.size) EmojiUtil.emojiList[position] else DEL
                (holder.itemView as TextView).text = if (key == DEL) "⌫" else key
                holder.itemView.tag = key
            }

            override fun getItemCount() = EmojiUtil.emojiList.size + if (showDelBtn) 1 else 0
        }
    }

    fun setClickCallBack(callBack: (String) -> Unit) {
        clickCallBack = callBack
    }

    fun setEmojiDelBtn(show: Boolean) {
        if (show != showDelBtn) {
            showDelBtn = show
            adapter?.notifyDataSetChanged()
        }
    }

    private companion object {
        const val DEL = "/DEL"
    }
}
