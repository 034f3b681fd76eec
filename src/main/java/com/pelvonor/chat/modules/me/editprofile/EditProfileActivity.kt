/*
 * Loads the user's own profile from the user-info endpoint and shows it, and lets single fields be
 * edited in dialogs. Each edit posts one key/value pair to user/set, and on success reloads the
 * whole profile, so the screen shows what the server stored rather than what was typed. The avatar
 * grid is run by DraggablePresenterImpl, which gets loadData and saveAvatarOrder as callbacks.
 * userInfo keeps the last loaded user and is read only by the birthday picker for its starting
 * date.
 */
package com.pelvonor.chat.modules.me.editprofile

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.alibaba.fastjson.JSON
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.customview.dragsquareimage.DraggablePresenterImpl
import com.pelvonor.chat.databinding.ActivityEditProfileBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.ApiUtils

/**
 * The user's own profile: the avatar squares (add, change, delete, reorder by dragging) and the
 * nickname, birthday, sign and introduction, each stored through user/set.
 */
class EditProfileActivity : BaseActivity() {

    private lateinit var binding: ActivityEditProfileBinding
    private lateinit var presenter: DraggablePresenterImpl
    private var userInfo: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.title.text = TranslateResource.getStringResources(R.string.edit_profile)
        binding.backBtn.setOnClickListener { onBackPressed() }
        // Rows whose fields this screen does not edit.
        listOf(binding.detailHeight, binding.detailWeight, binding.detailLove, binding.detailMate, binding.detailMateRequire,
            binding.tag, binding.rvTagList, binding.roomBackground, binding.game).forEach { it.visibility = View.GONE }
        // The presenter is handed loadData and saveAvatarOrder as callbacks, so it can trigger a
        // reload or an order save after it changes the avatar squares.
        presenter = DraggablePresenterImpl(this, binding.draggableSquareView, { loadData() }, { saveAvatarOrder() })
        binding.nickname.setOnClickListener { editText("nickname", binding.tvNickname.text.toString()) }
        binding.sign.setOnClickListener { editText("sign", binding.tvSign.text.toString()) }
        binding.introduction.setOnClickListener { editText("introduction", binding.tvIntroduction.text.toString()) }
        binding.birthday.setOnClickListener { editBirthday() }
        // The first load; every later refresh of the fields comes from a successful save or from
        // the presenter's reload callback.
        loadData()
    }

    private fun loadData() {
        val request = JsonObjectRequest(
            ApiUtils.getApiUserInfo("nickname|gender|birthday|sign|introduction|province|city|avatar|avatar_list"), null,
            { response ->
                if (!MySingleton.showErrorCode(this, response)) {
                    // When showErrorCode returns true, it has already shown the server error and
                    // the fields keep their previous values.
                    setData(JSON.parseObject(response.toString(), User::class.java))
                }
            }) { error -> MySingleton.showVolleyError(this, error) }
        // A 5000 ms timeout, 3 retries and a backoff multiplier of 1, so each retry waits the same
        // 5 seconds.
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(request)
    }

    private fun setData(user: User) {
        userInfo = user
        // A null avatar_list becomes an empty list, so the presenter is cleared instead of keeping
        // images from an earlier load.
        presenter.setImages(user.avatar_list ?: ArrayList())
        binding.noAvatarText.visibility = if (user.avatar_list.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.rivAvatar.visibility = View.GONE
        binding.tvNickname.text = user.nickname
        // Only gender 2 shows as female; any other value, 0 included, shows as male.
        binding.tvGender.text = TranslateResource.getStringResources(if (user.gender == 2) R.string.gender_female else R.string.gender_male)
        // birthday is a yyyyMMdd number, 0 while unset.
        binding.tvBirthday.text = if (user.birthday > 0) String.format("%04d-%02d-%02d", user.birthday / 10000, user.birthday / 100 % 100, user.birthday % 100) else ""
        // listOfNotNull drops a missing province or city; if both are null, the text is empty.
        binding.tvCity.text = listOfNotNull(user.province, user.city).joinToString(" ")
        binding.tvSign.text = user.sign
        binding.tvIntroduction.text = user.introduction
    }

    /**
     * The dialog starts with the current text; the result is trimmed before save, so a value of
     * only spaces is sent as empty.
     */
    private fun editText(key: String, value: String) {
        val editText = EditText(this)
        editText.setText(value)
        AlertDialog.Builder(this)
            .setView(editText)
            .setPositiveButton(TranslateResource.getStringResources(R.string.save)) { _, _ -> save(key, editText.text.toString().trim()) }
            .setNegativeButton(TranslateResource.getStringResources(R.string.cancel), null)
            .show()
    }

    private fun editBirthday() {
        val birthday = userInfo?.birthday ?: 0
        val year = if (birthday > 0) birthday / 10000 else 2000
        // DatePickerDialog months are 0-based, so March (03) is passed as 2; an unset birthday
        // opens the picker at 1 January 2000.
        val month = if (birthday > 0) birthday / 100 % 100 - 1 else 0
        val day = if (birthday > 0) birthday % 100 else 1
        // m + 1 turns the month back to 1-based, so 7 March 1995 is sent as the string "19950307",
        // the same form setData decodes.
        DatePickerDialog(this, { _, y, m, d -> save("birthday", String.format("%04d%02d%02d", y, m + 1, d)) }, year, month, day).show()
    }

    private fun save(key: String, value: String) {
        // An empty nickname is never sent; the other keys may be cleared with an empty value.
        if (value.isEmpty() && key == "nickname") return
        // On success the shared user cache is refreshed first and this screen then reloads from
        // the server; on failure nothing here changes.
        post(this, "user/set").addParam("key", key).addParam("value", value).start {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                UserHelper.getInstance().refreshUserInfo()
                loadData()
            }
        }
    }

    /**
     * Stores the avatars in the order the squares now show.
     */
    private fun saveAvatarOrder() {
        val photos = binding.draggableSquareView.photos
        // photos is read by index up to size(), and mapNotNull skips empty slots and photos
        // without a filename, so only real files are listed.
        val filenames = (0 until photos.size()).mapNotNull { photos.get(it)?.filename }
        // Filenames are joined in display order, such as "a.jpg|b.jpg"; the response is not
        // checked and the screen is not reloaded.
        post(this, "avatar/create").addParam("avatars", filenames.joinToString("|")).start()
    }
}
