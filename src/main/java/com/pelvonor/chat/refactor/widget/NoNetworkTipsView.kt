/*
 * Shows a no-network tip; it hides the tip at once but delays showing it. On attach it sets the
 * tip text, takes the MqttNetworkListener, sets visibility from its current state and registers
 * callback; detach undoes this. A loss of network schedules a message 2000 ms later, and the
 * handler shows the tip only if hasNetwork is still false then, so short drops never show it.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.LayoutNoNetworkViewBinding
import com.pelvonor.chat.refactor.net.msgservice.mqtt.MqttNetworkListener
import com.pelvonor.chat.refactor.util.TranslateResource

class NoNetworkTipsView @JvmOverloads constructor(
    cxt: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(cxt, attrs, defStyleAttr) {

    private var networkListener : MqttNetworkListener? = null
    /**
     * The what code of the delayed recheck message; each callback first removes any pending one.
     */
    private val handlerCode = 0x3ff
    private var binding = LayoutNoNetworkViewBinding.inflate(LayoutInflater.from(cxt), this, true)

    /**
     * handlerA is declared further down but is only read when the callback runs, which happens
     * after attach, so it is set by then.
     */
    private val callback : (hasNetWork : Boolean) -> Unit = {
        handlerA.removeMessages(handlerCode)
        if(it){
            handlerA.post{ visibility = GONE }
        }else{
            // show the tip only if the network is still down after a delay
            handlerA.sendEmptyMessageDelayed(handlerCode, 2000L)
        }
    }

    /**
     * Example: the network is lost, then comes back after 1500 ms; the second callback removes the
     * pending message and hides the view, so the tip never appears.
     */
    private val handlerA = Handler(Looper.getMainLooper()){ msg ->
        if(msg.what == handlerCode){
            networkListener?.let {
                visibility = if(it.hasNetwork()) GONE else VISIBLE
            }
        }
        true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skips MqttNetworkListener and string resources in the layout editor preview.
        if(isInEditMode){
            return
        }
        binding.noNetworkTips.text = TranslateResource.getStringResources(R.string.tips_network_unavailable)
        networkListener = MqttNetworkListener.get()
        visibility = if(networkListener!!.hasNetwork()) GONE else VISIBLE
        networkListener!!.addNetworkChangedListener(callback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if(isInEditMode){
            return
        }
        handlerA.removeMessages(handlerCode)
        networkListener?.removeNetworkChangedListener(callback)
        // With the listener null, a message that is still delivered leaves visibility unchanged.
        networkListener = null
    }

}
