// Stand-in for okhttpfinal's RequestParams (the library is not served): holds a JSON body.
package cn.finalteam.okhttpfinal;

import com.alibaba.fastjson.JSONObject;

public class RequestParams {
    final HttpCycleContext httpCycleContext;
    String json = "{}";

    public RequestParams(HttpCycleContext httpCycleContext) {
        this.httpCycleContext = httpCycleContext;
    }

    public void applicationJson(JSONObject json) {
        this.json = json.toJSONString();
    }
}
