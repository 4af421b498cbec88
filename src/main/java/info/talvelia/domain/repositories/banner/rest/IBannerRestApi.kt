/*
 * Suspending banner fetch that BannerRepository delegates to and BannerRestApi implements.
 */
package info.talvelia.domain.repositories.banner.rest

import info.talvelia.domain.models.data.Banner

interface IBannerRestApi {

    suspend fun getBanners(): List<Banner>
}
