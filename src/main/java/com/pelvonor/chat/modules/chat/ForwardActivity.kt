/*
 * Shows a paged list of users and sends each string passed in through the TEXT_CONTENT extra to a
 * chosen user as its own text message. loadData fetches pages from the transfer_user_list endpoint
 * into dataList, which the inner ListAdapter renders. Swipe-to-refresh goes back to page 1, and
 * load-more moves to the next page. In single mode a row tap forwards at once. In multi-select
 * mode taps toggle entries in selectedUserList, and the right button then builds a comma-separated
 * uid string. The page counter, both lists and isMultiSelect are shared by the request callbacks,
 * the adapter and the click handlers.
 */
package com.pelvonor.chat.modules.chat

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.common.im.other.LKMessageSend
import com.pelvonor.chat.config.preference.ImageRes
import com.pelvonor.chat.databinding.ActivityForwardBinding
import com.pelvonor.chat.databinding.UserListItemBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.im.vo.MessageSendCreateIn
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.model.GiftList
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import org.json.JSONObject
import java.net.URLEncoder

class ForwardActivity : BaseActivity() {
    private lateinit var binding: ActivityForwardBinding
    private lateinit var contentList: ArrayList<String>
    /**
     * Decides both whether row checkboxes are visible and whether a row tap selects the user or
     * forwards at once.
     */
    private var isMultiSelect = false
    /**
     * A 1-based page number. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private var page=1
    private val dataList = ArrayList<User>()
    /**
     * Holds User objects, but membership is always checked by uid through isSelected and
     * removeSelected.
     */
    private val selectedUserList = ArrayList<User>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivityForwardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.leftTextBtn.setOnClickListener {
            finish()
        }
        // The first tap only turns on multi-select, and a later tap forwards. In both cases the
        // label is updated and rows are rebound so checkboxes show or hide.
        binding.rightTextBtn.setOnClickListener {
            if (!isMultiSelect){
                isMultiSelect=true
            }else{
                forward()
            }
            rightTextBtnText()
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }

        // A missing extra becomes an empty list, so forward(user) returns without sending
        // anything.
        contentList= intent.getStringArrayListExtra(ForwardActivity.TEXT_CONTENT)?: ArrayList()
        binding.refreshLayout.setColorSchemeColors(-0x2b3a4,-0x56c0,-0xff0001,-0xffff01)
        // Refreshing drops the mode and any selections, because the list is rebuilt from page 1.
        binding.refreshLayout.setOnRefreshListener {
            isMultiSelect=false
            rightTextBtnText()
            selectedUserList.clear()
            page=1
            loadData()
        }
        binding.recyclerView.layoutManager=LinearLayoutManager(this)
        binding.recyclerView.adapter=ListAdapter()
        binding.recyclerView.setOnLoaMoreListener {
            page++
            loadData()
        }

