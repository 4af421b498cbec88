/*
 * Retrofit suspend endpoint: GET banners, with the body parsed into a list of Banner.
 */
package info.talvelia.domain.repositories.banner.rest

import info.talvelia.domain.models.data.Banner

import retrofit2.http.GET

interface IBannerRestApiService {

    @GET("banners")
    suspend fun getBanners(): List<Banner>
}
