/*
 * Serves banners by delegating each request straight to the injected rest API, with no caching or
 * mapping.
 */
package info.talvelia.domain.repositories.banner

import info.talvelia.domain.models.data.Banner
import info.talvelia.domain.repositories.banner.rest.IBannerRestApi

class BannerRepository(val api: IBannerRestApi): IBannerRepository {

    override suspend fun getBanners(): List<Banner> = api.getBanners()
}
