/*
 * Binds home-list rows of three kinds: live-room cards through a RecyclerView ViewHolder, dating
 * cards through a stateless object that works on generated view bindings, and a banner row that
 * collapses when it has no data. Each bind step stores the row's data model in a view's tag, and
 * click listeners read it back from there, so listeners are set once and stay valid as rows are
 * rebound. For dating cards, initHolder sets up sizes and listeners once per binding and
 * bindViewHolder supplies the tags those listeners read. Process-wide state lives in the companion
 * (font and hot-animation URI shared by every live-room holder) and in the banner object's
 * remembered height.
 */
package com.pelvonor.chat.modules.index

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.ui.PlayerView
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.IndexLiveListItemTypeBannerBinding
import com.pelvonor.chat.databinding.ItemIndexDatingBinding
import com.pelvonor.chat.model.LiveList2Model
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.modules.speeddating.widgets.OnlineStateView
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.DatingListBannerBean
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.utils.FontsUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.resToDrawable
import java.lang.reflect.Field
import java.util.ArrayList

/**
 * Private constructor, so the only instance is the eager one created in the companion.
 */
class IndexLiveList3RecycledViewPoolPreloadHelper private constructor() {

    /**
     * Looks up all child views once at creation, so later binds only assign values.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatarView: SimpleDraweeView = itemView.findViewById(R.id.avatar)
        var videoContainer: FrameLayout = itemView.findViewById(R.id.video_container)
        var playerView: PlayerView = itemView.findViewById(R.id.playerView)
        private val nicknameView: TextView = itemView.findViewById(R.id.nickname)
        private val onlineCountView: TextView = itemView.findViewById(R.id.onlineCount)
        private val hotFlagView: ImageView = itemView.findViewById(R.id.hotFlag)
        private val tagView: ImageView = itemView.findViewById(R.id.ivTag)
        private val animationView: SimpleDraweeView = itemView.findViewById(R.id.animationView)
        var countryFlag: TextView = itemView.findViewById(R.id.countryFlag)
        var tvCountryName: TextView = itemView.findViewById(R.id.tv_country_name)

        /**
         * Font and the auto-playing hot animation are the same for every row, so they are applied
         * once here instead of on every bind.
         */
        init {
            onlineCountView.typeface = typeface
            //设置hot动画地址
            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(animationUri)
                .setAutoPlayAnimations(true)
                .setOldController(animationView.controller)
                .build()
            animationView.controller = controller
        }

        /**
         * JvmOverloads lets Java callers omit isSmall, which then defaults to the full-size
         * layout.
         */
        @JvmOverloads
        fun bindViewHolder(
            position: Int,
            roomInfo: LiveList2Model.LiveList2Bean,
            onClickListener: View.OnClickListener?,
            isSmall: Boolean = false,
        ) {
            val avatarLp = avatarView.layoutParams as ConstraintLayout.LayoutParams
            avatarLp.apply {
                // Height is forced to 162 dp, but layoutParams is reassigned only when it differs,
                // which avoids a layout request on every rebind of an already-sized view.
                if (this.height != ScreenUtil.dp2px(162)) {
                    this.height = ScreenUtil.dp2px(162)
                    avatarView.layoutParams = this
                }
            }

            val containerLp = videoContainer.layoutParams as ConstraintLayout.LayoutParams
            containerLp.apply {
                if (this.height != ScreenUtil.dp2px(162)) {
                    this.height = ScreenUtil.dp2px(162)
                    videoContainer.layoutParams = this
                }
            }

            avatarView.setImageURI(OtherUtils.getFileUrl(roomInfo.room_cover))

            //国家旗帜
            countryFlag.text = OtherUtil.getCountryFlagEmoji(roomInfo.country_number)

            tvCountryName.text = roomInfo.country_number
            // A nonzero chosen value shows the tag, but only 1 sets its image; any other nonzero
            // value shows whatever image the recycled view last held.
            if (roomInfo.chosen != 0) {
                tagView.visibility = VISIBLE
                //精选
                if (roomInfo.chosen == 1) {
                    tagView.setImageResource(R.drawable.tab_jxmxzb)
                }
            } else {
                tagView.visibility = GONE
            }

            nicknameView.text = roomInfo.nickname
            // This text is replaced in both isSmall branches below, by the city or by view_count
            // again.
            onlineCountView.text = roomInfo.view_count
            // The click listener receives the avatar view and can recover the bound room from this
            // tag.
            avatarView.tag = roomInfo
            avatarView.setOnClickListener(onClickListener)
            // Taps on the video surface are forwarded to the avatar, so both views go through the
            // one listener and tag.
            playerView.setOnClickListener { view -> avatarView.performClick() }

            var nicknameViewPaint = nicknameView.paint
            var onlineCountViewPaint = onlineCountView.paint
            // Small cards use 10 dp non-bold text, show the city in place of the view count, and
            // hide the hot animation; full cards undo each of these, which matters because a
            // holder may be rebound in either mode.
            if (isSmall) {
                nicknameViewPaint.isFakeBoldText = false
                nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                onlineCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                onlineCountViewPaint.isFakeBoldText = false
                onlineCountView.text = roomInfo.city
                animationView.visibility = GONE
            } else {
                nicknameViewPaint.isFakeBoldText = true
                nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                onlineCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                onlineCountViewPaint.isFakeBoldText = true
                onlineCountView.text = roomInfo.view_count
                animationView.visibility = VISIBLE
            }
        }

