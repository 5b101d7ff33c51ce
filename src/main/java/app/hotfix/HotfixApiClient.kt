/*
 * Requests patch information from the hotfix server through a lazily built Retrofit service. Both
 * requests are filled from HotfixManager.config.appProps plus the given release id, so that config
 * must be ready before either call. fetchPatchInfo runs synchronously and hands the patch data
 * back to its caller. requestUpdate is fire-and-forget: its result is only logged by
 * UpdateCallback.
 */
package app.hotfix

import app.json.JsonProvider
import com.cytavel.hotfix.core.HotfixManager
import com.cytavel.hotfix.entity.PatchInfo
import com.cytavel.hotfix.server.req.CheckHotFixReq
import com.cytavel.hotfix.server.req.UpdateHotFixReq
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.HttpProvider
import com.cytavel.networking.http.core.RetrofitFactory
import com.tencent.tinker.lib.util.TinkerLog
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * 热修复包信息请求客户端
 */
object HotfixApiClient {

    /**
     * Built on first use from an HttpProvider whose Flag is set disabled; helloApiService depends
     * on it, so neither exists until the first request.
     */
    private val retrofit: Retrofit by lazy {
        RetrofitFactory.createRetrofit(object : HttpProvider() {
            override fun getFlag() = Flag().apply {
                setEnabled(false)
            }
        })
    }
    private val helloApiService: PatchApi by lazy {
        retrofit.create(PatchApi::class.java)
    }

    /**
     * 获取补丁信息
     *
     * @param releaseId Release包的ID
     */
    @Throws(IOException::class)
    fun fetchPatchInfo(releaseId: String): PatchInfo? {
        val appProps = HotfixManager.config.appProps
        val req = CheckHotFixReq(
            channel = appProps.channel,
            releaseId = releaseId,
            imei = appProps.imei,
            buildCode = appProps.buildCode,
            userGuid = appProps.userId,
            projectId = appProps.systemCode
        )
        // execute() blocks the calling thread, and a network failure surfaces as the declared
        // IOException.
        val response = helloApiService.checkPatch(req).execute()
        if (response.isSuccessful) {
            response.body()?.let { body ->
                if (body.isSuccess) {
                    body.data.let { info ->
                        TinkerLog.i("Tinker.HelloApiServer", "补丁信息获取成功: ${JsonProvider.getConverter().toJson(info)}")
                        // Returned only when the HTTP status is successful and the body reports
                        // isSuccess; every other path logs and falls through to null.
                        return info
                    }
                }
            }
            // Reached when the HTTP call succeeded but the body was missing or reported failure.
            TinkerLog.w("Tinker.HelloApiServer", "补丁信息获取失败: request = ${JsonProvider.getConverter().toJson(req)}\nresponse = ${response.body()}")
        } else {
            TinkerLog.w("Tinker.HelloApiServer", "补丁信息Http请求异常, request = ${JsonProvider.getConverter().toJson(req)}\nresponse = $response")
        }
        return null
    }

    /**
     * 更新补丁版本
     */
    fun requestUpdate(releaseId: String) {
        val appProps = HotfixManager.config.appProps
        val req = UpdateHotFixReq(
            appProps.channel,
            releaseId,
            appProps.imei,
            appProps.buildCode,
            appProps.userId,
            appProps.systemCode
        )
        // enqueue returns immediately; the outcome arrives later in UpdateCallback and is never
        // reported back to the caller.
        helloApiService.updatePatch(req).enqueue(UpdateCallback(req))
    }

    private class UpdateCallback(
        private val req: UpdateHotFixReq
    ) : Callback<HiResponse<PatchInfo>> {

        override fun onFailure(call: Call<HiResponse<PatchInfo>>, t: Throwable) {
            val requestStr = JsonProvider.getConverter().toJson(req)
            t.printStackTrace()
            TinkerLog.w("Tinker.HelloApiServer", "updateHotfix Http请求异常, request = $requestStr\n$t")
        }

        override fun onResponse(call: Call<HiResponse<PatchInfo>>, response: Response<HiResponse<PatchInfo>>) {
            val body = response.body()
            // A non-successful HTTP status leaves body() null, so it lands in the failure branch
            // along with server-side failures.
            if (body?.isSuccess == true) {
                TinkerLog.i("Tinker.HelloApiServer", "updateHotfix成功: ${JsonProvider.getConverter().toJson(body.data)}")
            } else {
                TinkerLog.w("Tinker.HelloApiServer", "updateHotfix失败: request = ${JsonProvider.getConverter().toJson(req)}\nresponse = $body")
            }
        }
    }
}
