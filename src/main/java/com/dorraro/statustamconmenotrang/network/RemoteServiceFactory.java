package com.dorraro.statustamconmenotrang.network;

import com.dorraro.statustamconmenotrang.Utils.ApiConfig;

import java.util.Map;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class RemoteServiceFactory {

    /**
     * The endpoint is read at each call: ApiConfig.baseUrl, or mirrorUrl when main is false.
     * ApiConfig.defaultHeaders go with every request.
     */
    public static RemoteService getService(boolean main) {
        return new RestAdapter.Builder()
                .setEndpoint(main ? ApiConfig.baseUrl : ApiConfig.mirrorUrl)
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        for (Map.Entry<String, String> header : ApiConfig.defaultHeaders.entrySet()) {
                            request.addHeader(header.getKey(), header.getValue());
                        }
                    }
                })
                .build()
                .create(RemoteService.class);
    }
}