        // The popup is hidden by whichever loadData callback runs, whether it succeeds or fails.
        showPopLoading(TranslateResource.getStringResources(R.string.pop_loading))
        loadData()
    }

    private fun loadData(){
        val apiUserInfo = ApiUtils.getApiUserInfo("transfer_user_list&page=" + page)
        val jsonObjectRequest =
            JsonObjectRequest(apiUserInfo, null, { response: JSONObject ->
                hidePopLoading()
                if (!MySingleton.showErrorCode(this, response)) {
                    val list: MutableList<User> =
                        JSONUtil.fromJson2List<User>(response.optString("transfer_user_list"), User::class.java)
                    // Page 1 replaces the list, and later pages are appended to it.
                    if (page == 1) {
                        dataList.clear()
                    }
                    var status = LoadMoreRecyclerView.Status.STATUS_NORMAL
                    if (list.isNotEmpty()) {
                        dataList.addAll(list)
                    } else {
                        status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                    }

                    // This checks the running total, not the page just received. For example, a
                    // first page of 7 users marks the end of the list even though it is not empty.
                    if (dataList.size < 10) {
                        status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                    }
                    binding.recyclerView.setStatus(status)
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                } else {
                    if (page > 1) {
                        page--
                    }
                }
                // Both outcomes stop the refresh spinner and clear the load-more state.
                binding.refreshLayout.isRefreshing = false
                binding.recyclerView.loadingComplete()
            }, { error: VolleyError ->
                hidePopLoading()
                MySingleton.showVolleyError(this, error)
                if (page > 1) {
                    page--
                }
                binding.refreshLayout.isRefreshing = false
                binding.recyclerView.loadingComplete()
            })
        // Uses a 5-second timeout and up to 3 retries, and the 1.0 backoff multiplier keeps the
        // timeout the same for each retry.
        jsonObjectRequest.setRetryPolicy(
            DefaultRetryPolicy(
                5 * 1000,
                3,
                1.0f
            )
        )
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    private fun rightTextBtnText(){
        binding.rightTextBtn.text = if (isMultiSelect) TranslateResource.getStringResources(R.string.ok) else TranslateResource.getStringResources(R.string.multi_select)
    }

    private fun forward(user: User){
        // Each non-empty entry in contentList goes out as its own text message to the same user;
        // empty strings are skipped. The text is encoded so its own "&" cannot split the query.
        if (contentList.none { it.isNotEmpty() }){
            // Nothing can be sent, so this hides the popup that the row tap showed.
            hidePopLoading()
            return
        }
        for (content in contentList){
            if (content.isNotEmpty()){
                // The extra query string sent along with the message: recipient uid, encoded text
                // and the forward origin code.
                val s: String =
                    "&to_uid=" + user.getUid() + "&content=" + URLEncoder.encode(content, "utf-8") + "&created_in=" + MessageSendCreateIn.TEXT_FORWARD.value
                LKMessageSend.getInstance().sendTextMessage(
                    this, user.getUid(),
                    CreateInType.CHAT_SEND_MESSAGE.value,
                    content, user.getNickname(), user.getAvatar(),
                    null, s, object : LKMessageSend.SendMessageResult {
                        override fun onFailure() {
                            hidePopLoading()
                        }

                        // The first success shows the toast and closes the screen. Any other
                        // strings were already sent inside the loop.
                        override fun onSuccess(giftItem: GiftList.GiftItem?) {
                            ToastUtils.showToast(
                                TranslateResource.getStringResources(R.string.forward_success)
                            )
                            hidePopLoading()
                            finish()
                        }
                    })
            }
        }

    }

    /**
     * Saves any msg_data from the response locally, then confirms and closes. It closes even if
     * that local save failed.
     */
    fun success(jsonObject: JSONObject) {
        addMessageToLocal(jsonObject)
        ToastUtils.showToast(TranslateResource.getStringResources(R.string.forward_success))
        finish()
    }

    private fun addMessageToLocal(it: JSONObject) {
        try {
            val content = it.getString("content")
            // When there is no msg_data, nothing is stored. A missing content key throws, and the
            // catch below handles it.
            if (it.has("msg_data")) {
                val jsonArray = it.getJSONArray("msg_data")
                LKMessageSend.getInstance().addGroupMessageInLocal(jsonArray, content)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Runs when multi-select is confirmed and passes the selected uids as one string to text.
     */
    private fun forward(){
        text(getSelectedUidString())
    }

    private fun text(uids: String){

    }

    /**
     * For example, uids 5, 12 and 40 produce "5,12,40". An empty selection produces an empty
     * string.
     */
    private fun getSelectedUidString(): String {
        val builder= StringBuilder()
        var i =0
        while (i < selectedUserList.size){
            builder.append(selectedUserList[i].uid.toLong()).append(if (i+1==selectedUserList.size) "" else ",")
            i++
        }
        return builder.toString()
    }

    /**
     * Compares by uid rather than by object, so a User reloaded after refresh still matches its
     * earlier selection.
     */
    private fun isSelected(uid: Int): Boolean {
        var i=0
        while (i < selectedUserList.size){
            if (selectedUserList[i].uid == uid){
                return true
            }
            i++
        }
        return false
    }

    /**
     * Removes only the first match. The click handler adds a user only after isSelected returns
     * false, so there is never a second match.
     */
    private fun removeSelected(uid: Int){
        var i=0
        while (i < selectedUserList.size){
            if (selectedUserList[i].uid == uid){
                selectedUserList.removeAt(i)
                break
            }
            i++
        }
    }

    private fun showPopLoading(text: String){
        PopLoading.setText(text).show(this)
    }

    private fun hidePopLoading(){
        PopLoading.hide()
    }

    inner class ListAdapter : RecyclerView.Adapter<ViewHolder>(){


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val bind= UserListItemBinding.inflate(layoutInflater,parent,false)
            return ViewHolder(bind)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val user = dataList[position]
            holder.data=user
            holder.binding.avatar.setImageURI(OtherUtils.getFileUrl(user.avatar))
            holder.binding.nickname.text=user.nickname
            holder.binding.genderAgeView.setGenderAge(user.gender.toString(),user.age.toString(),1)
            // coerceAtMost clamps high levels to the last drawable. For example, with 12 images,
            // level 20 uses index 11.
            holder.binding.liveLevel.setImageResource(ImageRes.imageLiveLevelRes[user.live_level.coerceAtMost(ImageRes.imageLiveLevelRes.size-1)])
            holder.binding.wealthLevel.setImageResource(ImageRes.imageWealthRes[user.wealth_level.coerceAtMost(ImageRes.imageWealthRes.size-1)])
            holder.binding.sign.text=user.sign
            // Checkbox state is rebuilt from selectedUserList on every bind, because recycled
            // views keep their old state otherwise.
            holder.binding.checkBox.isChecked=isSelected(user.uid)
            holder.binding.checkBox.visibility= if (isMultiSelect) View.VISIBLE else View.GONE
        }

    }

    inner class ViewHolder(val binding: UserListItemBinding) : RecyclerView.ViewHolder(binding.root){
        init {
            // The tag lets the listener find this holder and read the row's current data at click
            // time.
            itemView.tag=this
            itemView.setOnClickListener {
                val holder = it.tag as ViewHolder
                val data:User = holder.data
                // The checkbox is flipped directly instead of rebinding the row, so
                // selectedUserList and the view change together.
                if (isMultiSelect){
                    if (isSelected(data.uid)){
                        holder.binding.checkBox.isChecked=false
                        removeSelected(data.uid)
                    }else{
                        holder.binding.checkBox.isChecked=true
                        selectedUserList.add(data)
                    }
                }else{
                    // forward(user) hides this popup on empty content, on failure and on success.
                    showPopLoading(TranslateResource.getStringResources(R.string.forwarding))
                    forward(data)
                }
            }
        }

        /**
         * Set in onBindViewHolder, which runs before the row is shown and can be tapped.
         */
        lateinit var data: User
    }


    companion object {
        /**
         * The intent extra key, read with getStringArrayListExtra, so callers must put an
         * ArrayList of String.
         */
        const val TEXT_CONTENT="textContent"
    }
}
