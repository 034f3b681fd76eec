/*
 * Draws a private-photo chat bubble on the right when the logged-in user sent it and on the left
 * otherwise, inflating a photo layout into that side's message container and loading its
 * thumbnail. A tap on your own photo opens a single-image preview. A tap on someone else's photo
 * opens a viewer activity with a shared-element transition when the burn-after-reading switch is
 * on; otherwise it sends a photo-view request. That request previews at once if the photo is
 * already seen, or shows a pay prompt whose confirm button sends a purchase request, which updates
 * the stored message and then previews.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import com.alibaba.fastjson.JSON
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.common.imageView.MsgThumbImageView
import com.pelvonor.chat.customview.PromptPayView
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.repository.MessageRepository
import com.pelvonor.chat.model.Coin_log
import com.pelvonor.chat.modules.me.PrivatePhotoViewerActivity
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.model.MessageState
import com.pelvonor.chat.refactor.model.Photo
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.imagepreview.ImagePreviewUtils
import com.pelvonor.common.utils.clickWithTrigger
import org.json.JSONObject

class PrivatePhotoViewHolder(parent: ViewGroup, messageLongClickCallBack: (View, Message, Int) -> Unit) : BaseMessageViewHolder(parent, MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), messageLongClickCallBack) {

    /**
     * These four view references are set again on every setView call and stay null until the first
     * bind, so the click and status code reach them through safe calls or `!!`.
     */
    private var tv_fen: TextView? = null
    private var iv_fen: ImageView? = null
    private var fenLayout: View? = null
    private var thumbnail: MsgThumbImageView? = null

    /**
     * The side depends only on whether the sender uid equals Login.uid, so every other uid is
     * drawn on the left.
     */
    override fun onBind(messageList: List<Message>, message: Message, position: Int, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        if (message.uid == Login.uid) {
            setRight()
        } else {
            setLeft()
        }
    }

    /**
     * This class does not override the payload setters, so a partial update does not inflate the
     * photo layout or reload the thumbnail here.
     */
    override fun onBindPayloads(message: Message, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBindPayloads(message, avatar, leftVipLevel, rightVipLevel)
        if (message.uid == Login.uid) {
            setRightPayloads()
        } else {
            setLeftPayloads()
        }
    }

    override fun setLeft() {
        super.setLeft()
        binding.rightPanel.visibility = View.GONE
        binding.leftPanel.visibility = View.VISIBLE
        // Clearing the background and padding lets the photo fill the container without the usual
        // bubble frame.
        binding.leftMessage.setBackgroundResource(0)
        binding.leftMessage.setPadding(0, 0, 0, 0)
        setView(binding.leftMessage)
        binding.leftPayIcon.visibility = View.GONE
        binding.leftPayStatus.visibility = View.GONE
    }

    override fun setRight() {
        super.setRight()
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.VISIBLE
        // The right avatar comes from Login.avatar, not from the avatar passed to onBind.
        binding.rightAvatar.setImageURI(OtherUtils.getFileUrl(Login.avatar))
        binding.rightMessage.setBackgroundResource(0)
        binding.rightMessage.setPadding(0, 0, 0, 0)
        setView(binding.rightMessage)
        binding.rightPayStatus.visibility = View.GONE
        // refreshStatus runs after setView, which has already refreshed the burn label.
        refreshStatus()
    }

    /**
     * Inflates the photo layout attached to root, points the view fields at it, then picks a path
     * from message.data. If data is null or the chosen field is empty, a default drawable is shown
     * and no click listener is added.
     */
    private fun setView(root: ViewGroup) {
        val contentView = View.inflate(root.context, R.layout.nim_message_item_private_photo, root)
        thumbnail = contentView.findViewById(R.id.message_item_thumb_thumbnail)
        fenLayout = contentView.findViewById(R.id.fenLayout)
        iv_fen = contentView.findViewById(R.id.iv_fen)
        tv_fen = contentView.findViewById(R.id.tv_fen)
        updateIsSeen()
        val messageData = message.data
        var path: String? = null
        messageData?.let {
            val layoutParams = thumbnail?.layoutParams as FrameLayout.LayoutParams?
            setImageViewSize(it, layoutParams!!)
            //我给别人发图片显示filename，别人给我发图片显示cover
            path = if (message.to_uid == Login.uid) it.cover else it.filename
        }
        if (!TextUtils.isEmpty(path)) {
            loadThumbnailImage(path!!)
            // The tap handler goes on the whole container and is added only when a path exists.
            root.clickWithTrigger(1000) {
                click(parent.context)
            }
        } else {
            loadThumbnailImage(null)
        }
    }

    /**
     * The burn label shows only for received photos while the switch is on. An is_seen of exactly
     * "1" shows the burned state; any other value, including null, shows read-and-burn.
     */
    private fun updateIsSeen() {
        if (MyApplication.seen_burn_switch) {
            if (message.uid == Login.uid) {
                fenLayout?.visibility = View.GONE
            } else {
                fenLayout?.visibility = View.VISIBLE

                if (message.data?.is_seen == "1") {
                    iv_fen?.setImageResource(R.drawable.fen_xiaohui)
                    tv_fen?.text = TranslateResource.getStringResources(R.string.has_burn)
                } else {
                    iv_fen?.setImageResource(R.drawable.fen_huo)
                    tv_fen?.text = TranslateResource.getStringResources(R.string.read_and_burn)
                }
            }
        } else {
            fenLayout?.visibility = View.GONE
        }
    }

    /**
     * The error marker changes only when data exists and filename is empty; otherwise sendError
     * keeps its current visibility.
     */
    private fun refreshStatus() {
        if (message.data != null && TextUtils.isEmpty(message.data?.filename)) {
            if (message.state == MessageState.FAILURE) {
                binding.sendError.visibility = View.VISIBLE
            } else {
                binding.sendError.visibility = View.GONE
            }
        }
    }

    /**
     * Null data gives a not-found toast. Own photos preview directly. Received photos go to the
     * viewer when the burn switch is on, or to the server check when it is off.
     */
    private fun click(context: Context) {
        if (message.data != null) {
            if (message.uid == Login.uid) {
                this.startPhotoListActivity(context)
            } else {
                if (MyApplication.seen_burn_switch) {
                    startViewPrivatePhotoActivity(context)
                } else {
                    photoView(context)
                }
            }
        } else {
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.photo_404))
        }
    }

    /**
     * A null path shows the default image. A path that getFileUrl turns into null shows only the
     * round background. Otherwise the URL loads under chat_text_id with imageMaxEdge as both
     * bounds.
     */
    private fun loadThumbnailImage(pathValue: String?) {
        if (pathValue == null) {
            thumbnail?.loadAsResource(R.drawable.nim_image_default, R.drawable.nim_message_item_round_bg)
        } else {
            val path = OtherUtils.getFileUrl(pathValue)
            if (path != null) {
                thumbnail?.loadAsPath(path, message.chat_text_id, imageMaxEdge, imageMaxEdge, R.drawable.nim_message_item_round_bg, null)
            } else {
                thumbnail?.loadAsResource(R.drawable.nim_message_item_round_bg)
            }
        }
    }

    private fun startPhotoListActivity(context: Context) {
        // The preview always uses filename, even when a received thumbnail was loaded from cover.
        ImagePreviewUtils.preview.previewSingle(context, thumbnail, message.data?.filename)
    }

    private fun startViewPrivatePhotoActivity(context: Context) {
        // The same name goes on the thumbnail, into the scene transition and into the intent
        // extra, so all three agree.
        val transitionName = "thumb$positionValue"
        // View.transitionName exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            thumbnail!!.transitionName = transitionName
        }
        val intent = Intent(context, PrivatePhotoViewerActivity::class.java)
        intent.putExtra("id", message.data?.id)
        intent.putExtra("chat_text_id", message.chat_text_id)
        intent.putExtra("transitionName", transitionName)
        // A scene transition needs an Activity; any other context starts the viewer without
        // options.
        if (context is AppCompatActivity) {
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, thumbnail!!, transitionName).toBundle()
            context.startActivity(intent, options)
            // Passing zero for both animations turns off the default window animation, so only the
            // shared-element transition plays.
            context.overridePendingTransition(0, 0)
        } else {
            context.startActivity(intent)
        }
    }

    /**
     * Sends id with from=old and expand=price, then decides between previewing and asking the user
     * to pay.
     */
    private fun photoView(context: Context) {
        PopLoading.setText(TranslateResource.getStringResources(R.string.pop_loading)).show(context)
        val jsonObjectRequest = JsonObjectRequest(ApiUtils.getApiPhotoView("&from=old&expand=price&id=" + message.data?.id), null,
                { jsonObject: JSONObject ->
                    try {
                        // The loading popup is hidden before parsing, so it also closes when
                        // parsing throws.
                        PopLoading.hide()
                        if (!MySingleton.showErrorCode(context, jsonObject)) {
                            if (jsonObject.has("photo")) {
                                val photo = JSONUtil.fromJSON(jsonObject.optString("photo"), Photo::class.java)
                                // An is_seen of "1" means the photo can be viewed now; any other
                                // value falls through to the pay dialog.
                                if (TextUtils.equals("1", photo.is_seen)) {
                                    this.startPhotoListActivity(context)
                                } else {
                                    // If the response has no "dialog" object, nothing is shown and
                                    // the tap does nothing visible.
                                    val dialog = jsonObject.optJSONObject("dialog")
                                    dialog?.let {
                                        val title = it.optString("title")
                                        val vip_text = it.optString("vip_text")
                                        // A nonzero optionId starts the purchase; zero only closes
                                        // the dialog, and isChecked is ignored.
                                        PromptPayView.Builder(context).setTitle(TranslateResource.getStringResources(R.string.warm_tips)).setMessage(title)
                                                .setNoLongerCheckBoxStatus(false, false).setVipMessage(vip_text).setOnOpenVipListener { H5.store("vip") }
                                                .setOnSelectedListener { optionId: Int, isChecked: Boolean -> if (optionId != 0) consume(context) }.build().show()
                                    }
                                }
                            } else {
                                // A response with no "photo" key goes straight to the same pay
                                // dialog.
                                val dialog = jsonObject.optJSONObject("dialog")
                                dialog?.let {
                                    val title = it.optString("title")
                                    val vip_text = it.optString("vip_text")
                                    PromptPayView.Builder(context).setTitle(TranslateResource.getStringResources(R.string.warm_tips)).setMessage(title)
                                            .setNoLongerCheckBoxStatus(false, false).setVipMessage(vip_text).setOnOpenVipListener { H5.store("vip") }
                                            .setOnSelectedListener { optionId: Int, isChecked: Boolean -> if (optionId != 0) consume(context) }.build().show()
                                }
                            }
                        } else {
                            // On an error response, only err_code "404" adds the not-found toast.
                            if ("404" == jsonObject.optString("err_code")) {
                                ToastUtils.showToast(TranslateResource.getStringResources(R.string.photo_404))
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }) { PopLoading.hide() }

        // DefaultRetryPolicy adds timeout × multiplier after each failure, so with 1f the tries
        // wait 5000, 10000, 20000 and 40000 ms across the first attempt and 3 retries.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    private fun consume(context: Context) {
        PopLoading.setText(TranslateResource.getStringResources(R.string.pop_loading)).show(context)
        // The purchase call sends both the photo id and chat_text_id.
        val jsonObjectRequest = JsonObjectRequest(ApiUtils.getApiPhotoMai("&from=old&id=" + message.data?.id + "&chat_text_id=" + message.chat_text_id), null,
                { jsonObject: JSONObject ->
                    try {
                        PopLoading.hide()
                        if (!MySingleton.showErrorCode(context, jsonObject)) {
                            // getJSONObject throws when coin_log is missing; the catch below then
                            // swallows it, and no preview opens.
                            val coinLog = JSON.parseObject(jsonObject.getJSONObject("coin_log").toString(), Coin_log::class.java)
                            if (message.data != null) {
                                // The raw coin_log string is also stored on the in-memory message
                                // data.
                                message.data!!.coin_log = jsonObject.optString("coin_log")
                            }
                            coinLog?.let {
                                // The repository record is updated with "0" and the parsed log,
                                // keyed by chat_text_id.
                                MessageRepository.getInstance().updateMessageByIdPrivatePhoto(message.chat_text_id, "0", it)
                            }
                            // The preview opens only after the purchase response parses without
                            // error.
                            this.startPhotoListActivity(context)
                        }
                    } catch (e: Exception) {
                        // 记录异常日志
                        e.printStackTrace()
                    }
                }) { PopLoading.hide() }

        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
    }
}
