package app.hotfix

import app.json.JsonProvider
import com.cytavel.hotfix.core.HotfixManager
import com.cytavel.hotfix.entity.PatchInfo
import com.cytavel.hotfix.server.req.CheckHotFixReq
import com.cytavel.hotfix.server.req.UpdateHotFixReq
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.HttpProvider
import com.cytavel.networking.http.core.RetrofitFactory
import com.tencent.tinker.lib.util.a
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * 热修复包信息请求客户端
 */
object HotfixApiClient {

    private val retrofit: Retrofit by lazy {
        RetrofitFactory.createRetrofit(object : HttpProvider() {
            override fun getFlag() = Flag().apply {
                isEnabled = false
            }
        })
    }
    private val helloApiService: HelloApiService by lazy {
        retrofit.create(HelloApiService::class.java)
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
        val response = helloApiService.checkPatch(req).execute()
        if (response.isSuccessful) {
            response.body()?.let { body ->
                if (body.isSuccess) {
                    body.data.let { info ->
                        a.b("Tinker.HelloApiServer", "补丁信息获取成功: ${JsonProvider.converter.toJson(info)}")
                        return info
                    }
                }
            }
            a.c("Tinker.HelloApiServer", "补丁信息获取失败: request = ${JsonProvider.converter.toJson(req)}\nresponse = ${response.body()}")
        } else {
            a.c("Tinker.HelloApiServer", "补丁信息Http请求异常, request = ${JsonProvider.converter.toJson(req)}\nresponse = $response")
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
        helloApiService.updatePatch(req).enqueue(UpdateCallback(req))
    }

    private class UpdateCallback(
        private val req: UpdateHotFixReq
    ) : Callback<HiResponse<PatchInfo>> {

        override fun onFailure(call: Call<HiResponse<PatchInfo>>, t: Throwable) {
            val requestStr = JsonProvider.converter.toJson(req)
            t.printStackTrace()
            a.c("Tinker.HelloApiServer", "updateHotfix Http请求异常, request = $requestStr\n$t")
        }

        override fun onResponse(call: Call<HiResponse<PatchInfo>>, response: Response<HiResponse<PatchInfo>>) {
            val body = response.body()
            if (body?.isSuccess == true) {
                a.b("Tinker.HelloApiServer", "updateHotfix成功: ${JsonProvider.converter.toJson(body.data)}")
            } else {
                a.c("Tinker.HelloApiServer", "updateHotfix失败: request = ${JsonProvider.converter.toJson(req)}\nresponse = $body")
            }
        }
    }
}