        /**
         * Only type "hot" with rank 1 to 3 shows a badge; any other type or rank, such as 0 or 4,
         * hides it.
         */
        fun setHotFlagViewStatus(context: Context, type: String, hotRank: Int) {
            if ("hot" != type) {
                hotFlagView.visibility = GONE
            } else { // 热度：1-3
                when (hotRank) {
                    1 -> setHotFlag(context, R.drawable.tab_remen_1)
                    2 -> setHotFlag(context, R.drawable.tab_remen_2)
                    3 -> setHotFlag(context, R.drawable.tab_remen_3)
                    else -> hotFlagView.visibility = GONE
                }
            }
        }

        private fun setHotFlag(context: Context, resId: Int) {
            // Rank 1 is loaded as an animated WebP; ranks 2 and 3 are set as plain drawables.
            if (resId == R.drawable.tab_remen_1) {
                ImageLoader.displayAnimatedWebp(context, resId, hotFlagView)
            } else {
                hotFlagView.setImageResource(resId)
            }
            hotFlagView.visibility = VISIBLE
        }
    }


    companion object {
        /**
         * Eagerly created singleton.
         */
        val instance = IndexLiveList3RecycledViewPoolPreloadHelper()

        private val typeface = FontsUtil.DDINExpBold

        //热门动态
        private val animationUri: Uri = Uri.Builder()
            .scheme("res")
            .path(R.drawable.tab_hot.toString()).build()
    }

    private var viewHolderViewTypeFiled: Field? = null

    init {
        try {
            viewHolderViewTypeFiled = RecyclerView.ViewHolder::class.java.getDeclaredField("mItemViewType");
        } catch (e: Exception) {
            // field not available; leave it unset
        }
    }


    object CardViewHolder {
        /**
         * Set by initHolder and replaced on each call; reading it before any initHolder call
         * throws.
         */
        lateinit var defaultDrawable: Drawable

        fun initHolder(
            binding: ItemIndexDatingBinding,
            avatarSize: Int,
        ) {
            // The not-null assertion throws if the resource cannot be loaded.
            defaultDrawable = ResourcesCompat.getDrawable(binding.avatar.resources, R.drawable.avatar_gender, null)!!
            binding.avatar.apply {
                layoutParams = layoutParams.apply {
                    width = avatarSize
                    // Integer math keeps a 3:4 portrait box, for example avatarSize 90 gives
                    // height 120.
                    height = avatarSize * 4 / 3
                }
            }
            binding.avChatBgImg.setOnClickListener {
                // The cast relies on bindViewHolder having set the tag; a tap before any bind
                // would fail here.
                val datingListBean = it.tag as IndexDatingListFragment.DatingListModel.DatingListBean
                // Calls are placed only to users of another gender; same gender shows a toast
                // instead. A null uid is passed as 0 and other null strings as empty.
                if (datingListBean.gender != PreferenceManager.instance.userGender) {
                    AVChatManager.call(
                        binding.root.context,
                        datingListBean.uid?.toInt() ?: 0,
                        datingListBean.dating_cover ?: "",
                        datingListBean.avatar ?: "",
                        datingListBean.nickname ?: "",
                        datingListBean.age.toString(),
                        datingListBean.gender.toString(),
                        datingListBean.country_number ?: "",
                        "video",
                        CreateInType.MAIN.value
                    )
                } else ToastUtils.showToast(TranslateResource.getStringResources(R.string.can_not_chat))
            }
            binding.avatar.setOnClickListener {
                // Unlike the call button, the type check here makes a tap on an unbound avatar do
                // nothing.
                if (it.tag is IndexDatingListFragment.DatingListModel.DatingListBean) {
                    val datingListBean = it.tag as IndexDatingListFragment.DatingListModel.DatingListBean
                    UploadActionUtils.addAction("local:avatar#" + datingListBean.uid, "速配列表-头像", "click")
                    binding.root.context.startActivity(
                        Intent(
                            binding.root.context,
                            HomepageActivity::class.java
                        ).putExtra("uid", datingListBean.uid).putExtra("dating_play_url", datingListBean.dating_play_url).putExtra("dating_cover", datingListBean.dating_cover)
                    )
                }
            }
        }


        fun bindViewHolder(
            activity: Activity,
            binding: ItemIndexDatingBinding,
            data: IndexDatingListFragment.DatingListModel.DatingListBean,
        ) {
            binding.avatar.tag = data
            binding.avChatBgImg.tag = data
            // Clears the previous row's picture at once so it is not shown while the new cover
            // loads.
            binding.avatar.setImageBitmap(null)
            // The not-null assertion throws if the item has no dating cover.
            ImageLoader.loadImage(activity, data.dating_cover!!) { bitmap ->
                // only show the bitmap if the view is still bound to the same item
                if (binding.avatar.tag == data) {
                    binding.avatar.setImageBitmap(bitmap)
                }
            }

            binding.nickname.text = data.nickname
            binding.genderAgeView.setGenderAge(data.gender.toString(), data.age.toString(), 1)
            binding.countryFlag.text = OtherUtil.getCountryFlagEmoji(data.country_number)
            //av价格
            binding.avChatPrice.text = data.chat_jia
            // The default icon is used unless the price text contains a slash, for example a text
            // such as "10/min" switches to the coin icon; a null price keeps the default.
            var priceResId = R.drawable.icon_qian_dai
            data.chat_jia?.let {
                if (it.contains("/")) {
                    priceResId = R.drawable.icon_coin
                }
            }
            val drawable = priceResId.resToDrawable()
            binding.avChatPrice.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            binding.avChatPrice.compoundDrawablePadding = OtherUtils.dpToPx(3)
            //状态
            when (data.user_status) {
                0 -> binding.onlineStateView.setState(OnlineStateView.OnlineState.OFF_LINE) //0 离线
                1 -> binding.onlineStateView.setState(OnlineStateView.OnlineState.ON_LINE) //1 在线
                2 -> binding.onlineStateView.setState(OnlineStateView.OnlineState.BUSY) //2 通话中
                3 -> binding.onlineStateView.setState(OnlineStateView.OnlineState.WAITING) //3 接单中
            }
        }

        /**
         * Dropping the bitmap when the row is recycled lets it be released while the view waits in
         * the pool.
         */
        fun recycledViewHolder(binding: ItemIndexDatingBinding) {
            binding.avatar.setImageBitmap(null)
        }


    }


    object BannerViewHolder {
        /**
         * Shared by every banner binding; holds the layout height seen before the first collapse
         * so it can be restored later.
         */
        private var bannerHeight: Int? = null

        fun bindViewHolder(viewBinding: IndexLiveListItemTypeBannerBinding, bannerListBean: List<DatingListBannerBean.Data>?) {
            // 赋值
            if (bannerListBean.isNullOrEmpty()) {
                // The original height is captured only once, and never when it is already the
                // collapsed value of 1.
                if (bannerHeight == null && viewBinding.clBanner.layoutParams.height != 1) {
                    bannerHeight = viewBinding.clBanner.layoutParams.height
                }
                // A null or empty list shrinks the row to 1 px rather than removing it from the
                // list.
                viewBinding.clBanner.layoutParams.height = 1
            } else {
                // If the banner was never collapsed, no height was saved and the layout height is
                // left unchanged.
                bannerHeight?.let { h ->
                    viewBinding.clBanner.layoutParams = viewBinding.clBanner.layoutParams.apply { height = h }
                }
                viewBinding.cardLeftTop.visibility = VISIBLE
                showBanner(bannerListBean, viewBinding)
            }

        }

        /**
         * Image URLs are built in the same order as adListBeans, so the two lists passed on line
         * up index by index.
         */
        private fun showBanner(adListBeans: List<DatingListBannerBean.Data>, viewBinding: IndexLiveListItemTypeBannerBinding) {
            val images: MutableList<String> = ArrayList()

            for (data in adListBeans) {
                images.add(OtherUtils.getIv(data.imgUrl))
            }
            ADHelper.getInstance().bannerViewConfig(
                viewBinding.bannerLeftTop,
                viewBinding.root.context,
                adListBeans,
                images
            )
        }

    }


}
