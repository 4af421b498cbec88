/*
 * Implements IBannerRestApi by forwarding to the api property inherited from ABaseRestApi, which
 * is parameterised with IBannerRestApiService and given the rest client.
 */
package info.talvelia.domain.repositories.banner.rest

import soft.eac.appmvptemplate.common.net.ABaseRestApi
import soft.eac.appmvptemplate.common.net.IRestClient

class BannerRestApi(restClient: IRestClient):
    ABaseRestApi<IBannerRestApiService>(restClient),
    IBannerRestApi {

    override suspend fun getBanners() = api.getBanners()
}
