package com.bytedance.labcv.demo.ui.fragment.effect

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.bytedance.labcv.demo.model.ComposerNode
import com.bytedance.labcv.demo.model.StickerItem
import com.bytedance.labcv.demo.presenter.EffectDataProvider
import com.bytedance.labcv.demo.utils.UserData
import com.pelvonor.chat.refactor.R
import java.io.File

/**
 * Bottom panel with one slider per beauty item. effectValues holds the chosen values keyed by
 * node id (the app's saved effect values); each change goes to the callbacks at once and the values
 * are saved when the panel closes. The panel offers no filters or stickers, so their callbacks are
 * never called.
 */
class EffectPanelDialog(
    context: Context,
    private val effectListCallback: (Array<String>) -> Unit,
    private val effectItemCallback: (ComposerNode) -> Unit,
    filterItemCallback: (File?) -> Unit,
    filterValueCallback: (Float) -> Unit,
    imgFactory: (String, ImageView) -> Unit,
    stickerCallback: (StickerItem?) -> Unit,
    private val selectedCallback: () -> Unit,
    private val effectValues: SparseArray<Any>,
    sdkVoiceCallback: () -> Unit
) : AppCompatDialog(context) {

    private val provider = EffectDataProvider()
    private val labels = mapOf(
        EffectDataProvider.TYPE_BEAUTY_SMOOTH to R.string.beauty_smooth,
        EffectDataProvider.TYPE_BEAUTY_WHITEN to R.string.beauty_whiten,
        EffectDataProvider.TYPE_BEAUTY_SHARP to R.string.beauty_sharp
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val panel = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        provider.beautyItems.forEach { item ->
            val node = effectValues[item.id] as? ComposerNode ?: item
            panel.addView(TextView(context).apply { setText(labels.getValue(node.id)) })
            panel.addView(SeekBar(context).apply {
                progress = (node.value * 100).toInt()
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                        if (fromUser) onValueChanged(node, value / 100f)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })
            })
        }
        setContentView(panel)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setOnDismissListener {
            val saved = SparseArray<ComposerNode>()
            for (i in 0 until effectValues.size()) {
                (effectValues.valueAt(i) as? ComposerNode)?.let { saved.put(it.id, it) }
            }
            UserData.getInstance(context).setEffectValue(saved)
        }
    }

    private fun onValueChanged(node: ComposerNode, value: Float) {
        node.value = value
        // A node chosen for the first time changes the node list the engine loads.
        if (effectValues[node.id] == null) {
            effectValues.put(node.id, node)
            effectListCallback(provider.generateComposerNodes(effectValues))
        }
        effectItemCallback(node)
        selectedCallback()
    }
}
