/*
 * Declares two Retrofit PUT requests that send the token in a header named token. Each method
 * returns a Call that does nothing until it is executed or enqueued.
 */
package info.talvelia.domain.repositories.auth.token.rest;

import info.talvelia.domain.models.rest.RefreshTokenResponse;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface ITokenApiService {

    @PUT(value = "auth/token/activate")
    Call<Unit> activateToken(@Header("token") String token);

    /**
     * The refresh reply is read as RefreshTokenResponse, while activation expects no body, typed
     * as Unit.
     */
    @PUT(value = "auth/refresh/token")
    Call<RefreshTokenResponse> refreshToken(@Header("token") String token);

}
