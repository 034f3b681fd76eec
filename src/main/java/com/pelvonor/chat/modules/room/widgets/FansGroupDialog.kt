/*
 * Bottom-anchored dialog that loads one fan club's details for a given uid and shows its avatar,
 * name, member count, up to three member avatars, the viewer's progress rows and the viewer's own
 * rank card. Callers open it through show(uid, activity) or show(uid, activity, created_in), which
 * resets the views that vary per opening, stores uid and the created_in tag, starts the detail
 * request and displays the dialog; the plain show() does nothing. Each successful detail response
 * replaces the cached fansGroup and refills the shared lists, and the join, rename and help
 * actions read that cached object. Joining and renaming each send their own Volley request and, on
 * success, request the details again so the screen redraws from server data. Comparing the
 * logged-in user id with uid decides whether the viewer owns the club, which switches the rename
 * controls and the bottom bar.
 */
package com.pelvonor.chat.modules.room.widgets

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.facebook.drawee.view.SimpleDraweeView
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.config.preference.ImageRes
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.model.FansGroup
import com.pelvonor.chat.modules.room.manager.RoomController
import com.pelvonor.chat.modules.widgets.AlertDialog
import com.pelvonor.chat.modules.widgets.SelectDialog
import com.pelvonor.chat.refactor.base.DialogStyle
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.base.setWindowAttributes
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.FontsUtil
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.ToastUtils
import org.json.JSONObject

/**
 * One instance can be opened repeatedly, so show resets the member avatars, review status, end
 * date and rename views each time; getDataFromServer only sets what the new response contains.
 */
class FansGroupDialog(context: Context) : AppCompatDialog(context) {

    // 粉丝团详细信息
    private var fansGroup: FansGroup? = null
    // 粉丝团特权列表
    private val privileges = ArrayList<FansGroup.Club.Prerogative>()
    // 粉丝团等级列表
    private val userClubProgresses = ArrayList<FansGroup.UserClubProgress>()
    /**
     * Context passed to showErrorCode and showVolleyError by the detail and rename requests; the
     * join request reports against activity instead.
     */
    private var mContext: Context = context
    // 粉丝团名字编辑状态
    private var editingGroupName = false
    /**
     * Opens the keyboard when rename editing starts and closes it when the name is saved.
     */
    private val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    /**
     * Club owner's uid, set by show. When empty, getDataFromServer returns at once. It is sent as
     * uid in the detail query and as to_uid in the join query, and isFansGroupAnchor compares
     * against it.
     */
    private var uid = ""
    /**
     * Tag appended as created_in to the join query only when non-empty; the two-argument show
     * passes CreateInType.FANS_GROUP_ROOM.value.
     */
    private var created_in = ""
    /**
     * Set by show and used for error display in the join request.
     */
    private var activity: Activity? = null
    /**
     * Dismissed by setFansGroupMemberListDialogDismiss when it is non-null.
     */
    private var fansGroupMemberListDialog: FansGroupMemberListDialog? = null
    private val avatarView: SimpleDraweeView
    private val groupNameView: EditText
    private val editGroupNameButton: TextView
    private val statusView: TextView
    private val nicknameView: TextView
    private val groupMemberCountView: TextView
    /**
     * The three slots are filled in reverse order of the response list; see the loop in
     * getDataFromServer.
     */
    private val memberAvatar1: SimpleDraweeView
    private val memberAvatar2: SimpleDraweeView
    private val memberAvatar3: SimpleDraweeView
    private val userClubLabel: TextView
    private val userClubProgressListView: RecyclerView
    /**
     * Draws userClubProgresses, so notifyDataSetChanged has to follow each refill of that list.
     */
    private val adapter: UserClubProgressListAdapter
    private val joinButton: TextView
    private val endAtView: TextView
    /**
     * Hidden for the club owner and shown to everyone else on each show.
     */
    private val bottomBar: View

