package com.velvidex.b.base.ad.base

/**
 * The lines of the tip toast shown when a video has loaded, each in its own colour ("#RRGGBB").
 */
class TipList : ArrayList<TipList.Tip>() {
    class Tip(val content: CharSequence, val color: String, val newline: Boolean = false)
}
