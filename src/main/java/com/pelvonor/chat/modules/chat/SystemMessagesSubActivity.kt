package com.pelvonor.chat.modules.chat

import android.view.View
import com.pelvonor.chat.databinding.ActivitySystemMessagesSubBinding

/**
 * The messages of one kind of notice: "type" names the kind, "type_name" is the title.
 */
class SystemMessagesSubActivity : SystemMessagesActivity() {

    override val type: String
        get() = intent.getStringExtra("type") ?: ""

    override fun setContent() {
        val binding = ActivitySystemMessagesSubBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backBtn.setOnClickListener { finish() }
        binding.title.text = intent.getStringExtra("type_name")
        binding.rightBtn.visibility = View.GONE
        recyclerView = binding.recyclerView
        refreshLayout = binding.refreshLayout
    }
}