    //个人信息
    private val selfLayout: ConstraintLayout
    private val selfAvatarView: SimpleDraweeView
    private val selfNicknameView: TextView
    private val rankImgView: ImageView
    private val rankTextView: TextView
    private val vipLevelView: ImageView
    private val wealthLevelView: ImageView
    private val hintView: TextView
    private val wardLevelIconView: ImageView
    private val fansGroupLevelView: ImageView
    private val fansGroupNameView: TextView
    private val levelFromView: TextView
    private val levelToView: TextView

    /**
     * Filled from rank.club_level_percent only when that value is non-empty.
     */
    private val levelPercentView: TextView
    private val levelProgressView: ProgressBar

    /**
     * Public flag that starts true; within this class only setFansGroupMemberListDialogDismiss
     * changes it, to false.
     */
    var shouldShowFansGroupDialog = true

    init {
        // Applies the bottom-dialog style, then widens the window to full width and sets the dim
        // amount to 0 so the content behind is not darkened.
        setWindowAttributes(this, DialogStyle.STYLE_BOTTOM_DIALOG)
        window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.setDimAmount(0.0f) //去掉遮罩
        // The content view must be set before the lookups below; each uses !!, so a layout missing
        // any of these ids throws during construction.
        setContentView(R.layout.dialog_fans_group)
        //  粉丝团DIN CondensedBold
        FontsUtil.getDINCondensedBoldWoff()

        findViewById<View>(R.id.close)!!.onClick { dismiss() }
        avatarView = findViewById(R.id.avatar)!!
        groupNameView = findViewById(R.id.groupName)!!
        editGroupNameButton = findViewById(R.id.editGroupNameButton)!!
        editGroupNameButton.setTypeface(FontsUtil.getCenturyGothicBold())
        statusView = findViewById(R.id.status)!!
        nicknameView = findViewById(R.id.nickname)!!
        groupMemberCountView = findViewById(R.id.groupMemberCount)!!
        groupMemberCountView.setTypeface(FontsUtil.getCenturyGothicRegular());
        memberAvatar1 = findViewById(R.id.memberAvatar1)!!
        memberAvatar2 = findViewById(R.id.memberAvatar2)!!
        memberAvatar3 = findViewById(R.id.memberAvatar3)!!
        userClubLabel = findViewById(R.id.userClubLabel)!!
        userClubProgressListView = findViewById(R.id.userClubProgressList)!!
        userClubProgressListView.layoutManager = LinearLayoutManager(context)
        adapter = UserClubProgressListAdapter()
        userClubProgressListView.adapter = adapter
        joinButton = findViewById(R.id.joinButton)!!
        endAtView = findViewById(R.id.endAt)!!
        bottomBar = findViewById(R.id.bottomBar)!!
        // A single FansGroupClickListener, built with this dialog and the context, receives taps
        // from the join button, member area, next, ren, member count, count hint and avatar views.
        val clickListener = FansGroupClickListener(this, context)
        joinButton.setOnClickListener(clickListener)
        findViewById<View>(R.id.membersLayout)!!.setOnClickListener(clickListener)
        findViewById<View>(R.id.next)!!.setOnClickListener(clickListener)
        findViewById<View>(R.id.ren)!!.setOnClickListener(clickListener)
        groupMemberCountView.setOnClickListener(clickListener)
        findViewById<View>(R.id.groupMemberCountHint)!!.setOnClickListener(clickListener)
        avatarView.setOnClickListener(clickListener)
        selfLayout = findViewById(R.id.self_layout)!!
        selfAvatarView = findViewById(R.id.self_avatar)!!
        selfNicknameView = findViewById(R.id.self_nickname)!!
        rankImgView = findViewById(R.id.rankImg)!!
        rankTextView = findViewById(R.id.rankText)!!
        rankTextView.setTypeface(FontsUtil.getDINCondensedBoldWoff())
        vipLevelView = findViewById(R.id.vipLevel)!!
        wealthLevelView = findViewById(R.id.wealthLevel)!!
        hintView = findViewById(R.id.hint)!!
        wardLevelIconView = findViewById(R.id.wardLevelIcon)!!
        fansGroupLevelView = findViewById(R.id.fansGroupLevel)!!
        fansGroupNameView = findViewById(R.id.fansGroupName)!!
        levelFromView = findViewById(R.id.level_from)!!
        levelToView = findViewById(R.id.level_to)!!
        levelPercentView = findViewById(R.id.level_percent)!!
        levelProgressView = findViewById(R.id.level_progress)!!
    }

