package com.velvidex.b.base.tool

/** Builds styled text into a TextView (AndroidUtilCode's SpanUtils). */
typealias SpanUtils = com.blankj.utilcode.util.SpanUtils
