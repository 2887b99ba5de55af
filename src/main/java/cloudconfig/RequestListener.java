package cloudconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Observer for config requests. getParams runs before every request, and an exception from it
 * cancels that request. Entries with an empty key or value are dropped, and the rest are appended
 * without URL encoding.
 */
public interface RequestListener {

    /**
     * 请求开始的回调
     * @param url                请求的Url地址
     * @param params             自定义请求参数，有可能为空
     * @param fromScheduledTask  是否是定时后台任务发起
     * */
    void onRequestStart(String url, HashMap<String, String> params, boolean fromScheduledTask);

    /**
     * 请求结束的回调
     * @param url                请求的Url地址
     * @param errorCode          若errorCode == 200，意味着请求成功；否则请求失败，返回错误码
     * @param params             自定义请求参数，有可能为空
     * @param fromScheduledTask  是否是定时后台任务发起
     * */
    void onRequestFinish(String url, int errorCode, HashMap<String, String> params, boolean fromScheduledTask);

    /**
     * 在发起请求时，通过该接口获取请求所需的参数，这些参数会拼接到Url后面
     * @param fromScheduledTask  本轮请求是否由定时后台任务发起
     * */
    Map<String, String> getParams(boolean fromScheduledTask);
}
