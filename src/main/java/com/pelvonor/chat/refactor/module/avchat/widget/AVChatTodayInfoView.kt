/*
 * A panel showing earnings totals and dating tips, driven by the call status that it observes
 * through the hosting AppCompatActivity. In SPEED_DATING, or in IDLE while the dating status is
 * BEFORE_SPEED_DATING, it fetches total money, today's money and tips, and it becomes visible only
 * when that response carries data. Any other status hides it. In SPEED_DATING it also starts a
 * chain that re-fetches only the tips roughly every 10 seconds, with each response scheduling the
 * next request. Leaving that status or detaching cancels the pending step. The withdraw button
 * asks for confirmation, then hands off to the bridge listener and closes the call activity.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.databinding.LayoutAvchatWidgetChatInfoBinding
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.api.BaseApiService
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.widget.SelectDialog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class AVChatTodayInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This holds the single pending delayed tips refresh. Each tips response replaces it, and it
     * is cancelled on status changes and on detach.
     */
    private var mJob: Job? = null

    private val binding =
        LayoutAvchatWidgetChatInfoBinding.inflate(LayoutInflater.from(context), this)

    private val observer = Observer<AVChatManager.Status> {
        // Visibility is not set here. The view turns visible only inside the response handler, so
        // it keeps its previous visibility while the request is in flight or if it fails.
        if (it == AVChatManager.Status.SPEED_DATING || (it == AVChatManager.Status.IDLE && AVChatManager.datingStatusLiveData.value == AVChatManager.SpeedDatingStatus.BEFORE_SPEED_DATING)) {
            getDataFromServer()
        } else {
            visibility = View.GONE
        }
        // This check is separate from the one above, so SPEED_DATING fires both the full fetch and
        // the tips chain at once.
        if (it == AVChatManager.Status.SPEED_DATING) {
            refreshSpeedDatingDuration()
        } else {
            // Cancelling the pending step alone does not stop a tips request already in flight.
            // Its response stops the chain through the status check in the response handler.
            mJob?.cancel()
        }
    }


    init {
        binding.tvWithdraw.setOnClickListener {
            toWithdraw()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        OtherUtil.findContextTargetActivity(context)?.takeIf { it is AppCompatActivity }?.let {
            (it as AppCompatActivity).apply {
                AVChatManager.avChatStatusLiveData.observe(this, observer)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AVChatManager.avChatStatusLiveData.removeObserver(observer)
        mJob?.cancel()
    }

    private fun toWithdraw() {
        // The dialog needs a top activity. The !! throws if ActivityList returns null.
        SelectDialog.Builder(ActivityList.getTopActivity()!!)
            .setTitle(TranslateResource.getStringResources(R.string.warm_tips))
            .setMessage(TranslateResource.getStringResources(R.string.pop_withdraw_title))
            .setNegativeButtonText(TranslateResource.getStringResources(R.string.cancel))
            .setPositiveButtonText(TranslateResource.getStringResources(R.string.text_continue))
            .setListener { index, msg ->
                if (index == 0) {
                    RefactorLibrary.iBridgeListener?.showWithdrawH5()
                    // This has an effect only when the view's context resolves to
                    // AVChatNewActivity. Otherwise nothing closes.
                    closeActivity()
                }
            }
            .build().show()
    }

    private fun closeActivity() {
        val activity = OtherUtil.findContextTargetActivity(context)
        if (activity is AVChatNewActivity) {
            activity.actionCloseClick()
        }
    }

    private fun refreshSpeedDatingDuration() {
        val retrofit = RetrofitManager.getService(BaseApiService::class.java)
        retrofit?.also {
            // Only the tips field is requested, so the earnings rows are not refreshed by this
            // chain.
            val map = Apis.getApiUserInfo("today_dating_tips")
            val observable = it.postGirlVideoInfo(
                map
            )

            observable?.also {
                RetrofitManager.performRequest(
                    it, object : NetSubscriber<Any?>() {
                        override fun onNextEvent(baseResponse: Any?) {

                            // If data is null, the whole block is skipped, including rescheduling,
                            // which ends the polling chain. Malformed JSON makes the JSONObject
                            // constructor throw.
                            val content = (baseResponse as BaseResponse<*>).data as String?
                            content?.let {
                                val json = JSONObject(it)
                                val datingTips = json.optString("today_dating_tips")

                                if (datingTips.isNotEmpty()) {
                                    binding.tvTodayDatingTips.visibility = View.VISIBLE
                                    binding.tvTodayDatingTips.text =
                                        HtmlCompat.fromHtml(
                                            datingTips,
                                            HtmlCompat.FROM_HTML_MODE_COMPACT
                                        )
                                } else {
                                    // INVISIBLE keeps the row's space in the layout, whereas GONE
                                    // would collapse it.
                                    binding.tvTodayDatingTips.visibility = View.INVISIBLE
                                }

                                // Any earlier pending step is cancelled first, so at most one
                                // delayed refresh exists.
                                mJob?.also {
                                    if (it.isActive) {
                                        it.cancel()
                                    }
                                }
                                // Once the status is no longer SPEED_DATING, the chain stops here
                                // without scheduling another request.
                                if (AVChatManager.avChatStatusLiveData.value != AVChatManager.Status.SPEED_DATING) return@let
                                // 创建新的协程job
                                mJob = GlobalScope.launch{
                                    delay(10_000)
                                    refreshSpeedDatingDuration()
                                }
                            }

                        }

                        // Errors do not reschedule anything. A failed tips request ends the chain
                        // until the status enters SPEED_DATING again.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                        }
                    }, true, null, Lifecycle.Event.ON_DESTROY,false
                )
            }
        }

    }


    private fun getDataFromServer() {
        val retrofit = RetrofitManager.getService(BaseApiService::class.java)
        retrofit?.also {
            // All three fields are requested, and empty or missing ones come back from optString
            // as empty strings.
            val map = Apis.getApiUserInfo("total_money_text", "today_money_text", "today_dating_tips")
            val observable = it.postGirlVideoInfo(
                map
            )

            observable?.also {
                RetrofitManager.performRequest(
                    it, object : NetSubscriber<Any?>() {
                        override fun onNextEvent(baseResponse: Any?) {

                            val content = (baseResponse as BaseResponse<*>).data as String?
                            content?.let {
                                // The view becomes visible only when data is non-null. A null
                                // payload leaves the previous visibility and text unchanged.
                                visibility = View.VISIBLE
                                val json = JSONObject(it)
                                val todayMoneyText = json.optString("today_money_text")
                                val totalMoneyText = json.optString("total_money_text")
                                val datingTips = json.optString("today_dating_tips")

                                // An empty money field leaves the previously shown text in place,
                                // unlike an empty tips field, which hides its row.
                                if (totalMoneyText.isNotEmpty()) {
                                    binding.tvIntegralBalance.text =
                                        HtmlCompat.fromHtml(
                                            totalMoneyText,
                                            HtmlCompat.FROM_HTML_MODE_COMPACT
                                        )
                                }
                                if (todayMoneyText.isNotEmpty()) {
                                    binding.tvTodayMoney.text =
                                        HtmlCompat.fromHtml(
                                            todayMoneyText,
                                            HtmlCompat.FROM_HTML_MODE_COMPACT
                                        )
                                }
                                if (datingTips.isNotEmpty()) {
                                    binding.tvTodayDatingTips.visibility = View.VISIBLE
                                    binding.tvTodayDatingTips.text =
                                        HtmlCompat.fromHtml(
                                            datingTips,
                                            HtmlCompat.FROM_HTML_MODE_COMPACT
                                        )
                                } else {
                                    binding.tvTodayDatingTips.visibility = View.INVISIBLE
                                }
                            }

                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                        }
                    }, true, null, Lifecycle.Event.ON_DESTROY,false
                )
            }

        }
    }

}
