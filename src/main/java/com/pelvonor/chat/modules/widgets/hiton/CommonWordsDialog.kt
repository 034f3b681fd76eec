/*
 * Shows a modal dialog that lists greeting messages fetched from the server, lets the user pick
 * one and hands the pick back through a callback. show(callback) stores the callback, registers a
 * local broadcast receiver, starts a Volley request and then shows the window. Each refresh
 * broadcast repeats the request and rebinds the list. The selected index is shared by the adapter
 * rows, the send button and the stored preference. dismiss unregisters the receiver, so each show
 * is paired with a dismiss.
 */
package com.pelvonor.chat.modules.widgets.hiton

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.common.BroadCastAction
import com.pelvonor.chat.databinding.DialogCommonWordsBinding
import com.pelvonor.chat.databinding.ItemWordsBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.model.AccostMsgBean
import com.pelvonor.chat.modules.chat.ChatUpWordsActivity
import com.pelvonor.chat.refactor.base.DialogStyle
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil

class CommonWordsDialog(context: Context) : AppCompatDialog(context) {
    private val binding = DialogCommonWordsBinding.inflate(layoutInflater)
    private val datas = ArrayList<AccostMsgBean>()
    private var callback: ((AccostMsgBean?) -> Unit)? = null
    /**
     * Starts from the index saved on the last send, so that greeting is preselected; it is written
     * back only when the send button is pressed.
     */
    private var selPosition = PreferenceManager.getInstance().chatUpWordsPosition
    private var broadcastManager: LocalBroadcastManager? = null

    private lateinit var adapter: WordsAdapter

    init {

        setWindowAttributes(DialogStyle.STYLE_NORMAL_DIALOG)
        // Runs after setWindowAttributes, which sets 0.4, so 0.3 is the dim that takes effect.
        window!!.setDimAmount(0.3f)
        setContentView(binding.root)
        // Back presses and outside touches do not close the dialog, so the close button is the way
        // out, and it reports null to the callback.
        setCancelable(false)

        binding.dialogCommonWordsClose.setOnClickListener {
            callback?.invoke(null)
            dismiss()
        }
        binding.dialogCommonWordsChatUp.setOnClickListener {
            // Before the response arrives the list is empty, so null is passed even if the saved
            // index was 2.
            callback?.invoke(if(datas.isNotEmpty() && selPosition < datas.size)datas[selPosition] else null)
            PreferenceManager.getInstance().chatUpWordsPosition = selPosition
            dismiss()
        }
        // The dialog stays open; the receiver registered in show refetches the list whenever
        // ACTION_REFRESH_COMMENT_WORDS is broadcast.
        binding.dialogCommonWordsSet.setOnClickListener {
            context.startActivity(Intent(context, ChatUpWordsActivity::class.java))
        }


        binding.dialogCommonWordsList.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        adapter = WordsAdapter()
        binding.dialogCommonWordsList.adapter = adapter

        PressEffectUtil.addPressEffect(binding.dialogCommonWordsClose,binding.dialogCommonWordsChatUp,binding.dialogCommonWordsSet)
    }

    override fun dismiss() {
        PressEffectUtil.removePressEffect(binding.dialogCommonWordsClose,binding.dialogCommonWordsChatUp,binding.dialogCommonWordsSet)
        // If show was never called, broadcastManager is null and no unregister happens.
        broadcastManager?.unregisterReceiver(mAdDownLoadReceiver)
        super.dismiss()
    }

    fun show(callback: (AccostMsgBean?) -> Unit){
        this.callback = callback
        // The receiver is registered before the request, so a refresh broadcast sent while the
        // first request is in flight also triggers a refetch.
        receiveRefresh()
        getWordsFromServer()
        show()
    }



    private fun getWordsFromServer(){
        val request = JsonObjectRequest(ApiUtils.getApiUserInfo("accost_msg_list"), null,
            Response.Listener { response ->
                if (MySingleton.showErrorCode(context, response)) return@Listener
                // The list is replaced rather than merged, so repeated refreshes never duplicate
                // entries.
                datas.clear()
                datas.addAll(
                    JSONUtil.fromJson2List(
                        response.optString("accost_msg_list"),
                        AccostMsgBean::class.java
                    ).ifEmpty { emptySet() }
                )
                // The selection is clamped to the new list, for example a saved index of 5 with 3
                // fetched items becomes 0.
                if(selPosition >= datas.size)selPosition = 0
                if(datas.isEmpty()){
                    binding.dialogCommonWordsEmpty.visibility = View.VISIBLE
                    binding.dialogCommonWordsList.visibility = View.GONE
                }else{
                    binding.dialogCommonWordsEmpty.visibility = View.GONE
                    binding.dialogCommonWordsList.visibility = View.VISIBLE
                }
                adapter.notifyDataSetChanged()
            },
            Response.ErrorListener { error ->
                MySingleton.showVolleyError(context, error)
            })
        // The request times out after 5000 ms and is retried up to 3 times; a multiplier of 1.0
        // keeps the same timeout on every retry.
        request.retryPolicy = DefaultRetryPolicy(
            5000,
            3,
            1.0f
        )
        MySingleton.getInstance().addToRequestQueue(request)
    }


    private val mAdDownLoadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The intent's contents are ignored; any matching broadcast just refetches the whole
            // list.
            getWordsFromServer()
        }
    }
    private fun receiveRefresh() {
        broadcastManager = LocalBroadcastManager.getInstance(context)
        val intentFilter = IntentFilter()
        intentFilter.addAction(BroadCastAction.ACTION_REFRESH_COMMENT_WORDS)
        broadcastManager!!.registerReceiver(mAdDownLoadReceiver, intentFilter)
    }


    private inner class WordsViewHolder(binding: ItemWordsBinding):RecyclerView.ViewHolder(binding.root){
        val itemWordsSel = binding.itemWordsSel
        val itemWordsText = binding.itemWordsText
    }

    private inner class WordsAdapter:RecyclerView.Adapter<WordsViewHolder>(){
        private val inflater = LayoutInflater.from(context)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordsViewHolder {
            return WordsViewHolder(ItemWordsBinding.inflate(inflater,parent,false))
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: WordsViewHolder, position: Int) {
            // The checkbox and the text highlight both follow selPosition, so only one row appears
            // selected.
            holder.itemWordsSel.isChecked = position == selPosition
            holder.itemWordsText.isSelected = position == selPosition
            holder.itemWordsText.text = datas[position].content
            holder.itemView.setOnClickListener {
                // The position captured at bind time becomes the selection, and a full rebind
                // unchecks the previously selected row.
                selPosition = position
                this.notifyDataSetChanged()
            }
        }
    }


    /**
     * A transparent background and zero decor padding leave the layout's own background as the
     * visible shape, and the window is sized with WRAP_CONTENT. Gravity and animation are set by
     * style, and other styles keep the default gravity.
     */
    fun Dialog.setWindowAttributes(style: DialogStyle) {
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
            when (style) {
                DialogStyle.STYLE_NORMAL_DIALOG -> {
                    window.setGravity(Gravity.CENTER)
                    window.setWindowAnimations(R.style.UniversalDialogAnimationStyle)
                }
                DialogStyle.STYLE_BOTTOM_DIALOG -> {
                    window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                    window.setWindowAnimations(R.style.BSheetDialog)
                }
                else -> {}
            }
            window.setDimAmount(0.4f)
        }
    }

}
