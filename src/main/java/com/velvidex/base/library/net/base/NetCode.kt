package com.velvidex.base.library.net.base

/**
 * Error codes for failures that have no server code: an empty body, or the exception a request or
 * its parsing ended with. isNetOk tells a server's success code from its error codes.
 */
enum class NetCode(val code: Int, val msg: String) {
    NullDataException(-1, "服务端返回数据为空"),
    NullPointerException(-2, "空指针异常"),
    ConnectException(-3, "网络连接失败"),
    UnknownHostException(-4, "无法解析服务器地址"),
    InterruptedException(-5, "请求被中断"),
    SocketTimeoutException(-6, "网络请求超时"),
    JsonSyntaxException(-7, "数据格式错误"),
    JsonParseException(-8, "数据解析失败"),
    JSONException(-9, "JSON解析失败"),
    Default(-10, "未知错误");

    companion object {
        const val OK = 200

        @JvmStatic
        fun isNetOk(code: Int): Boolean = code == OK
    }
}