    private inner class UserClubProgressListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.name)
        val progressTextView: TextView = itemView.findViewById(R.id.progress_text)
        val progressView: ProgressBar = itemView.findViewById(R.id.progress)
    }

    /**
     * Binds one row per entry of userClubProgresses, reading the list at bind time.
     */
    private inner class UserClubProgressListAdapter :
        RecyclerView.Adapter<UserClubProgressListViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserClubProgressListViewHolder {
            return UserClubProgressListViewHolder(
                inflater.inflate(
                    R.layout.fans_group_user_club_progress_list_item,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            return userClubProgresses.size
        }

        override fun onBindViewHolder(holder: UserClubProgressListViewHolder, position: Int) {
            val userClubProgress = userClubProgresses[position]
            holder.nameView.text = userClubProgress.name
            // The progress text goes through intimacyText with gray_9 as the span color.
            holder.progressTextView.text =
                intimacyText(
                    userClubProgress.progress_text,
                    ResourcesCompat.getColor(context.resources, R.color.gray_9, null)
                )
            // Progress is score as a percentage of score_all, truncated: score 30 of score_all 120
            // gives 25. If score_all is 0, the float division yields Infinity or NaN, which toInt
            // turns into Int.MAX_VALUE or 0; ProgressBar clamps values to its max.
            holder.progressView.progress =
                (100 * (userClubProgress.score * 1f / userClubProgress.score_all)).toInt()
        }
    }

    /**
     * Fetches club details for uid and redraws the dialog from them. The response is applied only
     * when showErrorCode returns false; a failed request just shows the Volley error and leaves
     * the current views unchanged.
     */
    private fun getDataFromServer() {
        if (TextUtils.isEmpty(uid)) {
            return
        }
        val urlPrefix = "&uid=$uid"
        val request: JsonObjectRequest = JsonObjectRequest(
            ApiUtils.getApiFansClubDetail(urlPrefix),
            null,
            Response.Listener { jsonObject: JSONObject ->
                if (!MySingleton.showErrorCode(mContext, jsonObject)) {
                    // Replaces the cached club; every later step reads fansGroup through !!, so
                    // they all depend on this parse yielding a non-null object.
                    fansGroup =
                        JSONUtil.fromJSON<FansGroup>(jsonObject, FansGroup::class.java)
                    //粉丝团头像，名称
                    avatarView.setImageURI(OtherUtils.getFileUrl(fansGroup!!.avatar))
                    groupNameView.setText(fansGroup!!.club.name.value)
                    // Alpha and status are reset first so a previous response's review state does
                    // not carry over. Only the owner sees name status 0 (dimmed name, review_fail)
                    // or 1 (reviewing); any other status leaves the label hidden.
                    groupNameView.alpha = 1.0f
                    statusView.visibility = View.GONE
                    if (isFansGroupAnchor) {
                        when (fansGroup!!.club.name.status) {
                            0 -> {
                                // 审核失败
                                groupNameView.alpha = 0.6f
                                statusView.setText(R.string.review_fail)
                                statusView.visibility = View.VISIBLE
                            }
                            1 -> {
                                // 审核中
                                groupNameView.alpha = 1.0f
                                statusView.setText(R.string.reviewing)
                                statusView.visibility = View.VISIBLE
                            }
                        }
                    }
                    //主播信息
                    nicknameView.text = fansGroup!!.nickname
                    groupMemberCountView.text = fansGroup!!.club.member_count.toString()

                    //成员头像
                    val count = kotlin.math.min(
                        3,
                        fansGroup!!.club.member_avatar.size
                    )
                    // Takes at most the first three avatars and fills the slots from right to
                    // left. With three, index 0 goes to memberAvatar3 with the 3rd badge, 1 to
                    // memberAvatar2 with the 2nd, and 2 to memberAvatar1 with the 1st. With two,
                    // memberAvatar3 gets the 2nd badge and memberAvatar2 the 1st; with one,
                    // memberAvatar3 gets the 2nd. Unused slots stay GONE from show.
                    for (i in 0 until  count) {
                        // The cast requires each entry to be a String; any other type throws
                        // ClassCastException.
                        val avatar = fansGroup!!.club.member_avatar[i] as String
                        when (i) {
                            0 -> {
                                // 第三名
                                memberAvatar3.setBackgroundResource(if (count == 3) R.drawable.icon_fst_3rd else R.drawable.icon_fst_2st)
                                memberAvatar3.setImageURI(OtherUtils.getFileUrl(avatar))
                                memberAvatar3.visibility = View.VISIBLE
                            }
                            1 -> {
                                // 第二名
                                memberAvatar2.setBackgroundResource(if (count == 3) R.drawable.icon_fst_2st else R.drawable.icon_fst_1st)
                                memberAvatar2.setImageURI(OtherUtils.getFileUrl(avatar))
                                memberAvatar2.visibility = View.VISIBLE
                            }
                            2 -> {
                                // 第一名
                                memberAvatar1.setBackgroundResource(R.drawable.icon_fst_1st)
                                memberAvatar1.setImageURI(OtherUtils.getFileUrl(avatar))
                                memberAvatar1.visibility = View.VISIBLE
                            }
                        }
                    }
                    // Refilled on every response; PrivilegeListAdapter reads this list.
                    privileges.clear()
                    privileges.addAll(
                        fansGroup!!.club.prerogative_list
                    )
                    userClubProgresses.clear()
                    userClubProgresses.addAll(
                        fansGroup!!.user_club_progress
                    )
                    // The label above the progress rows is hidden when the viewer has no progress
                    // entries.
                    userClubLabel.visibility =
                        if (fansGroup!!.user_club_progress.isEmpty()) View.GONE else View.VISIBLE
                    adapter.notifyDataSetChanged()

                    // The help button is optional in the layout; when present, its listener is
                    // attached again on every response.
                    val helpButton: View? = findViewById(R.id.helpButton)
                    if (helpButton != null) {
                        helpButton.setOnClickListener(HelpButtonClickListener(this))
                    }

                    // join_price is styled by createJoinButtonText; the end date shows only when
                    // is_join is 1.
                    joinButton.text = createJoinButtonText(fansGroup!!.club.join_price)
                    endAtView.text = TranslateResource.getStringResources(R.string.end_at_, fansGroup!!.club.end_at)
                    endAtView.visibility = if (fansGroup!!.club.is_join == 1) View.VISIBLE else View.GONE
                    // The label is the localized edit word followed by price_text, and
                    // editNameButtonText styles everything from index 2 onward.
                    editGroupNameButton.text =
                        editNameButtonText(
                            TranslateResource.getStringResources(R.string.edit) +
                                fansGroup!!.club.name.price_text
                        )
                    // Shown only to the owner, and hidden while the name is under review (status
                    // 1).
                    editGroupNameButton.visibility =
                        if (isFansGroupAnchor && fansGroup!!.club.name.status != 1) View.VISIBLE else View.GONE
                    // This listener is replaced on every refresh and reads fansGroup at tap time,
                    // so it always uses the latest response.
                    editGroupNameButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // When is_editable is 0, an alert shows not_editable_hint and the
                            // editing state stays as it was.
                            if (fansGroup!!.club.name.is_editable == 0) {
                                (AlertDialog.Builder(getContext()).setTitle(R.string.clear_title)
                                    .setMessage(fansGroup!!.club.name.not_editable_hint))
                                    .setButtonText(R.string.i_know).build().show()
                                return
                            } else {
                                // Second tap: saveGroupName reads the EditText before it is
                                // disabled. Editing mode ends even if the save is rejected or
                                // reverted, because saveGroupName reports the outcome only through
                                // toasts and text resets.
                                if (editingGroupName) {
                                    saveGroupName()
                                    editingGroupName = false
                                    groupNameView.setEnabled(false)
                                    imm.hideSoftInputFromWindow(groupNameView.windowToken, 0)
                                    groupNameView.clearFocus()
                                    editGroupNameButton.text =
                                        editNameButtonText(
                                            TranslateResource.getStringResources(R.string.edit) +
                                                    fansGroup!!.club.name.price_text
                                        )
                                } else {
                                    // First tap: enables the EditText, moves the cursor to the
                                    // end, focuses it, opens the keyboard and changes the label to
                                    // the save word plus price.
                                    editingGroupName = true
                                    groupNameView.setEnabled(true)
                                    groupNameView.setSelection(groupNameView.text.length)
                                    groupNameView.requestFocus()
                                    imm.showSoftInput(groupNameView, 0)
                                    editGroupNameButton.text =
                                        editNameButtonText(
                                            TranslateResource.getStringResources(R.string.save) +
                                                    fansGroup!!.club.name.price_text
                                        )
                                }
                            }
                        }
                    })
                    setUserRankData(fansGroup!!.user_rank)
                }
            },
            Response.ErrorListener { volleyError: VolleyError? ->
                MySingleton.showVolleyError(mContext, volleyError)
            })
        // Volley retry policy: 5000 ms initial timeout, up to 3 retries, backoff multiplier 1.
        request.setRetryPolicy(DefaultRetryPolicy(5000, 3, 1f))
        MySingleton.getInstance().requestQueue.add(request)
    }

    /**
     * Fills the viewer's rank card, or hides the whole card when rank.uid is empty. It reads
     * fansGroup!! for the club name, so it must run after fansGroup is set, as it does in
     * getDataFromServer.
     */
    private fun setUserRankData(rank: FansGroup.UserRank) {
        if (TextUtils.isEmpty(rank.uid)) {
            selfLayout.visibility = View.GONE
        } else {
            selfLayout.visibility = View.VISIBLE
            selfAvatarView.setImageURI(OtherUtils.getFileUrl(rank.avatar))
            selfNicknameView.setText(rank.nickname)
            // Sort values "1" to "3" show a badge image with blank text. Any other string,
            // including empty, clears the image and shows the sort value as text.
            when (rank.sort) {
                "1" -> {
                    rankImgView.setImageResource(R.drawable.icon_fst_qmd_1st)
                    rankTextView.text = ""
                }
                "2" -> {
                    rankImgView.setImageResource(R.drawable.icon_fst_qmd_2st)
                    rankTextView.text = ""
                }
                "3" -> {
                    rankImgView.setImageResource(R.drawable.icon_fst_qmd_3rd)
                    rankTextView.text = ""
                }
                else -> {
                    rankImgView.setImageBitmap(null)
                    rankTextView.text = rank.sort
                }
            }
            // A vip level of 0 or below clears the icon.
            if (rank.vip_level > 0) {
                vipLevelView.setImageResource(ImageRes.getVipLevel(rank.vip_level.toString()))
            } else{
                vipLevelView.setImageBitmap(null)
            }
            // The index is clamped to the last image: with 50 images, user_level 70 uses index 49.
            wealthLevelView.setImageResource(ImageRes.imageWealthRes[Math.min(rank.user_level, ImageRes.imageWealthRes.size - 1)])
            // Ward 0 clears the icon; any other value is passed to getWardLevel.
            if (rank.ward!=0) {
                wardLevelIconView.setImageResource(ImageRes.getWardLevel(rank.ward.toString()))
            } else{
                wardLevelIconView.setImageBitmap(null)
            }
            fansGroupLevelView.setImageResource(ImageRes.getFransGroupLevel(rank.club_level))
            fansGroupNameView.text = fansGroup!!.club.name.value
            hintView.text =
                intimacyText(
                    rank.exp_text,
                    ResourcesCompat.getColor(context.resources, R.color.red_FF4D81, null)
                )
            levelFromView.text = "Lv." + rank.club_level
            levelToView.text = "Lv." + rank.club_next_level
            if (!TextUtils.isEmpty(rank.club_level_percent)) {
                levelPercentView.text = rank.club_level_percent + "%"
                levelProgressView.progress = rank.club_level_percent.toDouble().toInt()
            }
        }
    }

    /**
     * True when the logged-in user id, as a string, equals uid. It is evaluated on each read, so
     * it follows changes to either value.
     */
    private val isFansGroupAnchor: Boolean
        get() = PreferenceManager.getInstance().userId.toString() == uid

    /**
     * Returns the text unchanged unless it contains both '(' and ')'. Otherwise it colors the
     * range from the first '(' through the last ')' white at 12dp, not bold, shifted by half of
     * (12dp − 16dp). For "Join (30 days)", start is 5 and end is 13, so the span covers indices 5
     * to 13 inclusive. At density 3 the shift is (36 − 48) / 2 = −6 px, which raises that part.
     */
    private fun createJoinButtonText(text: String): CharSequence {
        val start = text.indexOf("(")
        val end = text.lastIndexOf(")")
        if (start == -1 || end == -1) {
            return text
        }
        val spannableString = SpannableString(text)
        spannableString.setSpan(object : ForegroundColorSpan(Color.WHITE) {
            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                textPaint.textSize = 12 * context.resources.displayMetrics.density
                textPaint.baselineShift =
                    ((textPaint.textSize - 16 * context.resources.displayMetrics.density) / 2).toInt()
                textPaint.isFakeBoldText = false
            }
        }, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Colors everything from index 2 through the last character in red_FF4D81 at 8dp, not bold.
     * The shift formula gives (8dp − 8dp) / 2 = 0. Only empty text, where end is −1, is returned
     * unchanged. A 10-character text gets the span 2 to 10, covering characters 2 to 9.
     */
    private fun editNameButtonText(text: String): CharSequence {
        val start: Int = 2
        val end = text.length - 1
        if (end == -1) {
            return text
        }
        val spannableString = SpannableString(text)
        spannableString.setSpan(object : ForegroundColorSpan(ResourcesCompat.getColor(context.resources, R.color.red_FF4D81, null)) {
            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                textPaint.textSize = 8 * context.resources.displayMetrics.density
                textPaint.baselineShift =
                    ((textPaint.textSize - 8 * context.resources.displayMetrics.density) / 2).toInt()
                textPaint.isFakeBoldText = false
            }
        }, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Does nothing until a detail response has set fansGroup. It asks for confirmation with
     * renew_title and renew_content, and only option index 1 sends the join request.
     */
    private fun joinFansGroup() {
        fansGroup?.let { group ->
            SelectDialog.Builder(context).setTitle(group.club.renew_title)
                .setMessageGravity(Gravity.START).setMessage(group.club.renew_content)
                .setOnSelectedListener(object : SelectDialog.OnSelectedListener {
                    override fun onSelected(index: Int, isChecked: Boolean) {
                        if (index != 1) {
                            return
                        }
                        // Disabled so it cannot be pressed again while the request is pending;
                        // both listeners re-enable it.
                        joinButton.isEnabled = false
                        val urlPrefix = "&to_uid=$uid"
                        // For uid "88" and created_in "room", the query suffix is
                        // "&to_uid=88&created_in=room"; with an empty created_in it is just
                        // "&to_uid=88".
                        val request: JsonObjectRequest = JsonObjectRequest(
                            ApiUtils.getApiFansClubJoin(
                                if (TextUtils.isEmpty(this@FansGroupDialog.created_in)) urlPrefix
                                else "$urlPrefix&created_in=$created_in"),
                            null,
                            Response.Listener { jsonObject: JSONObject ->
                                if (!MySingleton.showErrorCode(
                                        activity,
                                        jsonObject,
                                        created_in,
                                        true
                                    )
                                ) {
                                    // Sends the local "fans_club_join" broadcast, marks the room
                                    // state as joined and hides the join animation view. Any
                                    // exception from this chain is caught and dropped, so the
                                    // toast and refresh below still run.
                                    try {
                                        val intent = Intent("fans_club_join")
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                                        //如果加入粉丝团后就隐藏
                                        val roomStateInfo = RoomController.getInstance().roomManager.roomStateInfo
                                        roomStateInfo.fans_club_isJoin=1
                                        RoomController.getInstance().baseRoomHelper.liveRoomPresenter.widgetsHelper.setFansGroupJoinAnimationViewVisibility(if (RoomController.getInstance().roomManager.roomStateInfo.fans_club_isJoin == 1) View.GONE else View.VISIBLE)

                                    } catch (e: Exception) {
                                    }
                                    // end_at falls back to an empty string when the response lacks
                                    // it.
                                    val endAt = jsonObject.optString("end_at", "")
                                    ToastUtils.getInstance().showToast(
                                        context,
                                        if (group.club.is_join == 1) {
                                            TranslateResource.getStringResources(R.string.renewals_fans_group_success,
                                                endAt
                                            )
                                        } else {
                                            TranslateResource.getStringResources(R.string.join_fans_group_success)
                                        }
                                    )
                                    // Reloads the details so the end date, button text and rank
                                    // card reflect the new membership.
                                    getDataFromServer()
                                }
                                joinButton.isEnabled = true
                            },
                            Response.ErrorListener { volleyError: VolleyError? ->
                                MySingleton.showVolleyError(activity, volleyError)
                                joinButton.isEnabled = true
                            })
                        request.setRetryPolicy(DefaultRetryPolicy(5000, 3, 1f))
                        MySingleton.getInstance().requestQueue.add(request)
                    }
                }).build().show()
        }
    }

    /**
     * The trimmed name is compared with the cached name; an unchanged name returns without a
     * request or toast. A name that fails checkGroupName restores the old name and shows the hint
     * toast. Otherwise the trimmed text is written back and sent. Both a server error code and a
     * Volley error restore the old name, and the button stays disabled while the request is
     * pending.
     */
    private fun saveGroupName() {
        var groupName = groupNameView.text.toString()
        groupName = groupName.trim()
        val oldGroupName = fansGroup!!.club.name.value
        if (groupName == oldGroupName) {
            return
        }
        if (!checkGroupName(groupName)) {
            groupNameView.setText(oldGroupName)
            ToastUtils.getInstance().showToast(
                context,
                TranslateResource.getStringResources(R.string.check_fans_group_name_hint)
            )
            return
        }
        groupNameView.setText(groupName)
        editGroupNameButton.isEnabled = false
        // The new name is sent as the name query parameter.
        val urlPrefix = "&name=$groupName"
        val request: JsonObjectRequest = JsonObjectRequest(
            ApiUtils.getApiFansClubEditName(urlPrefix),
            null,
            Response.Listener { jsonObject: JSONObject? ->
                if (!MySingleton.showErrorCode(mContext, jsonObject)) {
                    ToastUtils.getInstance().showToast(
                        context,
                        TranslateResource.getStringResources(R.string.save_success)
                    )
                    // On success the name is reloaded from the server, which can also bring back a
                    // review status.
                    getDataFromServer()
                } else {
                    groupNameView.setText(oldGroupName)
                }
                editGroupNameButton.isEnabled = true
            },

            Response.ErrorListener { volleyError: VolleyError? ->
                MySingleton.showVolleyError(mContext, volleyError)
                groupNameView.setText(oldGroupName)
                editGroupNameButton.isEnabled = true
            })
        request.setRetryPolicy(DefaultRetryPolicy(5000, 3, 1f))
        MySingleton.getInstance().requestQueue.add(request)
    }

    /**
     * A name passes only if it has 2 or 3 characters and each one is an uppercase A–Z letter or
     * falls within the '一'..'龥' range. Matching characters are collected and the lengths are
     * compared, so one non-matching character fails the check: "AB" passes, "Ab" fails on the
     * lowercase 'b', and "ABCD" fails on length. Length counts UTF-16 units.
     */
    private fun checkGroupName(groupName: String): Boolean {
        if (groupName.length < 2 || groupName.length > 3) {
            return false
        }
        val sb = StringBuilder()
        for (c in groupName) {
            if (('A' <= c && 'Z' >= c) || ('一' <= c && '龥' >= c)) {
                sb.append(c)
            }
        }
        return sb.toString().length == groupName.length
    }
    /**
     * Uses CreateInType.FANS_GROUP_ROOM.value as the created_in tag.
     */
    fun show(uid: String, activity: Activity) {
        show(uid,activity,CreateInType.FANS_GROUP_ROOM.value)
    }
    /**
     * Stores the caller's values, then resets the views that the previous opening may have
     * changed. uid must be assigned before isFansGroupAnchor is read for the bottom bar. The
     * detail request is asynchronous, so the dialog appears at once in this reset state and fills
     * in when the response arrives.
     */
    fun show(uid: String, activity: Activity, created_in: String) {
        this.uid = uid
        this.activity = activity
        this.created_in=created_in
        statusView.visibility = View.GONE
        editGroupNameButton.setText(R.string.edit)
        editGroupNameButton.visibility = View.GONE
        groupNameView.isEnabled = false
        memberAvatar1.visibility = View.GONE
        memberAvatar2.visibility = View.GONE
        memberAvatar3.visibility = View.GONE
        endAtView.visibility = View.GONE
        bottomBar.visibility = if (isFansGroupAnchor) View.GONE else View.VISIBLE
        getDataFromServer()
        // super.show() calls AppCompatDialog.show directly, bypassing the empty override below.
        super.show()
    }

    /**
     * Clears shouldShowFansGroupDialog, then closes the member list dialog if there is one, and
     * then this dialog.
     */
    fun setFansGroupMemberListDialogDismiss() {
        shouldShowFansGroupDialog = false
        fansGroupMemberListDialog?.dismiss()
        dismiss()
    }

    private inner class PrivilegeListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val iconView: SimpleDraweeView = itemView.findViewById(R.id.icon)
        val nameView: TextView = itemView.findViewById(R.id.name)
    }

    /**
     * Binds one row per entry of privileges, which getDataFromServer refills on every response.
     */
    private inner class PrivilegeListAdapter :
        RecyclerView.Adapter<PrivilegeListViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivilegeListViewHolder {
            return PrivilegeListViewHolder(
                inflater.inflate(
                    R.layout.fans_group_privilege_list_item,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            return privileges.size
        }

        override fun onBindViewHolder(holder: PrivilegeListViewHolder, position: Int) {
            val privilege = privileges[position]
            // The icon URL is built from pic through OtherUtils.getFileUrl.
            holder.iconView.setImageURI(OtherUtils.getFileUrl(privilege.pic))
            holder.nameView.text = privilege.name
        }
    }

    /**
     * Empty override, so a plain show() never opens the dialog without a uid; callers use
     * show(uid, activity).
     */
    @Deprecated("")
    override fun show() {
    }

    companion object {
        /**
         * Finds the localized fans_exp text inside text and applies IntimacyTextSpan to every
         * character before it; the key and everything after it stay unstyled. If the key is
         * missing, the text is returned as is. With the key at index 4, the span covers characters
         * 0 to 3; at index 0 the span is empty. The progress rows pass gray_9 and the rank hint
         * passes red_FF4D81.
         */
        fun intimacyText(text: String, color: Int): CharSequence {
            val key: String = TranslateResource.getStringResources(R.string.fans_exp)
            val index = text.indexOf(key)
            if (index == -1) {
                return text
            }
            val spannableString = SpannableString(text)
            spannableString.setSpan(
                IntimacyTextSpan(color, color),
                0,
                index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableString
        }
    }
}
