/*
 * Shows a searchable list of country entries grouped under index headers and hands the tapped
 * entry back to the caller. onCreate builds the views, then initData starts the first load. Each
 * change to the search text reloads the list on the default dispatcher through LocaleUtil, and
 * only the newest load replaces countryCodeList and refreshes the adapter. Choosing a value on the
 * navigation bar scrolls to the first entry with that indicator, and a row tap finishes the
 * activity with RESULT_OK and the entry's names as extras.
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
import com.pelvonor.chat.refactor.base.launchWithMainDispatcher
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.base.withDefaultDispatcher
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.databinding.ActivityLocaleSelectorBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.CountryCodeList
import com.pelvonor.chat.refactor.util.LocaleUtil

class LocaleSelectorActivity2 : AppBarActivity() {

    private lateinit var binding: ActivityLocaleSelectorBinding

    /**
     * Read by the adapter, the navigation lookup and the click listener; setData clears and
     * refills it in place, on the main dispatcher.
     */
    private val countryCodeList = ArrayList<CountryCodeList.CountryCode>()
    /**
     * Incremented by every setData call so that a load can tell whether a newer one started after
     * it.
     */
    private var loadSeq = 0

    companion object {
        /**
         * Intent extra keys the caller reads from the result.
         */
        const val COUNTRY = "country"
        const val COUNTRY_SHORT_CODE = "country_short_code"
    }

    private inner class CountryCodeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val indicatorView = itemView.findViewById<TextView>(R.id.indicator)!!
        val countryNameView = itemView.findViewById<TextView>(R.id.countryName)!!

        init {
            // onItemClickListener is an activity property set at construction, so it is already
            // non-null when holders are created after onCreate.
            countryNameView.setOnClickListener(onItemClickListener)
        }
    }

    private inner class CountryCodeAdapter : RecyclerView.Adapter<CountryCodeHolder>() {

        private val inflater = LayoutInflater.from(this@LocaleSelectorActivity2)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryCodeHolder {
            val itemView = inflater.inflate(R.layout.country_code_list_item, parent, false)
            return CountryCodeHolder(itemView)
        }

        override fun getItemCount(): Int {
            return countryCodeList.size
        }

        override fun onBindViewHolder(holder: CountryCodeHolder, position: Int) {
            val model = countryCodeList[position]
            holder.indicatorView.text = model.indicator
            // The header shows only where the indicator differs from the previous row. For
            // example, indicators A, A, B show headers at positions 0 and 2.
            if (position == 0) {
                holder.indicatorView.visibility = View.VISIBLE
            } else {
                holder.indicatorView.visibility = if (countryCodeList[position - 1].indicator == model.indicator) View.GONE else View.VISIBLE
            }

            holder.countryNameView.text = getCountryDisplayNameByAppLanguage(model)
            holder.countryNameView.tag = position
        }

        /**
         * Matches appLanguage exactly. "zh_rTW" gives nameZhHant, while "zh" and "zh_rCN" give
         * nameZhHans. Any unlisted value, including regional variants like "vi_rVN", falls back to
         * model.name.
         */
        fun getCountryDisplayNameByAppLanguage(model: CountryCodeList.CountryCode): String {
            val language = PreferenceManager.instance.appLanguage
            return when (language) {
                "zh", "zh_rCN", "zh_rTW" -> {
                    if (PreferenceManager.instance.appLanguage.contains("TW")) {
                        model.nameZhHant
                    } else {
                        model.nameZhHans
                    }
                }
                "vi", "vn" -> model.nameVi
                "in" -> model.nameId
                "th" -> model.nameTh
                "ms" -> model.nameMs
                else -> model.name
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.locale_select)
        binding = ActivityLocaleSelectorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.DARK)
        initView()
        initData()
    }

    private fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = CountryCodeAdapter()
        binding.navigationBar.setOnNavigationListener { navigationValue ->
            launchWithMainDispatcher(this) {
                // The search runs on the default dispatcher, so it reads a copy rather than the
                // list that setData may be clearing.
                val snapshot = ArrayList(countryCodeList)
                val position = withDefaultDispatcher {
                    snapshot.indexOfFirst {
                        it.indicator == navigationValue
                    }
                }
                // indexOfFirst returns -1 when no entry has that indicator, so the list stays
                // where it is.
                if (position >= 0) {
                    binding.recyclerView.scrollToPosition(position)
                }
            }
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke starts a new load. A null text becomes a null keyword, the same
                // as the initial load.
                setData(s?.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        onClick(binding.tvCancel) {
            // Clearing the field fires onTextChanged, which reloads the list with an empty
            // keyword.
            binding.etSearch.setText("")
        }
    }

    private fun initData() {
        setData()
    }

    private fun setData(searchKeyword: String? = null) {
        val seq = ++loadSeq
        launchWithMainDispatcher(this) {
            val models = withDefaultDispatcher {
                LocaleUtil.getCountryCodeList(searchKeyword)
            }
            // Typing "a" then "ab" quickly gives seq 1 and then 2. If the "a" load finishes last,
            // 1 != loadSeq (2), so it returns without touching the list.
            if (seq != loadSeq) return@launchWithMainDispatcher
            countryCodeList.clear()
            countryCodeList.addAll(models)
            // The whole list was replaced, so the adapter is told everything changed.
            binding.recyclerView.adapter!!.notifyDataSetChanged()
        }
    }

    // The clicked view's tag holds its position in countryCodeList
    private val onItemClickListener = View.OnClickListener {
        val position = it.tag as Int
        setResult(
            RESULT_OK,
            Intent().putExtra(COUNTRY, countryCodeList[position].displayName)
                .putExtra(COUNTRY_SHORT_CODE, countryCodeList[position].shortName)
        )
        // Finishes with the result set above, using any exit transition.
        finishAfterTransition()
    }

}
