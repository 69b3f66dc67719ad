/*
 * Declares two generic Retrofit calls, one POST and one GET, that take their parameters as a
 * string map and return an RxJava Observable of any type T.
 */
package com.welbetia.network;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface APIService {
    /**
     * Post方式请求
     */
    @POST("{path}")
    <T> Observable<T> requestByPOST(@FieldMap Map<String, String> map);

    /**
     * Get方式请求
     */
    @GET("{path}")
    <T> Observable<T> requestByGET(@QueryMap Map<String, String> map);
}
