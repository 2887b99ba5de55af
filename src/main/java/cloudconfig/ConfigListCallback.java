package cloudconfig;

import android.content.Context;

import org.json.JSONArray;

/**
 * 获取云端下发数据信息列表的回调接口
 * */
public interface ConfigListCallback {

    /**
     * 获取到配置信息列表的回调
     * @param context            回传当前上下文
     * @param configList         获取到的数据信息列表
     * @param fromScheduledTask  是否是定时后台任务获取的结果
     * */
    void onConfigListReceived(Context context, JSONArray configList, boolean fromScheduledTask);
}
