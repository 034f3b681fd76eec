/*
 * Shows one dynamic as a header row followed by its comments in a RecyclerView. setDynamic first
 * measures a single photo or the video cover on a worker thread, then on the main thread replaces
 * the held dynamic and the comment list. addAll appends further comments, while addComment and
 * remove change comment_count together with the list. Position 0 is the header and position p
 * shows comment p - 1, so a dynamic must be set before binding, addComment or remove, which all
 * dereference it with !!.
 */
package com.pelvonor.chat.modules.dynamic.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.databinding.ItemDynamicBinding
import com.pelvonor.chat.databinding.ItemDynamicCommentBinding
import com.pelvonor.chat.im.util.AppExecutors
import com.pelvonor.chat.image.ImageLoader
import com.pelvonor.chat.image.ImageLoaderUtil
import com.pelvonor.chat.modules.dynamic.DynamicCommentViewHolder
import com.pelvonor.chat.refactor.model.Comment
import com.pelvonor.chat.refactor.model.Dynamic
import com.pelvonor.chat.utils.OtherUtils

class DynamicCommentAdapter(val activity: BaseActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the first setDynamic finishes; while null, getItemCount returns 0 and
     * nothing is bound.
     */
    private var dynamic: Dynamic? = null
    /**
     * Index i of this list is shown at adapter position i + 1.
     */
    private val dynamicCommentList = ArrayList<Comment>()

    fun setDynamic(dynamic: Dynamic) {
        handleImageSize(dynamic)
    }

    private fun setDynamicReal(dynamic: Dynamic) {
        this.dynamic = dynamic
        dynamicCommentList.clear()
        if (dynamic.comment_list != null && !dynamic.comment_list.isEmpty()) {
            dynamicCommentList.addAll(dynamic.comment_list)
        }
        notifyDataSetChanged()
    }

    /**
     * Swaps the header's dynamic and appends its comments after the ones already shown. For
     * example, with 3 comments, itemCount is 4, so a batch of 5 is inserted at positions 4 to 8.
     */
    fun addAll(dynamic: Dynamic) {
        this.dynamic = dynamic
        notifyItemChanged(0)
        if (dynamic.comment_list != null && !dynamic.comment_list.isEmpty()) {
            val pos = itemCount
            dynamicCommentList.addAll(dynamic.comment_list)
            notifyItemRangeInserted(pos, dynamic.comment_list.size)
        }
    }

    /**
     * pos is an adapter position, so the comment index is pos - 1; passing the header's position 0
     * would give index -1 and throw.
     */
    fun remove(pos: Int) {
        dynamic!!.comment_count = dynamic!!.comment_count - 1
        dynamicCommentList.removeAt(pos - 1)
        notifyItemRemoved(pos)
        // Redraws the header and the rows after it: the count and each row's position changed.
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * The new comment goes to the top, at adapter position 1; the full refresh also redraws the
     * header with the raised count.
     */
    fun addComment(comment: Comment) {
        dynamic!!.comment_count = dynamic!!.comment_count + 1
        dynamicCommentList.add(0, comment)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var mViewHolder: RecyclerView.ViewHolder
        if (viewType == 0) {
            mViewHolder = DynamicViewHolder(
                activity,
                parent as RecyclerView,
                ItemDynamicBinding.inflate(LayoutInflater.from(activity), parent, false)
            )
        } else {
            mViewHolder = DynamicCommentViewHolder(
                activity,
                this,
                parent as RecyclerView,
                ItemDynamicCommentBinding.inflate(LayoutInflater.from(activity), parent, false)
            )
        }
        return mViewHolder
    }

    /**
     * One header row plus one row per comment; for example, 2 comments give 3 rows.
     */
    override fun getItemCount(): Int {
        var itemCount: Int
        if (dynamic == null) {
            itemCount = 0
        } else {
            itemCount = 1
            if (!dynamicCommentList.isEmpty()) {
                itemCount += dynamicCommentList.size
            }
        }
        return itemCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DynamicViewHolder) {
            holder.setData(dynamic!!, position)
            holder.hideCommentLayout()
        } else if (holder is DynamicCommentViewHolder) {
            // Subtracts one to skip the header row.
            holder.setData(dynamic!!, dynamicCommentList[position - 1], position)
        }
    }

    /**
     * This split must match the viewType branch in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else 1
    }

    // Measures a single photo or the video cover off the main thread, then shows the dynamic
    private fun handleImageSize(item: Dynamic) {
        AppExecutors.workThread().execute {
            // Sizes are measured only when unknown; if both a single photo and a video exist, the
            // video cover's size is written last and kept.
            if (item.width == 0 || item.height == 0) {
                if (item.photo_list != null) {
                    if (!item.photo_list.isEmpty() && item.photo_list.size == 1) {
                        setImageSize(item, item.photo_list[0].filename ?: "")
                    }
                }
                if (item.video_list != null) {
                    if (!item.video_list.isEmpty()) {
                        setImageSize(item, item.video_list[0].cover)
                    }
                }
            }

            // Changing the list and notifying the adapter happen on the main thread, after
            // measuring has finished.
            AppExecutors.mainThread().execute { setDynamicReal(item) }
        }
    }

    private fun setImageSize(item: Dynamic, path: String) {
        val loader = ImageLoader.Builder().url(OtherUtils.getFileUrl(path)).build()
        // The synchronous load blocks its thread, which is why setImageSize is called only from
        // the worker in handleImageSize.
        val bitmap = ImageLoaderUtil.getInstance().loadImageSync(MyApplication.applicationContext, loader)
        item.width = bitmap.width
        item.height = bitmap.height
    }
}
