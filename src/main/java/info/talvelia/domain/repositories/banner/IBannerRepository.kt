/*
 * Suspending contract for fetching the banner list, implemented by BannerRepository.
 */
package info.talvelia.domain.repositories.banner

import info.talvelia.domain.models.data.Banner

interface IBannerRepository {

    suspend fun getBanners(): List<Banner>
}
