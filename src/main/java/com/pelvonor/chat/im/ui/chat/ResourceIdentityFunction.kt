/*
 * Maps each Resource to itself, so a mapping step built from it passes values through untouched.
 */
package com.pelvonor.chat.im.ui.chat

import androidx.arch.core.util.Function
import com.pelvonor.chat.im.vo.Resource

class ResourceIdentityFunction : Function<Resource<*>, Resource<*>> {
    override fun apply(o: Resource<*>): Resource<*> {
        return o
    }
}
