package com.pelvonor.chat.modules.index

import com.pelvonor.chat.refactor.base.withMainDispatcher
import com.pelvonor.chat.refactor.util.AssetsPreLoader
import com.pelvonor.chat.refactor.util.OtherUtil
import java.io.File

internal suspend fun IndexMatchFragment.prepareMatchEffect(asset: AssetsPreLoader.Asset) {
    OtherUtil.unzipFile(File(asset.localPath), effectDir.absolutePath)
    // Unzipping stays on the caller's dispatcher; only the videoEffect assignment moves to main.
    withMainDispatcher { videoEffect = asset }
}
