/*
 * Retrofit service for the hotfix backend. Each method POSTs its request object as the body and
 * returns a Call whose response wraps a PatchInfo.
 */
package app.hotfix;

import com.cytavel.hotfix.entity.PatchInfo;
import com.cytavel.hotfix.server.req.CheckHotFixReq;
import com.cytavel.hotfix.server.req.UpdateHotFixReq;
import com.cytavel.networking.http.core.HiResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PatchApi {
    @POST("hotfix/update")
    @NotNull
    Call<HiResponse<PatchInfo>> updatePatch(@Body @NotNull UpdateHotFixReq req);


    @POST("hotfix/check")
    @NotNull
    Call<HiResponse<PatchInfo>> checkPatch(@Body @NotNull CheckHotFixReq req);


}
