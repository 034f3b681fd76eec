/*
 * An AppCompatEditText with small helpers for the withdraw forms: the plain input text and a
 * one-method change callback.
 */
package com.pelvonor.chat.modules.me.withdraw

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText

/**
 * An input field of the withdraw and real-name forms; getInputText drops the spaces that
 * autoBlank inserts for reading.
 */
class MyEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    fun getInput(): EditText = this

    /**
     * Every plain space is removed, so "6222 0200 1234" gives "622202001234".
     */
    fun getInputText(): String = text.toString().replace(" ", "")

    fun setOnTextChange(onTextChange: OnTextChange) {
        // Each call adds another watcher and keeps the earlier ones, so calling it twice reports
        // every change twice.
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onTextChange.onTextChange(s.toString(), start, before, count)
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }
}
