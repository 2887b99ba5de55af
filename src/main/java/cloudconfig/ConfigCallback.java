package cloudconfig;

import android.content.Context;

/**
 * Receives one parsed config entry; fromScheduledTask separates scheduled background fetches from
 * on-demand ones.
 */
public interface ConfigCallback {

    /**
     * 获取到配置信息的回调
     * @param context            回传当前上下文
     * @param config             获取到的配置信息
     * @param fromScheduledTask  是否是定时后台任务获取的结果
     * */
    void onConfigReceived(Context context, ConfigEntry config, boolean fromScheduledTask);
}
