/*
 * Binds one feed post (a Dynamic) into a list row: the author header, a visibility badge, the
 * text, either one video or a grid of up to nine photos, liker avatars and up to three comment
 * previews. The adapter calls setData on each bind. It stores the post and its position in fields
 * that the click handlers registered once in init read at click time. Likes, comments and deletes
 * are Volley requests whose responses change the shared Dynamic object and then ask the parent
 * adapter to redraw. A playing video can be moved into the window's decor view and animated to
 * full size, then animated back. The changing and isBig flags guard those moves, and the nested
 * transition listeners reset the flags when each animation ends.
 */
package com.pelvonor.chat.modules.dynamic.adapter

import android.app.ActivityOptions
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager

import com.alibaba.fastjson.JSON
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.customview.PopMenuView
import com.pelvonor.chat.customview.dialog.CustomInputTextDialog
import com.pelvonor.chat.databinding.ItemDynamicBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.dynamic.DynamicActivity
import com.pelvonor.chat.modules.dynamic.DynamicDetailActivity2
import com.pelvonor.chat.modules.dynamic.DynamicPermissionUserListActivity
import com.pelvonor.chat.modules.dynamic.ImageViewPool
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.refactor.model.Comment
import com.pelvonor.chat.refactor.model.Dynamic
import com.pelvonor.chat.refactor.model.Photo
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.ExoPlayerUtil
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource.getStringResources
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.widget.BSheetDialog
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.DeleteDynamicCommentUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.imagepreview.ImagePreviewUtils

import kotlin.jvm.internal.Ref

/**
 * activity hosts dialogs, starts other screens and decides some behaviour by its type. parent is
 * the list whose adapter gets notified and whose scroll state drives Fresco. stateChangeCallBack
 * receives every scroll state change that reaches this holder's listener.
 */
