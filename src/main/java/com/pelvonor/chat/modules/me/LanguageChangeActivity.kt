/*
 * Lets the user pick an app language from four fixed options or the system default, keeping the
 * choice in fields until the OK button in the app bar saves it. Each option's click sets the
 * language code, the country code and the system-language flag, then setCheckState redraws the
 * check icons. On OK the choice is written to PreferenceManager and applied through LanguageUtil.
 * If the saved language differs from the one at open, the app restarts at SplashActivity;
 * otherwise the screen just closes.
 */
package com.pelvonor.chat.modules.me

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Process
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ActivityLanguageChangeBinding
import com.pelvonor.chat.modules.SplashActivity
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.util.LanguageUtil
import com.pelvonor.chat.refactor.util.LocaleUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.resToColor
import com.pelvonor.chat.utils.resToString
import java.util.Locale
import kotlin.system.exitProcess

class LanguageChangeActivity : AppBarActivity() {

    //当前选择的语言代码
    private var curLanguage = PreferenceManager.getInstance().appLanguage
    /**
     * Language saved when the screen opened; on OK it is compared with the new value to choose
     * between a restart and a plain finish.
     */
    private var lastSelectLanguage = PreferenceManager.getInstance().appLanguage

    //语言对应的国家代号
    private var curCountryShortCode = PreferenceManager.getInstance().curCountryShortCode
    private var binding: ActivityLanguageChangeBinding? = null
    private lateinit var config: Configuration
    private lateinit var dm: DisplayMetrics

    //是否正在使用系统语言
    private var isUseSystemLanguage = PreferenceManager.getInstance().useSystemLanguage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLanguageChangeBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        val resources = resources
        dm = resources.displayMetrics
        config = resources.configuration

        title = TranslateResource.getStringResources(R.string.select_language)
        // The first check state comes from the preference values read into the fields at
        // construction.
        setCheckState()

        val rightView = TextView(this)
        rightView.text = resToString(R.string.ok)
        rightView.setTextColor(resToColor(R.color.gray_3))
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
        // Preferences are written before changeAppLanguage and before the comparison below, which
        // reads appLanguage back from PreferenceManager.
        rightView.onClick {
            PreferenceManager.getInstance().useSystemLanguage = isUseSystemLanguage
            PreferenceManager.getInstance().curCountryShortCode = curCountryShortCode
            PreferenceManager.getInstance().appLanguage = curLanguage
            LanguageUtil.changeAppLanguage(this, curLanguage)
            // Example: opened with "en" and "vi" picked, so restart. If "en" is picked again, or
            // the system default resolves to "en", finish is called, though the system flag is
            // still saved.
            if (lastSelectLanguage != PreferenceManager.getInstance().appLanguage) {
                restartApplication()
            } else {
                finish()
            }
        }

        setExtraButtonLayout(rightView)

        // Each fixed option clears the system-language flag and sets a language code plus a
        // country code; nothing is applied until OK.
        binding?.tvEn?.onClick {
            isUseSystemLanguage = false
            curLanguage = "en"
            curCountryShortCode = "US"
            setCheckState()
        }
        binding?.tvZhTW?.onClick {
            isUseSystemLanguage = false
            curLanguage = "zh_rTW"
            curCountryShortCode = "TW"
            setCheckState()
        }
        binding?.tvVi?.onClick {
            isUseSystemLanguage = false
            curLanguage = "vi"
            curCountryShortCode = "VI"
            setCheckState()
        }
        binding?.tvHi?.onClick {
            isUseSystemLanguage = false
            curLanguage = "hi"
            curCountryShortCode = "HI"
            setCheckState()
        }

        // System default uses the device locale's language code, so curLanguage may be a language
        // outside the four listed, and LocaleUtil supplies the country code.
        binding?.tvDefault?.onClick {
            isUseSystemLanguage = true
            curLanguage = Locale.getDefault().language
            curCountryShortCode = LocaleUtil.getCountryShortCodeByLanguage(Locale.getDefault().language)
            setCheckState()
        }
    }

    /**
     * Checks the default row when isUseSystemLanguage is true, otherwise the row whose code equals
     * curLanguage. If no code matches, every row shows unchecked. Each call also writes
     * curCountryShortCode to PreferenceManager before OK is pressed.
     */
    private fun setCheckState() {
        PreferenceManager.getInstance().curCountryShortCode = curCountryShortCode
        if (isUseSystemLanguage) {
            binding?.ivDefaultCheck?.setImageResource(R.drawable.icon_check_on_blue)
            binding?.ivEnCheck?.setImageResource(R.drawable.icon_check_off)
            binding?.ivZhTWCheck?.setImageResource(R.drawable.icon_check_off)
            binding?.ivViCheck?.setImageResource(R.drawable.icon_check_off)
            binding?.ivHiCheck?.setImageResource(R.drawable.icon_check_off)
        } else {
            binding?.ivDefaultCheck?.setImageResource(R.drawable.icon_check_off)
            binding?.ivEnCheck?.setImageResource(if ("en" == curLanguage) R.drawable.icon_check_on_blue else R.drawable.icon_check_off)
            binding?.ivZhTWCheck?.setImageResource(if ("zh_rTW" == curLanguage) R.drawable.icon_check_on_blue else R.drawable.icon_check_off)
            binding?.ivViCheck?.setImageResource(if ("vi" == curLanguage) R.drawable.icon_check_on_blue else R.drawable.icon_check_off)
            binding?.ivHiCheck?.setImageResource(if ("hi" == curLanguage) R.drawable.icon_check_on_blue else R.drawable.icon_check_off)
        }
    }

    /**
     * 重启应用：启动 SplashActivity 并结束当前进程
     */
    private fun restartApplication() {
        val intent = Intent(this, SplashActivity::class.java)
        // CLEAR_TASK together with NEW_TASK drops the existing activity stack, so the splash
        // screen starts in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)

        // Ending the process after starting the splash screen means the new language is loaded by
        // a new process; exitProcess follows as a second exit call.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
