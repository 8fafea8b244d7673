// Stand-in for okhttpfinal's HttpCycleContext (the library is not served): the request's owner.
package cn.finalteam.okhttpfinal;

public interface HttpCycleContext {
    String getHttpTaskKey();
}
