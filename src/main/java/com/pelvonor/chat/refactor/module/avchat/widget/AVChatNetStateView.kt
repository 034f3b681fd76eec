/*
 * A collapsible call-quality panel that shows itself only while the call status is CHATTING and
 * hides itself otherwise. Attaching subscribes to the call status, using the hosting
 * AppCompatActivity as the lifecycle owner. Entering CHATTING also subscribes to the network
 * statistics feed. Each statistics sample rewrites the delay, throughput, CPU, memory and
 * message-server rows, plus a red, yellow or green title. Detaching removes both subscriptions.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.app.ActivityManager
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.LayoutAvchatNetStateBinding
import com.pelvonor.chat.refactor.model.TRTCNetStatistics
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.TranslateResource

class AVChatNetStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        LayoutAvchatNetStateBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * True means the detail rows are hidden, so the first tap on the title shows them.
     */
    private var isFold = true

    /**
     * These hold the cumulative byte counters from the previous sample. Because they start at 0,
     * the first sample's delta is the whole running total.
     */
    private var oldSendBytes = 0L
    private var oldReceiveBytes = 0L

    private val statisticsObserver = Observer<TRTCNetStatistics> {
        onStatistics(it)
    }

    private val avChatStatusObserver = Observer<AVChatManager.Status> {
        if (it == AVChatManager.Status.CHATTING) {
            visibility = View.VISIBLE
            // If the context does not resolve to an AppCompatActivity, the panel still becomes
            // visible but no statistics are observed, so its rows never update.
            OtherUtil.findContextTargetActivity(this@AVChatNetStateView.context)?.takeIf { it is AppCompatActivity }
                ?.let {
                    (it as AppCompatActivity).apply {
                        AVChatManager.trtcStatisticsLiveData.observe(this, statisticsObserver)
                    }
                }
        } else {
            visibility = View.GONE
            // Removing the statistics observer on any other status stops updates as soon as the
            // call leaves CHATTING.
            AVChatManager.trtcStatisticsLiveData.removeObserver(statisticsObserver)

        }
    }

    init {
        binding.titleLayout.setOnClickListener {
            fold()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This must run before the lookup below, because that lookup reads the view's context.
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        OtherUtil.findContextTargetActivity(context)?.takeIf { it is AppCompatActivity }?.let {
            (it as AppCompatActivity).apply {
                AVChatManager.avChatStatusLiveData.observe(this, avChatStatusObserver)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AVChatManager.trtcStatisticsLiveData.removeObserver(statisticsObserver)
        AVChatManager.avChatStatusLiveData.removeObserver(avChatStatusObserver)
    }

    private fun fold() {
        isFold = !isFold
        binding.infoLayout.visibility = if (isFold) View.GONE else View.VISIBLE
        binding.foldArrow.setImageResource(if (isFold) R.drawable.icon_net_arrow_down else R.drawable.icon_net_arrow_up)
    }

    private fun onStatistics(statics: TRTCNetStatistics) {

        val rtt = statics.rtt//网络延迟

        binding.tvDelay.text =
            TranslateResource.getStringResources(R.string.text_net_state_delay) + "${rtt}ms"


        val l = statics.receiveBytes
        val s = statics.sendBytes
        // Received and sent deltas are summed. For example, if the previous counters were 10_000
        // and 4_000 and the new ones are 30_480 and 14_240, the result is 20_480 + 10_240 = 30_720
        // bytes.
        val curSpeed = (l - oldReceiveBytes) + (s - oldSendBytes)
        oldReceiveBytes = l
        oldSendBytes = s
        // Integer division truncates at each step. For example, 30_720 / 1024 = 30, and 30 / 2 =
        // 15 KB/s.
        val speedKB = curSpeed / 1024 / 2
        binding.tvSpeed.text =
            TranslateResource.getStringResources(R.string.text_net_state_speed) + "${speedKB}KB/s"

        val cpu = statics.appCpu
        binding.tvCpu.text = "CPU\uff1a$cpu%"


        context.getSystemService(Context.ACTIVITY_SERVICE)
            .let { it as ActivityManager }.also {
                ActivityManager.MemoryInfo().apply {
                    it.getMemoryInfo(this)
                }.also {
                    // This is the share of memory still available, not the share used. For
                    // example, 1.5 GB available out of 6 GB total gives 25.
                    val memory = (it.availMem * 100f / it.totalMem).toInt()
                    binding.tvMemory.text =
                        TranslateResource.getStringResources(R.string.text_net_state_memory) + "$memory%"
                }
            }

        binding.tvMsgServer.text =
            TranslateResource.getStringResources(R.string.state_msg_server) + if (MsgCenter.isMsgProviderConnected()) {
                TranslateResource.getStringResources(R.string.state_ok)
            } else {
                TranslateResource.getStringResources(R.string.text_net_state_reconnect)
            }


        // Zero traffic since the last sample wins over latency: the dot turns red even when rtt is
        // low. When there is traffic, an rtt of 200 ms or more turns the dot yellow and reuses the
        // bad-network title. Anything lower turns it green.
        if (curSpeed == 0L) {
            binding.ivIcon.setImageResource(R.drawable.shape_dot_no_border_red)
            binding.tvTitle.text = TranslateResource.getStringResources(R.string.state_net_bad)
        } else {
            if (rtt >= 200) {
                binding.ivIcon.setImageResource(R.drawable.shape_dot_no_border_yellow)
                binding.tvTitle.text = TranslateResource.getStringResources(R.string.state_net_bad)
            } else {
                binding.ivIcon.setImageResource(R.drawable.shape_dot_no_border_green)
                binding.tvTitle.text =
                    TranslateResource.getStringResources(R.string.text_net_state_net_good)
            }
        }

    }

}
