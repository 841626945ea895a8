/*
 * Wraps the Retrofit service that uploads statistics. The injected RestAdapter builds one Serv
 * implementation, whose sendStat posts a parameter map as the request body to /stat/data.
 */
package cn.sylenix.campus.stat;

import cn.sylenix.campus.action.Action;
import cn.sylenix.campus.entity.HttpResponseWrapper;

import java.util.Map;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.POST;

public class StatAction extends Action {
    private Serv service;

    @Inject
    public StatAction(RestAdapter adapter) {
        service = adapter.create(Serv.class);
    }

    public Serv getService() {
        return service;
    }

    public interface Serv {
        @POST("/stat/data")
        HttpResponseWrapper<String> sendStat(@Body Map<String, Object> params);
    }
}
