/*
 * Runs the one-to-one chat screen on top of ChatViewModel. onCreate binds the list and input,
 * registers observers, gives the view model the peer uid, loads messages and marks them read, then
 * restores a saved draft and sends any opening message found in the intent. LiveData from the view
 * model drives the adapter: a full list replaces the items, and single new or changed messages are
 * added or updated. The companion launchers differ only in the extras they add to the intent from
 * getIntent; each pause saves the draft.
 */
package com.pelvonor.chat.im.ui.chat

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ChatActivityBinding
import com.pelvonor.chat.databinding.ChatTextLongClickPopMenuBinding
import com.pelvonor.chat.im.util.AppExecutors
import com.pelvonor.chat.im.vo.DataType
import com.pelvonor.chat.im.vo.Status
import com.pelvonor.chat.modules.avchat.ChatGiftDialogFragment
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.tencent.qcloud.ui.ChatInput

/**
 * The private chat with one user, whose uid is the "uid" extra. Opened with a greeting or an
 * accost, it sends that first; an accost returns "uid" and "accostPosition" to the caller.
 */
class ChatActivity : RootActivity() {

    companion object {
        private const val TYPING_INTERVAL = 5000L

        @JvmStatic
        fun toChat(context: Context, uid: String) {
            // An empty nickname and avatar leave the title blank until chatInfo reports SUCCESS
            // and fills it.
            toChat(context, uid, "", "")
        }

        @JvmStatic
        fun toChat(context: Context, uid: String, nickname: String?, avatar: String?) {
            context.startActivity(getIntent(context, uid, nickname, avatar))
        }

        @JvmStatic
        fun toChatWithDatingUrl(activity: Activity, uid: String, nickname: String?, avatar: String?, datingUrl: String?) {
            activity.startActivity(getIntent(activity, uid, nickname, avatar).putExtra("datingUrl", datingUrl))
        }

        /**
         * img is the greeting's picture, if any; popId names the pop-up the greeting answers.
         */
        @JvmStatic
        fun toChatWithHello(activity: Activity, uid: String, nickname: String?, avatar: String?,
                            content: String?, img: String?, popId: String? = null) {
            toChatWithHelloAndDatingUrl(activity, uid, nickname, avatar, content, img, popId, null)
        }

        @JvmStatic
        fun toChatWithHelloAndDatingUrl(activity: Activity, uid: String, nickname: String?, avatar: String?,
                                        content: String?, img: String?, popId: String?, datingUrl: String?) {
            // Only sendOpening reads these extras; hello and helloImg are skipped when the
            // activity is recreated.
            activity.startActivity(
                getIntent(activity, uid, nickname, avatar).putExtra("hello", content).putExtra("helloImg", img)
                    .putExtra("popId", popId).putExtra("datingUrl", datingUrl)
            )
        }

        /**
         * The accost goes out as the screen opens; position comes back as "accostPosition" to
         * requestCode. ChatViewModel.accost fixes where the message is sent from, so createdIn is
         * not sent again.
         */
        @JvmStatic
        fun toChatWithAccost(activity: Activity, uid: String, nickname: String?, avatar: String?, isAccost: Boolean,
                             content: String?, position: Int, requestCode: Int, createdIn: String?) {
            // With isAccost false the accost extra is null, so sendOpening neither sends an accost
            // nor sets a result for requestCode.
            activity.startActivityForResult(
                getIntent(activity, uid, nickname, avatar).putExtra("accost", if (isAccost) content else null)
                    .putExtra("accostPosition", position), requestCode
            )
        }

        @JvmStatic
        fun toChatWithAccostAndDatingUrl(activity: Activity, uid: String, nickname: String?, avatar: String?,
                                         content: String?, datingUrl: String?) {
            activity.startActivity(
                getIntent(activity, uid, nickname, avatar).putExtra("accost", content).putExtra("datingUrl", datingUrl)
            )
        }

        private fun getIntent(context: Context, uid: String, nickname: String?, avatar: String?): Intent {
            val intent = Intent(context, ChatActivity::class.java).putExtra("uid", uid)
                .putExtra("nickname", nickname).putExtra("avatar", avatar)
            // Android rejects startActivity from a context that is not an Activity, such as the
            // Application, unless FLAG_ACTIVITY_NEW_TASK is set.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

    private lateinit var binding: ChatActivityBinding
    private lateinit var adapter: ChatAdapter
    /**
     * viewModels() keeps the same ChatViewModel across configuration changes, so it outlives a
     * rotation that recreates this activity.
     */
    val viewModel: ChatViewModel by viewModels()

    /** uid of the peer; MessageRepository compares incoming messages with it. */
    var identify: String = ""
    /**
     * Starts at 0, so the first non-empty edit sends a typing notice at once.
     */
    private var lastTypingTime = 0L
    /**
     * true when rebuilt from saved state, so sendOpening does not send the opening messages a
     * second time.
     */
    private var restored = false

    /**
     * The long-press menu is a bit mask: every message can be deleted and only text can also be
     * copied, so a text bubble gets DELETE or COPY and a picture gets DELETE alone. The adapter
     * loses the bubble only when the deletion succeeded, and runOnUiThread keeps that on the main
     * thread whatever thread the view model answers on.
     */
    private val messageLongClick = { view: View, message: Message, _: Int ->
        val copy = if (message.data?.data_type == DataType.TEXT.value) LongClickPopWindow.COPY else 0
        LongClickPopWindow(LongClickPopWindow.DELETE or copy, ChatTextLongClickPopMenuBinding.inflate(layoutInflater)) {
            when (it) {
                LongClickPopWindow.COPY -> {
                    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText("", message.data?.content ?: ""))
                    ToastUtils.showToast(TranslateResource.getStringResources(R.string.copy_success))
                }
                LongClickPopWindow.DELETE -> viewModel.delMessage(message) { deleted ->
                    if (deleted) runOnUiThread { adapter.removeMessage(message) }
                }
            }
        }.show(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        identify = intent.getStringExtra("uid") ?: ""
        binding.tvTitle.text = intent.getStringExtra("nickname")
        adapter = ChatAdapter(messageLongClick)
        adapter.setAvatar(intent.getStringExtra("avatar") ?: "")
        // stackFromEnd keeps a short list pinned to the bottom, next to the input.
        binding.recyclerView.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reaching the top asks for the next older page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                    // Passes the number of messages already shown; canScrollVertically(-1) is
                    // false only at the very top.
                    viewModel.loadMore(adapter.itemCount)
                }
            }
        })
        binding.btnBack.setOnClickListener { finish() }
        binding.chatInput.setOnInputListener(object : ChatInput.OnInputListener {
            override fun onSend(text: String) {
                // Blank or whitespace-only text is dropped and left in the input; only sent text
                // clears it.
                if (text.isBlank()) return
                viewModel.sendText(text)
                binding.chatInput.setText("")
            }

            override fun onGift() {
                showGiftDialog()
            }
        })
        binding.chatInput.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The peer is told at most once every TYPING_INTERVAL.
            override fun afterTextChanged(s: Editable?) {
                val now = System.currentTimeMillis()
                // Example: an edit at 100000 ms with lastTypingTime 94000 sends (6000 > 5000) and
                // stores 100000; another at 103000 does not (3000); clearing all text never sends.
                if (!s.isNullOrEmpty() && now - lastTypingTime > TYPING_INTERVAL) {
                    lastTypingTime = now
                    viewModel.sendTyping()
                }
            }
        })
        // Observers are attached first, and the uid is set before any load or read call.
        observe()
        viewModel.setUid(identify)
        viewModel.loadMessageData()
        viewModel.readChat()
        // The draft is read off the main thread and applied on the main thread; an empty draft
        // leaves the input as it is.
        AppExecutors.diskIO().execute {
            val draft = viewModel.getDraft(identify)
            AppExecutors.mainThread().execute { if (draft.isNotEmpty()) binding.chatInput.setText(draft) }
        }
        restored = savedInstanceState != null
        sendOpening()
    }

    private fun observe() {
        viewModel.chatInfo.observe(this) {
            if (it?.status == Status.SUCCESS) {
                // Header data comes from the view model's _chatInfo, not from the emitted value;
                // only a SUCCESS emission updates it, so a failed load keeps the nickname from the
                // intent.
                val chatInfo = viewModel._chatInfo
                binding.tvTitle.text = chatInfo.nickname
                binding.tvOnline.visibility = if (chatInfo.is_online == 1) View.VISIBLE else View.GONE
                binding.dotOnline.visibility = binding.tvOnline.visibility
                adapter.setChatInfo(chatInfo)
            }
        }
        viewModel.messages.observe(this) {
            // Scrolls to the last item only for the first list; later full lists, such as older
            // pages from loadMore, replace the items without scrolling.
            val first = adapter.itemCount == 0
            adapter.setMessageList(it.toMutableList())
            if (first) binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
        viewModel.newMessage.observe(this) {
            adapter.addMessage(it)
            binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
        viewModel.updateMessage.observe(this) { adapter.updateMessage(it) }
        viewModel.messageAction.observe(this) {
            // Only a non-empty error message is shown.
            if (!it?.errorMsg.isNullOrEmpty()) ToastUtils.showToast(it?.errorMsg)
        }
    }

    /** The greeting, its picture, the accost and the dating preview the screen was opened with. */
    private fun sendOpening() {
        if (!restored) {
            // The greeting goes out through accost with the popId extra, then its picture if the
            // name is not empty; neither is repeated after a restore.
            intent.getStringExtra("hello")?.let { viewModel.accost(it, intent.getStringExtra("popId")) }
            intent.getStringExtra("helloImg")?.takeIf { it.isNotEmpty() }?.let { viewModel.sendSayHelloPhoto(it, 0, 0) }
        }
        intent.getStringExtra("accost")?.takeIf { it.isNotEmpty() }?.let {
            if (!restored) viewModel.accost(it)
            // The result is set on every creation, restored ones included, so the caller still
            // gets uid and accostPosition (-1 if absent) after a recreation.
            setResult(RESULT_OK, Intent().putExtra("uid", identify)
                .putExtra("accostPosition", intent.getIntExtra("accostPosition", -1)))
        }
        intent.getStringExtra("datingUrl")?.takeIf { it.isNotEmpty() }?.let {
            // The dating preview is started again on every creation, unlike the opening messages.
            binding.previewLayout.visibility = View.VISIBLE
            binding.previewLayout.startRemotePreviewByUrl(it, identify)
        }
    }

    private fun showGiftDialog() {
        // Each dialog callback forwards straight to the view model; the dialog is shown under the
        // tag ChatGiftDialogFragment.
        ChatGiftDialogFragment(this, binding.root)
            .setSendGiftCallBack { viewModel.sendGift(it, 1) }
            .setSendBagCallBack { bag, number -> viewModel.sendBagGift(bag, number) }
            .setDemandGiftCallBack { viewModel.demandGift(it) }
            .show(supportFragmentManager, "ChatGiftDialogFragment")
    }

    /** A tap on a failed bubble sends it again. */
    fun repeatMessage(message: Message) {
        viewModel.repeatMessage(message)
    }

    fun avatarClick() {
        // HomepageActivity takes uid as an Int, so identify must hold a number here; toInt throws
        // NumberFormatException for anything else, an empty identify included.
        startActivity(Intent(this, HomepageActivity::class.java).putExtra("uid", identify.toInt()))
    }

    // Messages that came while the chat was open are read by now.
    override fun onPause() {
        super.onPause()
        // The current input goes to addDraft whatever it holds, and onCreate reads it back through
        // getDraft.
        viewModel.addDraft(binding.chatInput.text)
        viewModel.readChat()
    }
}
