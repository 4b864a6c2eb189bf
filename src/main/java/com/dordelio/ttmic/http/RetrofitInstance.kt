/*
 * Singleton that supplies the Api service class and base URL to RetrofitFactory.
 */
package com.dordelio.ttmic.http

import per.aniao.baselib.http.RetrofitFactory

object RetrofitInstance : RetrofitFactory<Api>() {

    override fun getServiceClass(): Class<Api> {
        return Api::class.java
    }

    override fun baseUrl(): String {
        // The JVM property ttmic.base.url overrides the built-in default.
        return System.getProperty("ttmic.base.url", "https://api.backend.example")
    }

}
