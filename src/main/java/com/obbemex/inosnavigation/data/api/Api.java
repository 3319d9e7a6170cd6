/*
 * Declares the Retrofit endpoints the app calls: a log-in, the route list, one route's points,
 * selecting a route and uploading a location fix. Four methods return a Retrofit Call to enqueue
 * or execute, while the location upload returns an RxJava Observable, which RetrofitClient's
 * RxJava2 adapter supports.
 */
package com.obbemex.inosnavigation.data.api;

import com.obbemex.inosnavigation.data.model.DriverModel;
import com.obbemex.inosnavigation.data.model.RouteModel;
import com.obbemex.inosnavigation.data.model.SelectedRouteModel;
import com.obbemex.inosnavigation.data.model.locationModel.RequestLocationModel;
import com.obbemex.inosnavigation.data.model.locationModel.ResponseLocationModel;
import com.obbemex.inosnavigation.data.model.points.PointsModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The app's REST API. Every call but login carries the token from TokenShared.
 */
public interface Api {
    /**
     * Email and password go as form fields, so the body is form-encoded rather than JSON.
     */
    @FormUrlEncoded
    @POST("login")
    Call<DriverModel> login(@Field("email") String email, @Field("password") String password);

    @GET("routes")
    Call<List<RouteModel>> getRoutes(@Header("Authorization") String token);

    /**
     * The route id is put into the path: id 42 requests routes/42/points.
     */
    @GET("routes/{id}/points")
    Call<PointsModel> getPoints(@Header("Authorization") String token, @Path("id") String id);

    /**
     * A POST with no body; the route is chosen by the id in the path alone.
     */
    @POST("routes/{id}/select")
    Call<SelectedRouteModel> sendSelectedRoute(@Header("Authorization") String token, @Path("id") String id);

    /**
     * The Gson converter turns the body into JSON, and nothing is sent until the Observable is
     * subscribed.
     */
    @POST("location")
    Observable<ResponseLocationModel> SendCurrentLocation(@Header("Authorization") String token,
                                                          @Body RequestLocationModel location);
}
