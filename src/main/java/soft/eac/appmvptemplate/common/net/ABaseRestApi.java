package soft.eac.appmvptemplate.common.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A REST source over the service S that the client builds; S is read from the subclass's
 * declaration (class UserRestApi extends ABaseRestApi&lt;IUserRestService&gt;).
 */
public abstract class ABaseRestApi<S> implements IRestApi {
    private final S api;

    @SuppressWarnings("unchecked")
    public ABaseRestApi(IRestClient restClient) {
        Class<?> type = getClass();
        Type superType = type.getGenericSuperclass();
        while (!(superType instanceof ParameterizedType && ((ParameterizedType) superType).getRawType() == ABaseRestApi.class)) {
            type = type.getSuperclass();
            superType = type.getGenericSuperclass();
        }
        Type service = ((ParameterizedType) superType).getActualTypeArguments()[0];
        api = restClient.createService((Class<S>) service);
    }

    public S getApi() {
        return api;
    }
}
