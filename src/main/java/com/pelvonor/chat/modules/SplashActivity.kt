/*
 * Concrete startup screen that only supplies its layout, inflated through view binding.
 */
package com.pelvonor.chat.modules

import com.pelvonor.chat.databinding.SplashActivityBinding

class SplashActivity : BaseSplashActivity() {
    override fun showHandler() {
        val binding = SplashActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
