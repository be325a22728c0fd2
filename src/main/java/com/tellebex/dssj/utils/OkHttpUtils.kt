/*
 * Posts JSON bodies through one shared OkHttpClient; calls run on OkHttp's threads and every
 * outcome is handed back through the main-thread handler, so callbacks may touch views.
 */
package com.tellebex.dssj.utils

import android.os.Handler
import android.os.Looper
import okhttp3.*
import org.json.JSONObject
import java.io.IOException

/** A JSON answer goes to onSuccess whatever its status, the rest to onError, on the main thread. */
class OkHttpUtils private constructor() {

    companion object {
        private val utils = OkHttpUtils()

        fun getInstance() = utils
    }

    private val client = OkHttpClient()
    private val handler = Handler(Looper.getMainLooper())

    fun postJson(url: String, json: String, callBack: HttpCallBack) {
        val body = RequestBody.create(MediaType.get("application/json"), json)
        client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) { handler.post { callBack.onError(e.message) } }

            override fun onResponse(call: Call, response: Response) {
                val text = response.body()?.string()
                // Only a 2xx answer whose body parses as a JSON object succeeds, and runCatching
                // also covers a null body. Example: 200 with ok gives onError("200 ok"); 404 with
                // an empty body gives "404 " with a trailing space.
                val data = if (response.isSuccessful) runCatching { JSONObject(text) }.getOrNull() else null
                handler.post { if (data != null) callBack.onSuccess(data) else callBack.onError("${response.code()} $text") }
            }
        })
    }

    abstract class HttpCallBack {

        abstract fun onSuccess(data: JSONObject)

        abstract fun onError(msg: String?)
    }
}
