/*
 * Implements okhttpfinal's HttpCycleContext, supplying null as the HTTP task key.
 */
package com.prilavio;

import cn.finalteam.okhttpfinal.HttpCycleContext;

public class MyHttpCycleContext implements HttpCycleContext{

    @Override
    public String getHttpTaskKey() {
        return null;
    }
}