class DynamicViewHolder(val activity: BaseActivity, val parent: RecyclerView, val binding: ItemDynamicBinding, val stateChangeCallBack: ((Int) -> Unit)? = null, val isShowAvatar: Boolean = true) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Assigned only in setData. A click that arrives before the first bind throws
     * UninitializedPropertyAccessException, because every handler in init reads this field.
     */
    lateinit var dynamic: Dynamic
    /**
     * Adapter position captured at bind time and used to notify or remove the row after network
     * replies. It changes only when setData runs again.
     */
    private var pos: Int = 0

    /**
     * Listeners are attached once for the holder's lifetime. They look up dynamic and pos when
     * clicked, not when attached, so they always act on whatever post was bound last.
     */
    init {
        setRecycleViewSlidingListener()
        binding.root.setOnClickListener {
            toDynamicDetail()
        }

        binding.avatar.setOnClickListener {
            // Inside HomepageActivity the user is already on a profile, so tapping the avatar
            // opens the post detail instead of opening the profile again.
            if (binding.root.context is HomepageActivity){
                toDynamicDetail()
            }else{
                if (dynamic.created_by_user != null) {
                    val intent = Intent(activity, HomepageActivity::class.java)
                    intent.putExtra("uid", dynamic.created_by_user.uid)
                    activity.startActivity(intent)
                }
            }
        }
        binding.nickname.setOnClickListener {
            if (dynamic.created_by_user != null) {
                val intent = Intent(activity, HomepageActivity::class.java)
                intent.putExtra("uid", dynamic.created_by_user.uid)
                activity.startActivity(intent)
            }
        }
        // This view is clickable only for the protected and disabled visibility types, because
        // setPermission turns clickability off first and back on only for those types.
        binding.permission.setOnClickListener {
            val intent = Intent(activity, DynamicPermissionUserListActivity::class.java)
            intent.putExtra("type", dynamic.permission.type)
            intent.putExtra("id", dynamic.id)
            activity.startActivity(intent)
        }
        binding.more.setOnClickListener {
            clickMore()
        }
        // Passing true makes clickDynamicVideo treat the tap as one on a playing video, so the
        // video is enlarged unless it is already big.
        binding.videoPlayerLayout.setOnClickListener {
            clickDynamicVideo(true)
        }
        // A long press on the text offers copy and cancel. Returning true consumes the press, so
        // the row's click listener (which opens the detail) does not also fire.
        binding.content.setOnLongClickListener { v ->
            PopMenuView.getInstance()
                .setBgColor(R.color.main_bg_color)
                .setLineColor(R.color.windowBackgroundDark)
                .setTextColor(R.color.white)
                .addMenu(getStringResources(R.string.chat_copy)) {
                    val clipboard: ClipboardManager = it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setText((v as TextView).text)
                    ToastUtils.showToast(getStringResources(R.string.copy_success))
                }
                .addMenu(getStringResources(R.string.cancel)) {
                }
                .show(activity)
            true
        }
        binding.likeCount.setOnClickListener {
            // The post and position are copied into locals before the request. If the holder is
            // rebound while the request is in flight, the reply still updates the post that was
            // liked and redraws its row, not the post shown now.
            val likedDynamic = dynamic
            val likedPos = pos
            UploadActionUtils.addAction("dynamic:like#${dynamic.id}", "动态-点赞", "click")
            val url = ApiUtils.getApiDynamicLike("&id=${dynamic.id}")
            val jsonObjectRequest = JsonObjectRequest(url, null, {
                try {
                    if (!MySingleton.showErrorCode(activity, it)) {
                        // The reply is parsed as a Dynamic, and only the three like fields are
                        // copied over. The rest of the local post object stays unchanged.
                        val result = JSON.parseObject(it.toString(), Dynamic::class.java)
                        likedDynamic.like_at = result.like_at
                        likedDynamic.likes = result.likes
                        likedDynamic.like_count = result.like_count
                        parent.adapter?.notifyItemChanged(likedPos)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, {
                MySingleton.showVolleyError(activity, it)
            })
            // 5000 ms timeout with no retries: the like request toggles, so it is sent only once.
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5000, 0, 1f)
            MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
        }
        binding.commentCount.setOnClickListener {
            UploadActionUtils.addAction("dynamic:comment#${dynamic.id}", "动态-评论", "click")
            // An empty reply id makes sendComment create a top-level comment on the post rather
            // than a reply to a user.
            showInputDialog(pos, "${dynamic.id}", getStringResources(R.string.leave_comment), "")
        }
        binding.commentNotice.setOnClickListener {
            toDynamicDetail()
        }
    }



    /**
     * Each holder adds its own scroll listener when it is built. Fresco's image pipeline is paused
     * for any non-idle state (dragging or settling) and resumed at idle, so image loading waits
     * until scrolling stops.
     */
    private fun setRecycleViewSlidingListener() {
        parent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                stateChangeCallBack?.invoke(newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume()
                } else {
                    Fresco.getImagePipeline().pause()
                }
            }
        })
    }

    /**
     * Cached by setData from video_list. It gates every play, stop and mute call, so those calls
     * do nothing for photo or text rows.
     */
    private var hasVideo: Boolean = false
    /**
     * Binds the header, counters, badge and text first, then the media, then the likes and
     * comments. The media step picks video over photos: a post that has both shows only its first
     * video.
     */
    fun setData(dynamic: Dynamic, position: Int) {
        this.dynamic = dynamic
        pos = position
        this.hasVideo = dynamic.video_list.isNotEmpty()
        dynamic.created_by_user?.let {
            binding.avatar.setImageURI(OtherUtils.getFileUrl(it.avatar))
            binding.nickname.text = it.nickname
            binding.genderAgeView.setGenderAge("${it.gender}", "${it.age}", 1)
            // Joins the author's distance and the post's time with a middle dot, for example "2km"
            // and "5 min" give "2km·5 min".
            binding.distanceAndTime.text = it.distance_text + "·" + dynamic.created_at_text
        }

        binding.likeCount.text = "${dynamic.like_count}"
        // A positive like_at means the current user has liked the post, which selects the filled
        // icon. Zero or negative selects the outline icon.
        if (dynamic.like_at > 0) {
            binding.likeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.dt_zan_pass, 0, 0, 0)
        } else {
            binding.likeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.dt_zan, 0, 0, 0)
        }

        binding.commentCount.text = "${dynamic.comment_count}"
        setOnlineStatus()
        setPermission()
        setContent()
        if (!dynamic.video_list.isNullOrEmpty()) {
            setVideo()
        } else if (!dynamic.photo_list.isNullOrEmpty()) {
            setPhoto()
        } else {
            binding.photo.visibility = View.GONE
            binding.videoLayout.visibility = View.GONE
        }

        setLikesComments()
    }

    /**
     * Hides the divider and adjusts the like and comment block for a layout without inline
     * comments. With no likes the block is hidden. With likes and some comments it gets the
     * top-rounded background and no bottom padding. With likes but no comments it gets the fully
     * rounded background and 12dp of bottom padding. setData must have run first, because dynamic
     * is read.
     */
    fun hideCommentLayout() {
        binding.vLine.visibility = View.GONE
        if (dynamic.likes.size == 0) {
            binding.likesComments.visibility = View.GONE
        } else {
            if (dynamic.comment_list.size > 0) {
                binding.likesComments.setBackgroundResource(R.drawable.shape_dynamic_comment_top_bg)
                binding.root.setPadding(OtherUtils.dpToPx(4), 0, 0, 0)
            } else {
                binding.likesComments.setBackgroundResource(R.drawable.shape_dynamic_comment_bg)
                binding.root.setPadding(OtherUtils.dpToPx(4), 0, 0, OtherUtils.dpToPx(12))
            }
        }
    }

    /**
     * The last call hides the whole status layout, so after this method the online status, its
     * icon and its dot are all hidden.
     */
    private fun setOnlineStatus() {
        binding.dynamicOnlineStatusLayout.visibility = View.VISIBLE
        binding.statusIcon.visibility = View.GONE
        binding.dot.visibility = View.GONE
        binding.dynamicOnlineStatusLayout.visibility = View.GONE
    }

    /**
     * The badge appears only for a non-public visibility type and only to the post's owner.
     * Clickability is reset first because the view may be recycled from a row where it was
     * clickable.
     */
    private fun setPermission() {
        binding.permission.isClickable = false
        if (dynamic.permission != null && !dynamic.permission.type.isNullOrEmpty() && dynamic.permission.type!="public") {
            val id = PreferenceManager.getInstance().userId
            if (id == dynamic.uid) {
                binding.permission.visibility = View.VISIBLE
                if(dynamic.permission.type=="private"){
                    binding.permission.text = getStringResources(R.string.only_i_can_see)
                    binding.permission.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.dt_qx_private, 0, 0, 0)
                    return;
                }
                // Protected and disabled posts keep the badge clickable. A click passes the type
                // and the post id to DynamicPermissionUserListActivity.
                binding.permission.isClickable = true

                if (dynamic.permission.type=="protected"){
                    binding.permission.text = getStringResources(R.string.part_visible)
                    binding.permission.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.dt_qx_xianshi, 0, 0, 0)
                }
                if (dynamic.permission.type=="disabled"){
                    binding.permission.text = getStringResources(R.string.part_not_visible)
                    binding.permission.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.dt_qx_xianshi, 0, 0, 0)
                }
                return
            }else{
                binding.permission.visibility = View.GONE
                return
            }
        } else {
            binding.permission.visibility = View.GONE
        }
    }

    private fun setContent() {
        if (dynamic.content.isEmpty()) {
            binding.content.visibility = View.GONE
        } else {
            binding.content.text = dynamic.content
            binding.content.visibility = View.VISIBLE
        }
    }

    /**
     * One player is taken from ExoPlayerUtil when the holder is built and is reused for every
     * video this holder binds.
     */
    private val exoPlayer: SimpleExoPlayer = ExoPlayerUtil.getExoPlayer(activity)

    private val livingAnimationUri: Uri = Uri.Builder().scheme("res").path("2131231310").build()

    /**
     * Keeps the listener from the previous bind so setVideo can remove it first. Otherwise an
     * older listener would stay on the reused player and flip this row's views when a later video
     * becomes ready.
     */
    private var playerListener: Player.EventListener? = null

    /**
     * The box height is fixed at 240dp and the width follows the video's aspect ratio. If 240dp
     * converts to 720px, a 1920x1080 video at rotation 0 gives 720*1920/1080 = 1280px. At rotation
     * 90 the sides swap and the width is 720*1080/1920 = 405px. A zero width or height falls back
     * to 180dp. The integer product is divided by a float, so only the final toInt truncates.
     */
    private fun setVideo() {
        binding.photo.visibility = View.GONE
        binding.videoLayout.visibility = View.VISIBLE
        var video = dynamic.video_list[0]
        // The length is treated as milliseconds and converted to whole seconds before formatting,
        // so 65400 becomes 65.
        binding.videoTime.text = OtherUtils.getTimeStr2(video.length.toInt() / 1000)
        var videoLayoutLayoutParams = binding.videoLayout.layoutParams as ConstraintLayout.LayoutParams
        videoLayoutLayoutParams.height = ScreenUtil.dp2px(240)

        if (dynamic.width == 0) {
            videoLayoutLayoutParams.width = ScreenUtil.dp2px(180)
        } else {
            if (dynamic.height == 0) {
                videoLayoutLayoutParams.width = ScreenUtil.dp2px(180)
            } else {
                if (dynamic.rotation == 0 || dynamic.rotation == 180) {
                    videoLayoutLayoutParams.width = (videoLayoutLayoutParams.height * dynamic.width / dynamic.height.toFloat()).toInt()
                } else {
                    videoLayoutLayoutParams.width = (videoLayoutLayoutParams.height * dynamic.height / dynamic.width.toFloat()).toInt()
                }
            }
        }

        binding.videoLayout.layoutParams = videoLayoutLayoutParams

        val exoPlayer = exoPlayer
        val videoView = binding.videoView
        // Stops and resets the player and clears its items, so a recycled holder cannot keep
        // playing or showing the previous post's video.
        exoPlayer.stop(true)
        exoPlayer.clearMediaItems()
        videoView.setControllerShowTimeoutMs(500)
        videoView.setPlayer(exoPlayer)
        // The current play state decides the action. A paused video starts playing in place, while
        // a playing video is enlarged, or shrunk if it is already big.
        videoView.setOnClickListener {
            val isPlaying = exoPlayer.isPlaying
            clickDynamicVideo(isPlaying)
        }

        // The cover and play icon stay visible and the video surface stays hidden until the player
        // reports STATE_READY.
        binding.videoPlayerCover.visibility = View.VISIBLE
        binding.ivVideoState.visibility = View.VISIBLE
        binding.videoView.visibility = View.GONE

        ImageLoader.displayAnimatedWebp(activity, R.drawable.shape_image_default, binding.videoPlayerCover)


        val url = dynamic.video_list[0].url

        val mediaSource = ExoPlayerUtil.getMediaItem(url)

        // When ExoPlayerUtil returns no media source, nothing is prepared and the cover stays in
        // place.
        if (mediaSource != null) {
            exoPlayer.setMediaSource(mediaSource)
            playerListener?.let { exoPlayer.removeListener(it) }
            val listener = object : Player.EventListener {
                override fun onPlaybackStateChanged(state: Int) {
                    super.onPlaybackStateChanged(state)
                    if (state == Player.STATE_READY) {
                        binding.videoPlayerCover.visibility = View.GONE
                        binding.ivVideoState.visibility = View.GONE
                        binding.videoView.visibility = View.VISIBLE
                    }
                }
            }
            playerListener = listener
            exoPlayer.addListener(listener)
            // Only buffers the video. Playback starts later through startPlayVideo, from a click
            // or from outside this class.
            exoPlayer.prepare()
        }

    }

    /**
     * Old image views are removed on every bind because the grid may hold the previous post's
     * photos. The grid has 6 rows. A single photo spans all 6 rows and columns, while several
     * photos each take a 2x2 cell, three to a row. Only the first nine photos are placed.
     */
    private fun setPhoto() {
        binding.photo.visibility = View.VISIBLE
        binding.videoLayout.visibility = View.GONE
        binding.photo.removeAllViews()
        var itemDynamicPhotoLayoutParams = binding.photo.layoutParams as ConstraintLayout.LayoutParams
        val images = dynamic.photo_list
        if (images.size == 0) {
            itemDynamicPhotoLayoutParams.height = 0
        } else if (images.size == 1) {
            itemDynamicPhotoLayoutParams.height = ScreenUtil.dp2px(200)
            binding.photo.rowCount = 6
            // With known pixel sizes, addImage resizes the grid to fit the photo. That object is
            // the same one held here, so assigning it and returning keeps addImage's height rather
            // than the 200dp set above.
            if (dynamic.width > 0 && dynamic.height > 0) {
                addImage(0, images, GridLayout.spec(0, 6), GridLayout.spec(0, 6), dynamic.width, dynamic.height, binding.photo)
                binding.photo.layoutParams = itemDynamicPhotoLayoutParams
                return
            } else {
                addImage(0, images, GridLayout.spec(0, 6), GridLayout.spec(0, 6), ScreenUtil.dp2px(200), ScreenUtil.dp2px(200), binding.photo)
            }
        } else {
            // Rounds up to whole rows. For example, 5 photos give 5/3 + 1 = 2 rows, and the height
            // becomes (2*92 + 1*2) * scale, which is 186 * scale.
            val rows = if (images.size % 3 > 0) (images.size / 3 + 1) else (images.size / 3)
            itemDynamicPhotoLayoutParams.height = ScreenUtil.dp2pxByScale((rows * 92 + (rows - 1) * 2) * scale)
            binding.photo.rowCount = 6
            for (i in images.indices) {
                when {
                    i < 3 -> addImage(i, images, GridLayout.spec(0, 2), GridLayout.spec(i * 2, 2), ScreenUtil.dp2px(92), ScreenUtil.dp2px(92), binding.photo)
                    i < 6 -> addImage(i, images, GridLayout.spec(2, 2), GridLayout.spec((i - 3) * 2, 2), ScreenUtil.dp2px(92), ScreenUtil.dp2px(92), binding.photo)
                    i < 9 -> addImage(i, images, GridLayout.spec(4, 2), GridLayout.spec((i - 6) * 2, 2), ScreenUtil.dp2px(92), ScreenUtil.dp2px(92), binding.photo)
                }
            }
        }

        binding.photo.layoutParams = itemDynamicPhotoLayoutParams
    }

    /**
     * Ratio of the available row width (screen width minus 80dp) to 280, the grid's design width:
     * three 92dp cells plus two 2dp gaps. Every photo size and margin is multiplied by it, so the
     * grid fills the row on any screen.
     */
    private var scale: Float = (ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(80)).toFloat() / ScreenUtil.dp2pxByScale(280f)
    /**
     * Takes an ImageView from ImageViewPool and clears the previous image and transition name
     * before use. It sets the grid cell, a size scaled by getScale360 and scale, and a click that
     * opens the preview at this photo's index. The filename is stored as the view's tag.
     */
    private fun addImage(position: Int, images: ArrayList<Photo>, rowSpec: GridLayout.Spec, columnSpec: GridLayout.Spec, width: Int, height: Int, itemDynamicPhoto: GridLayout) {
        val photo = ImageViewPool.getImageView(activity)
        photo.setImageDrawable(null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            photo.transitionName = null
        }
        photo.tag = images[position].filename
        if (photo.layoutParams == null) {
            photo.layoutParams = GridLayout.LayoutParams(rowSpec, columnSpec)
        }
        var layoutParams = photo.layoutParams as GridLayout.LayoutParams
        layoutParams.rowSpec = rowSpec
        layoutParams.columnSpec = columnSpec
        layoutParams.width = (width * ScreenUtil.getScale360() * scale).toInt()
        layoutParams.height = (height * ScreenUtil.getScale360() * scale).toInt()
        layoutParams.setMargins(ScreenUtil.dp2pxByScale(1f * scale), ScreenUtil.dp2pxByScale(1f * scale), ScreenUtil.dp2pxByScale(1f * scale), ScreenUtil.dp2pxByScale(1f * scale))
        photo.scaleType = ImageView.ScaleType.CENTER_CROP
        photo.isFocusable = true
        photo.isClickable = true
        photo.setOnClickListener {
            previewPic(images, itemDynamicPhoto, position)
        }
        // A single photo is sized so its longer side is 200dp. For example, 1080x1920 becomes
        // 200dp high and 200/1920*1080 = 112.5dp wide, truncated to whole pixels. The grid is then
        // made 2dp taller than the photo to fit the margins.
        if (images.size == 1) {
            if (width > 0 && height > 0) {
                if (width > height) {
                    layoutParams.width = ScreenUtil.dp2px(200)
                    layoutParams.height = (layoutParams.width / width.toFloat() * height.toFloat()).toInt()
                } else {
                    layoutParams.height = ScreenUtil.dp2px(200)
                    layoutParams.width = (layoutParams.height / height.toFloat() * width.toFloat()).toInt()
                }
                val itemDynamicPhotoLayoutParams = itemDynamicPhoto.layoutParams
                itemDynamicPhotoLayoutParams.height = layoutParams.height + ScreenUtil.dp2px(2)
                itemDynamicPhoto.layoutParams = itemDynamicPhotoLayoutParams
            }
            photo.setRound(0f)
            ImageLoader.displayImage(activity, images[0].filename ?: "", photo)
        } else {
            photo.setRound(0f)
            ImageLoader.displayImage(activity, images[position].filename ?: "", photo)
        }
        itemDynamicPhoto.addView(photo)
    }

    /**
     * Collects the non-null filenames and all of the grid's child views, which must all be
     * ImageViews. It passes them to the multi-image preview along with the tapped index.
     */
    private fun previewPic(images: ArrayList<Photo>, itemDynamicPhoto: GridLayout, position: Int) {
        val strings = ArrayList<String>()
        images.forEach {
            it.filename ?: return@forEach
            strings.add(it.filename)
        }
        val childList = itemDynamicPhoto.children
        val list = ArrayList<ImageView>()
        childList.forEach {
            list.add(it as ImageView)
        }
        ImagePreviewUtils.preview.previewMulti(activity, list, strings, position)
    }

    /**
     * Both lists must be non-null. The block shows when either list has entries. Inside
     * DynamicDetailActivity2 only the likes are drawn here, and the comment previews are skipped.
     */
    private fun setLikesComments() {
        if (dynamic.likes == null || dynamic.comment_list == null) {
            binding.likesComments.visibility = View.GONE
            return
        }
        if (dynamic.likes.size > 0 || dynamic.comment_list.size > 0) {
            binding.likesComments.visibility = View.VISIBLE
        } else {
            binding.likesComments.visibility = View.GONE
            return
        }
        setLikes()

        if (activity is DynamicDetailActivity2) {
            return
        }

        setComments()
    }

    private fun setLikes() {
        if (dynamic.likes.size > 0) {
            // Posting waits until likeList has been measured, because the avatar size depends on
            // its width. removeAllViews inside the post clears avatars left from an earlier bind.
            binding.likeList.post {
                binding.likeList.removeAllViews()
                binding.likeList.visibility = View.VISIBLE
                for (i in 0 until dynamic.likes.size) {
                    val likeAvatar = SimpleDraweeView(activity)
                    binding.likeList.addView(likeAvatar)
                    // Seven avatars are meant to fit on a row. If 72dp converts to 216px on a
                    // 1080px-wide list, each avatar is (1080-216)/7 = 123px, plus 4dp margins on
                    // every side.
                    val params = LinearLayout.LayoutParams((binding.likeList.measuredWidth - OtherUtils.dpToPx(72)) / 7, (binding.likeList.measuredWidth - OtherUtils.dpToPx(72)) / 7)
                    params.setMargins(OtherUtils.dpToPx(4), OtherUtils.dpToPx(4), OtherUtils.dpToPx(4), OtherUtils.dpToPx(4))
                    likeAvatar.layoutParams = params
                    val roundingParams = RoundingParams()
                    roundingParams.setRoundAsCircle(true)
                    likeAvatar.hierarchy.roundingParams = roundingParams
                    likeAvatar.hierarchy.setPlaceholderImage(R.drawable.shape_avatar_default_oval)
                    likeAvatar.isFocusable = true
                    likeAvatar.isClickable = true
                    // Each avatar's click captures its own liker, so it opens that user's profile
                    // even if the list changes later.
                    val likesInfo = dynamic.likes[i]
                    likeAvatar.setImageURI(OtherUtils.getFileUrl(likesInfo.avatar))
                    likeAvatar.setOnClickListener {
                        val intent = Intent(activity, HomepageActivity::class.java)
                        intent.putExtra("uid", likesInfo.uid)
                        activity.startActivity(intent)
                    }
                }
            }
        } else {
            binding.likeList.visibility = View.GONE
        }
    }

    /**
     * Shows at most three comment previews, one per slot, and always hides slots four to six. The
     * "show all" notice uses comment_count, the server total, not the list size. It appears only
     * when more than three comments exist.
     */
    private fun setComments() {
        if (dynamic.comment_list.size > 0) {
            binding.commentLayout.visibility = View.VISIBLE
        } else {
            binding.commentLayout.visibility = View.GONE
            return
        }

        if (dynamic.comment_list.size > 0) {
            setComment(binding.commentLayout1, binding.commentAvatar1, binding.commentNickname1, binding.commentTime1, binding.commentContent1, dynamic.comment_list[0])
        } else {
            binding.commentLayout1.visibility = View.GONE
        }

        if (dynamic.comment_list.size > 1) {
            setComment(binding.commentLayout2, binding.commentAvatar2, binding.commentNickname2, binding.commentTime2, binding.commentContent2, dynamic.comment_list[1])
        } else {
            binding.commentLayout2.visibility = View.GONE
        }

        if (dynamic.comment_list.size > 2) {
            setComment(binding.commentLayout3, binding.commentAvatar3, binding.commentNickname3, binding.commentTime3, binding.commentContent3, dynamic.comment_list[2])
        } else {
            binding.commentLayout3.visibility = View.GONE
        }

        binding.commentLayout4.visibility = View.GONE
        binding.commentLayout5.visibility = View.GONE
        binding.commentLayout6.visibility = View.GONE

        if (dynamic.comment_count > 3) {
            binding.commentNotice.visibility = View.VISIBLE
            binding.commentNotice.text = getStringResources(R.string.show) + dynamic.comment_count + getStringResources(R.string.dynamic_comment)
        } else {
            binding.commentNotice.visibility = View.GONE
        }
    }

    /**
     * Fills one comment slot. A long press offers deletion, a tap starts a reply to the commenter,
     * and the avatar, nickname, time and text are set from the comment.
     */
    private fun setComment(commentLayout: ConstraintLayout, avatarView: SimpleDraweeView, nicknameView: TextView, timeView: TextView, commentView: TextView, comment: Comment) {
        commentLayout.visibility = View.VISIBLE
        commentLayout.setOnLongClickListener {
            // Returning false when the comment has no author leaves the long press unconsumed, so
            // no menu appears.
            comment.created_by_user ?: return@setOnLongClickListener false
            // Delete is offered only when the current user wrote the post or the comment.
            if (dynamic.created_by_user?.uid == PreferenceManager.getInstance().userId || comment.created_by_user?.uid == PreferenceManager.getInstance().userId) {
                BSheetDialog.Builder(activity)
                        .addItem(1, getStringResources(R.string.delete))
                        .setOnItemClickListener(DeleteCommentAction(this, comment))
                        .build()
                        .show()
            } else {
                return@setOnLongClickListener false
            }
            true
        }
        commentLayout.setOnClickListener {
            comment.created_by_user ?: return@setOnClickListener
            // The hint is the reply string, the commenter's nickname and a full-width colon. The
            // commenter's uid becomes to_uid, so the new comment is sent as a reply to that user.
            showInputDialog(pos, "${dynamic.id}", getStringResources(R.string.reply) + "${comment.created_by_user?.nickname}：", "${comment.created_by_user?.uid}")
        }
        comment.created_by_user?.let {
            avatarView.setImageURI(OtherUtils.getFileUrl(it.avatar))
            nicknameView.text = comment.created_by_user?.nickname
        }

        timeView.text = comment.created_at_text

        // A reply is rendered as the reply string plus the target nickname, a colon and the text,
        // with the nickname bold and coloured.
        if (comment.to_user != null) {
            val replyPrefix = getStringResources(R.string.reply)
            val text = replyPrefix + "${comment.to_user?.nickname}:" + comment.content
            val spannableString = SpannableString(text)
            val start = replyPrefix.length
            // Both spans start right after the reply string, so they cover the nickname. For
            // example, with a two-character reply string, nickname "Ann" is spanned over 2..5.
            spannableString.setSpan(StyleSpan(Typeface.BOLD), start, start + (comment.to_user?.nickname ?: "").length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(ResourcesCompat.getColor(activity.resources, R.color.dynamic_item_comment_content_to_user_text_color, null)), start, start + (comment.to_user?.nickname ?: "").length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            commentView.text = spannableString
        } else {
            commentView.text = comment.content
        }
    }

    /**
     * changing is true from the start of a resize transition until its listener's onTransitionEnd
     * runs, and taps in between are ignored. isBig is true while the video view sits in the decor
     * view at full size.
     */
    private var changing = false
    private var isBig = false
    /**
     * Handles three cases. If the video is big, it animates back into the row. If the tap came
     * from a playing video, it is lifted into the decor view and expanded. Otherwise playback
     * starts in place. Exceptions are caught and printed, so a failed move leaves the views as
     * they are.
     */
    private fun clickDynamicVideo(isPlayingLocal: Boolean) {
        try {
            if (changing) {
                return
            }
            // Taps less than 500ms apart are dropped, so a double tap does not start two
            // transitions.
            if (OtherUtils.isFastDoubleClick(500)) {
                return
            }
            val rootView = activity.window.decorView as ViewGroup
            var videoView: View? = null
            if (isBig()) {
                changing = true

                // videoView is still null here, so the decor view's last child is picked. The
                // enlarge path appends the video as the decor view's last child, so this holds as
                // long as nothing else is added to the decor view while the video is big.
                videoView = rootView.getChildAt(if (videoView != null) rootView.indexOfChild(videoView) else (rootView.childCount - 1))
                videoView?.let {
                    val params = it.layoutParams as FrameLayout.LayoutParams
                    params.width = OtherUtils.dpToPx(180)
                    params.height = OtherUtils.dpToPx(240)
                    // Restores the window position saved as tags when the video was enlarged. A
                    // missing tag gives 0, which is the top-left corner.
                    params.leftMargin = (videoView!!.getTag(R.id.dynamic_video_x) as? Int) ?: 0
                    params.topMargin = (videoView!!.getTag(R.id.dynamic_video_y) as? Int) ?: 0
                    it.layoutParams = params
                }

                val changeBounds = ChangeBounds()
                // The view is wrapped in a Ref so ShrinkVideoTransitionListener can detach it from
                // the decor view and put it back in the row when the animation ends.
                val videoViewRef = Ref.ObjectRef<View>()
                videoViewRef.element = videoView
                changeBounds.addListener(ShrinkVideoTransitionListener(rootView, videoViewRef, this))
                // The new 180x240dp size and saved margins take effect on the next layout pass,
                // which ChangeBounds animates from full screen back to the original spot.
                TransitionManager.beginDelayedTransition(rootView, changeBounds)

            } else if (isPlayingLocal) {
                changing = true
                val rootView = activity.window.decorView as ViewGroup
                // The video's window position is recorded and stored as tags. The view is then
                // moved from the row into the decor view at that position and at 180x240dp, so at
                // first it looks as if it has not moved.
                if (binding.videoContainerLayout.childCount >= 1) {
                    val videoView = binding.videoContainerLayout.getChildAt(0)
                    val index = intArrayOf(0, 0)
                    videoView.getLocationInWindow(index)
                    val x = index[0]
                    val y = index[1]
                    videoView.setTag(R.id.dynamic_video_x, x)
                    videoView.setTag(R.id.dynamic_video_y, y)

                    binding.videoContainerLayout.removeView(videoView)

                    // Marks the view while it lives in the decor view.
                    // ShrinkVideoTransitionListener clears the tag when the view returns to the
                    // row.
                    videoView.tag = "isBigVideoView"
                    rootView.addView(videoView,
                            FrameLayout.LayoutParams(OtherUtils.dpToPx(180),
                                    OtherUtils.dpToPx(240)).apply {
                                leftMargin = x
                                topMargin = y
                            })

                    // Waits one layout pass so the view has real bounds at its old position.
                    // Switching to MATCH_PARENT with zero margins then gives ChangeBounds a start
                    // and an end to animate between.
                    videoView.post {
                        val params = videoView.layoutParams as FrameLayout.LayoutParams
                        params.width = FrameLayout.LayoutParams.MATCH_PARENT
                        params.height = FrameLayout.LayoutParams.MATCH_PARENT
                        params.leftMargin = 0
                        params.topMargin = 0
                        videoView.layoutParams = params
                        val changeBounds = ChangeBounds()
                        changeBounds.addListener(ExpandVideoTransitionListener(this))
                        TransitionManager.beginDelayedTransition(rootView, changeBounds)
                    }
                }
            } else {
                startPlayVideo()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun isBig(): Boolean {
        return isBig
    }

    /**
     * Public so that the transition listeners, and any caller outside this class, can record
     * whether the video is currently enlarged.
     */
    fun setBig(big: Boolean) {
        this.isBig = big
    }

    fun hasVideo(): Boolean {
        return hasVideo
    }

    /**
     * Starts playback and then mutes it, so videos that start in the row play silently. Only
     * enlarging turns the sound on.
     */
    private fun startPlay() {
        if (hasVideo()) {
            exoPlayer.play()
            mute(true)
        }
    }

    private fun stopPlay() {
        if (hasVideo()) {
            exoPlayer.stop()
        }
    }

    fun startPlayVideo() {
        if (hasVideo()) {
            startPlay()
        }
    }

    fun stopPlayVideo() {
        if (hasVideo()) {
            stopPlay()
        }
    }

    /**
     * The volume change runs 50ms later on the video view's handler. A call made just after play
     * therefore applies after playback has started, and the latest posted call wins.
     */
    fun mute(mute: Boolean) {
        if (hasVideo()) {
            val videoView = binding.videoView
            videoView.postDelayed({
                if (mute) {
                    exoPlayer.setVolume(0.0f)
                } else {
                    exoPlayer.setVolume(1.0f)
                }
            }, 50L)
        }
    }

    /**
     * The menu is built and shown only when the post has an author. The author sees a delete
     * entry, and everyone else sees a report entry.
     */
    private fun clickMore() {
        val popMenu = PopMenuView.getInstance()
        dynamic.created_by_user?.let {
            if (PreferenceManager.getInstance().userId == it.uid) {
                popMenu.addMenu(getStringResources(R.string.delete)) {
                    PopLoading.setText(getStringResources(R.string.is_deleting)).show(activity)
                    val url = ApiUtils.getApiDynamicDelete("&id=${dynamic.id}")
                    val jsonObjectRequest = JsonObjectRequest(url, null, Response.Listener {
                        try {
                            PopLoading.hide()
                            // Success requires a "status" field equal to "ok". Any other reply
                            // shows err_msg if the server sent one, and otherwise shows nothing.
                            val status = it.has("status") && "ok" == it.getString("status")
                            if (status) {
                                // LoadMoreRecyclerView exposes the DynamicAdapter as
                                // externalAdapter, while a plain RecyclerView holds it directly.
                                // The removal uses the position captured at bind time, and then
                                // the whole list is redrawn.
                                if (parent is LoadMoreRecyclerView) {
                                    (parent.externalAdapter as DynamicAdapter).remove(pos)
                                } else {
                                    (parent.adapter as DynamicAdapter).remove(pos)
                                }
                                parent.adapter?.notifyDataSetChanged()
                                ToastUtils.showToast(getStringResources(R.string.delete_success))
                            } else {
                                if (it.has("err_msg")) {
                                    ToastUtils.showToast(it.getString("err_msg"))
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, Response.ErrorListener {
                        PopLoading.hide()
                    })

                    // Unlike the like and comment requests, deletion is retried up to three times
                    // with a 5000ms timeout.
                    jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
                    MySingleton.getInstance().requestQueue.add(jsonObjectRequest)
                }
            } else {
                popMenu.addMenu(getStringResources(R.string.jubao)) {
                    dynamic.created_by_user?.let {
                        val uid = "${it.uid}"
                        var jubaoParams = "type=report&report_uid=${uid}&report_type=dynamic"
                        // Reports open an H5 feedback page with the report type and the author's
                        // uid in its query parameters.
                        H5.feedback(jubaoParams)
                    }
                }
            }

            popMenu.show(activity)
        }


    }

    /**
     * Empty text is ignored, so no request is sent for a blank comment.
     */
    private fun showInputDialog(position: Int, dynamic_id: String, hint: String?, dynamic_reply_id: String) {
        val dialog = CustomInputTextDialog(activity)
        dialog.setHint(hint)
        dialog.setOnSendListener { customInputTextDialog, text -> if (text.toString().isNotEmpty()) sendComment(position, dynamic_id, text.toString(), dynamic_reply_id) }
        dialog.show()
    }

    /**
     * An empty dynamic_reply_id posts a top-level comment, and any other value adds it as to_uid
     * to reply to that user. The reply is parsed as a Comment. It goes into a
     * DynamicCommentAdapter if that is the external adapter, or into this post's preview list if
     * the external adapter is a DynamicAdapter. For other parents nothing local changes.
     */
    private fun sendComment(position: Int, dynamic_id: String, comment_content: String, dynamic_reply_id: String) {
        // The comment text goes into the query string, so it must be encoded
        var params = "&created_in=dynamic&created_in_id=$dynamic_id&content=${Uri.encode(comment_content)}"
        if ("" != dynamic_reply_id) {
            params = "$params&to_uid=$dynamic_reply_id"
        }
        val url = ApiUtils.getApiCommentCreate(params)
        val jsonObjectRequest = JsonObjectRequest(url, null, Response.Listener {
            try {
                if (!MySingleton.showErrorCode(activity, it)) {
                    UploadActionUtils.addAction("dynamic:publish_comment#${dynamic.id}", "动态-发表评论", "click")
                    ToastUtils.showToast(getStringResources(R.string.send_success2))
                    val newComment = JSON.parseObject(it.toString(), Comment::class.java)
                    if (parent is LoadMoreRecyclerView) {
                        val externalAdapter = parent.externalAdapter
                        if (externalAdapter is DynamicCommentAdapter) {
                            externalAdapter.addComment(newComment)
                        } else if (externalAdapter is DynamicAdapter) {
                            // The new comment goes to index 0 and the total rises by one, so it
                            // appears first among the three previews after the row redraws.
                            dynamic.comment_count = dynamic.comment_count + 1
                            dynamic.comment_list.add(0, newComment)
                            parent.adapter?.notifyItemChanged(position)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, Response.ErrorListener {
            ToastUtils.showToast(getStringResources(R.string.send_failed))
        })
        // No retries, so a slow reply cannot cause the same comment to be posted twice.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5000, 0, 1f)
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    /**
     * Does nothing inside the detail screen itself. Otherwise it opens DynamicDetailActivity2 with
     * a shared-element transition on the whole row. It passes the post as JSON and the row
     * position, and asks for a result under DynamicActivity.REQUEST_CODE_DETAIL.
     */
    private fun toDynamicDetail() {
        if (activity is DynamicDetailActivity2)
            return;
        UploadActionUtils.addAction("dynamic:show#${dynamic.id}", "动态列表-查看", "click")
        itemView.transitionName = "dynamicDetail"
        val optionsCompat: ActivityOptions = ActivityOptions.makeSceneTransitionAnimation(activity, itemView, itemView.transitionName)
        val intent = Intent(activity, DynamicDetailActivity2::class.java)
        intent.putExtra("id", dynamic.id)
        intent.putExtra("dynamic", JSONUtil.toJSON(dynamic))
        intent.putExtra("type", "comment")
        intent.putExtra("pos", pos)
        intent.putExtra("transitionName", itemView.transitionName)
        activity.startActivityForResult(intent, DynamicActivity.REQUEST_CODE_DETAIL, optionsCompat.toBundle())
    }

    fun setShowLine(showLine: Boolean) {
        binding.vLine.visibility = if (showLine) View.VISIBLE else View.GONE
    }

    /**
     * Item id 1 matches the single delete entry added in setComment, and other ids are ignored.
     * After a successful delete, the comment is removed from the holder's current post, the total
     * drops by one and the list redraws.
     */
    class DeleteCommentAction(private val holder: DynamicViewHolder, private val comment: Comment) :
        Function1<Int, Unit> {
        override fun invoke(i: Int) {
            if (i == 1) {
                DeleteDynamicCommentUtil.deleteComment(
                    holder.activity,
                    holder.dynamic.id.toString(),
                    comment.id
                ) {
                    holder.dynamic.comment_list.remove(comment)
                    holder.dynamic.comment_count = holder.dynamic.comment_count - 1
                    holder.parent.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Runs once the expand animation finishes: sound is turned on, taps are accepted again and the
     * video is recorded as big.
     */
    class ExpandVideoTransitionListener(private val holder: DynamicViewHolder) : TransitionListenerAdapter() {
        override fun onTransitionEnd(transition: Transition) {
            super.onTransitionEnd(transition)
            holder.mute(false)
            holder.changing = false
            holder.setBig(true)
        }
    }

    /**
     * Once the shrink animation finishes, the view is moved from the decor view back into the
     * row's container, filling it with no margins. It is then muted, and the flags are cleared so
     * the next tap enlarges it again.
     */
    class ShrinkVideoTransitionListener(private val decorView: ViewGroup, private val videoView: Ref.ObjectRef<View>, private val holder: DynamicViewHolder) :
        TransitionListenerAdapter() {
        override fun onTransitionEnd(transition: Transition) {
            super.onTransitionEnd(transition)
            decorView.removeView(videoView.element)
            videoView.element?.tag = null
            val fl = FrameLayout.LayoutParams(-1, -1)
            fl.leftMargin = 0
            fl.topMargin = 0
            holder.binding.videoContainerLayout.addView(videoView.element, fl)
            holder.mute(true)
            holder.changing = false
            holder.setBig(false)
        }
    }
}
