/*
 * Builds a Retrofit whose RxJava2 call adapter lets RxRectApi methods return observables. It
 * reuses RestClient's header-adding client with an empty eTag, so no If-None-Match header is sent.
 * A new Retrofit and client are built on every call, using the server held in
 * Common.mCurrentServer at that moment.
 */
package com.taltevan.app.networkings.observables;

import com.taltevan.app.networkings.RestClient;
import com.taltevan.app.utils.Common;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Rx Rect Api Client*/
public class RxRestClient {

    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
            .baseUrl(Common.mCurrentServer)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(RestClient.getHttpClient("").build())
            .build();
    }

}
