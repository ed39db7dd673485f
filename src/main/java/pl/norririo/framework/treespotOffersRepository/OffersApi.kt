/*
 * Declares two Retrofit calls for the offers service, both keyed by a phone id and returning an
 * unparsed ResponseBody that the caller must decode.
 */
package pl.norririo.framework.treespotOffersRepository

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface OffersApi {

    @GET("discount/index-phone")
    fun getOffers(@Query("phone_id") phoneId: String): Call<ResponseBody>

    @POST("discount/use")
    fun useOffer(
        @Query("id") id: String,
        @Query("phone_id") phoneId: String,
        @Query("code") code: String,
    ): Call<ResponseBody>
}
