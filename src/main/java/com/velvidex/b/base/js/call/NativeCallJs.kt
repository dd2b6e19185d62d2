package com.velvidex.b.base.js.call

import android.view.ViewGroup

/**
 * The bridge the game's scripts call. The engine host that runs them is not part of this build: it
 * hands in the view that holds the insert ads shown over the game.
 */
object NativeCallJs {
    object G5 {
        var frameLayout: ViewGroup? = null
    }
}
