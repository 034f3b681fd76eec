/*
 * Shows a searchable list of country calling codes and returns the tapped entry to the caller.
 * onCreate sets up the views and then loads the full list. Every change in the search field
 * reloads the list, filtered by the field's text, on a background dispatcher. Only the newest load
 * replaces countryCodeList, which the adapter reads directly. The side navigation bar scrolls to
 * the first entry with the chosen indicator, and tapping a country name returns that CountryCode
 * under RESULT_DATA with RESULT_OK.
 */
package com.pelvonor.chat.refactor.pub

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.base.launchWithMainDispatcher
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.base.withDefaultDispatcher
import com.pelvonor.chat.refactor.databinding.ActivityLocaleSelectorBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.CountryCodeList.CountryCode
import com.pelvonor.chat.refactor.util.LocaleUtil

class LocaleSelectorActivity : AppBarActivity() {

    lateinit var binding: ActivityLocaleSelectorBinding
    val countryCodeList = ArrayList<CountryCode>()
    /**
     * Each setData call takes the next number. A finished load whose number is no longer current
     * is dropped, so a slow earlier filter cannot overwrite a later one.
     */
    private var loadSeq = 0

    companion object {
        /**
         * Key under which the chosen CountryCode is put in the result Intent.
         */
        const val RESULT_DATA = "resultData"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.locale_select)
        binding = ActivityLocaleSelectorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.DARK)
        // initView must run first: it installs the adapter that setData later reaches with
        // adapter!!.
        initView()
        initData()
    }

    private fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = CountryCodeAdapter()
        // Scroll to the first country whose index letter matches the chosen one
        binding.navigationBar.setOnNavigationListener { value ->
            launchWithMainDispatcher(this) {
                // indexOfFirst gives -1 when no loaded entry has that indicator, for example after
                // filtering, so nothing scrolls.
                var position = countryCodeList.indexOfFirst { it.indicator == value }
                if (position >= 0) {
                    binding.recyclerView.scrollToPosition(position)
                }
            }
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Every edit, including clearing the field, starts a fresh filtered load.
                setData(s?.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        onClick(binding.tvCancel) {
            // Clearing the text fires onTextChanged, which reloads the list with an empty filter.
            binding.etSearch.setText("")
        }
    }

    private fun initData() {
        setData()
    }

    private fun setData(filterText: String?= null) {
        // Typing "a" then "ab" gives loads 1 and 2. If load 1 finishes last, 1 != 2 and its result
        // is discarded.
        val seq = ++loadSeq
        launchWithMainDispatcher(this) {
            var list = withDefaultDispatcher {
                LocaleUtil.getCountryCodeList(filterText)
            }
            if (seq != loadSeq) return@launchWithMainDispatcher
            // The list is replaced on the main dispatcher before notifying, so the adapter never
            // sees a half-filled list.
            countryCodeList.clear()
            countryCodeList.addAll(list)
            binding.recyclerView.adapter!!.notifyDataSetChanged()
        }
    }

    private val onItemClickListener = View.OnClickListener {
        // The tag is set in onBindViewHolder, so every name view bound by this adapter carries its
        // CountryCode.
        val countryCode = it.tag as CountryCode
        setResult(RESULT_OK, Intent().putExtra(RESULT_DATA, countryCode))
        finishAfterTransition()
    }

    private inner class CountryCodeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val indicatorView: TextView = itemView.findViewById<TextView>(R.id.indicator)!!
        val countryNameView: TextView = itemView.findViewById<TextView>(R.id.countryName)!!
        val countryCodeView: TextView = itemView.findViewById<TextView>(R.id.countryCode)!!

        init {
            // Only the country name reacts to taps, not the indicator or code views.
            countryNameView.setOnClickListener(onItemClickListener)
        }
    }

    private inner class CountryCodeAdapter: RecyclerView.Adapter<CountryCodeHolder>() {

        private val inflater = LayoutInflater.from(this@LocaleSelectorActivity)
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): CountryCodeHolder {
            return CountryCodeHolder(inflater.inflate(R.layout.country_code_list_item, parent, false))
        }

        override fun getItemCount(): Int {
            return countryCodeList.size
        }

        override fun onBindViewHolder(
            holder: CountryCodeHolder,
            position: Int
        ) {
            val data = countryCodeList[position]
            holder.indicatorView.text = data.indicator
            // The indicator acts as a group header: it shows only where it differs from the
            // previous row. For indicators A, A, B it is visible at positions 0 and 2. This relies
            // on the list arriving grouped by indicator.
            if (position == 0) {
                holder.indicatorView.visibility = View.VISIBLE
            } else {
                val previous = countryCodeList[position - 1]
                holder.indicatorView.visibility = if (previous.indicator == data.indicator) View.GONE else View.VISIBLE
            }
            holder.countryNameView.text = getCountryDisplayNameByAppLanguage(data)
            holder.countryCodeView.text = "+${data.code}"
            holder.countryNameView.tag = data
        }

        /**
         * Matches appLanguage exactly. "zh_rTW" yields nameZhHant, "zh" and "zh_rCN" yield
         * nameZhHans, and any unlisted value falls back to name.
         */
        fun getCountryDisplayNameByAppLanguage(model: CountryCode): String? {
            val appLanguage = PreferenceManager.getInstance().appLanguage
            return when (appLanguage) {
                "zh", "zh_rCN", "zh_rTW" ->
                    if (PreferenceManager.getInstance().appLanguage.contains("TW")) {
                        model.nameZhHant
                    } else {
                        model.nameZhHans
                    }
                "vi", "vn" -> model.nameVi
                "ms" -> model.nameMs
                "th" -> model.nameTh
                "in" -> model.nameId
                else -> model.name
            }
        }
    }

}
