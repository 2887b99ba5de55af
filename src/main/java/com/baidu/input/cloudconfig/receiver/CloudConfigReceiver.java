/*
 * Carries cloud config payloads from a sender to the registered handlers through an app-local
 * broadcast. sendCloudConfigBroadcast packs the raw JSON array string, the manager's name and a
 * scheduled flag into an intent. onReceive accepts only intents with the expected action and a
 * matching name. It then moves the work into an AsyncTaskRunner Callable, which optionally
 * rewrites the string through the manager's UrlProcessor, parses it, and splits the items into V1
 * objects and V2 ConfigEntry records. The V1 batch goes to a single list callback, then each V2
 * entry goes to the callback registered for its type.
 */
package com.baidu.input.cloudconfig.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.alreto.ExceptionReporter;
import app.core.global.lib.task.bolts.AsyncTaskRunner;
import cloudconfig.CloudConfigLog;
import cloudconfig.CloudConfigManager;
import cloudconfig.ConfigCallback;
import cloudconfig.ConfigEntry;
import cloudconfig.ConfigListCallback;
import cloudconfig.UrlProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main receiver. Responsible for message dispatching
 */
public class CloudConfigReceiver extends BroadcastReceiver {

    /**
     * 发送数据
     *
     * @param context      Context
     * @param configString json array
     * @param fromScheduled alarm
     */
    public static void sendCloudConfigBroadcast(
            Context context,
            final String configString,
            boolean fromScheduled
    ) {
        // The name doubles as a routing key; with no name set on the manager, nothing is sent.
        String name = CloudConfigManager.getInstance().getName();
        if (name == null) {
            return;
        }
        Intent intent = new Intent("com.baidu.input.receiver.cloudconfig");
        // Restricting the intent to this app's package keeps the broadcast from reaching other
        // apps.
        intent.setPackage(context.getPackageName());
        intent.putExtra("name", name);
        intent.putExtra("config_list_string", configString);
        intent.putExtra("from_scheduled", fromScheduled);
        context.sendBroadcast(intent);
    }

    /**
     * 入口
     *
     * @param context Context
     * @param intent  Intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Both the null intent and any other action are rejected before any extra is read.
        if (intent == null || !"com.baidu.input.receiver.cloudconfig".equals(intent.getAction())) {
            CloudConfigLog.error("非法的云控广播");
            return;
        }
        final String name = intent.getStringExtra("name");
        String myName = CloudConfigManager.getInstance().getName();
        // TextUtils.equals is null-safe, so a missing name extra matches only when the manager's
        // name is also null.
        if (!TextUtils.equals(name, myName)) {
            CloudConfigLog.error("非法的云控广播，name=" + name);
            return;
        }
        final String configListString = intent.getStringExtra("config_list_string");
        // Defaults to false when the sender omitted the flag.
        final boolean fromScheduled = intent.getBooleanExtra("from_scheduled", false);
        // Parsing and handler dispatch run in the submitted Callable, not inside onReceive, which
        // only reads the extras captured as finals.
        AsyncTaskRunner.submit(new Callable<Void>() {
            @Override
            public Void call() throws JSONException {
                UrlProcessor urlProcessor = CloudConfigManager.getInstance().getUrlProcessor();
                String processedConfigs;
                // When a UrlProcessor is set, its output fully replaces the received string before
                // parsing.
                if (urlProcessor != null) {
                    processedConfigs = urlProcessor.process(configListString);
                } else {
                    processedConfigs = configListString;
                }
                JSONArray configList;
                try {
                    configList = new JSONArray(processedConfigs);
                } catch (Exception e) {
                    ExceptionReporter.reportException(e, "com/baidu/input/cloudconfig/receiver/CloudConfigReceiver$1", "call");
                    CloudConfigLog.error("拦截器消息处理异常 " + e.getMessage());
                    configList = new JSONArray();
                }
                // 区分V1和V2配置项
                List<ConfigEntry> configsV2 = new ArrayList<ConfigEntry>();
                JSONArray configsV1 = new JSONArray();
                int size = configList.length();
                for (int i = 0; i < size; i++) {
                    // getJSONObject throws on an element that is not an object, and that
                    // JSONException leaves call() before either handler runs.
                    JSONObject configItem = configList.getJSONObject(i);
                    if (configItem == null) {
                        continue;
                    }
                    // Items are sorted by key presence: {"type":..,"payload":..} is parsed by
                    // ConfigEntry.parse; {"module":"m","payload":{..}} without type is built by
                    // hand; anything lacking payload, such as {"module":"m"}, falls through to V1.
                    if (configItem.has("type")
                            && configItem.has("payload")) {
                        try {
                            ConfigEntry config = ConfigEntry.parse(configItem);
                            if (config.isValid()) {
                                configsV2.add(config);
                            } else {
                                CloudConfigLog.error("无效的Item: " + config);
                            }
                        } catch (Exception e) {
                            ExceptionReporter.reportException(e, "com/baidu/input/cloudconfig/receiver/CloudConfigReceiver$1", "call");
                            CloudConfigLog.error("格式解析异常: " + configItem);
                        }
                    } else if (configItem.has("module")
                            && configItem.has("payload")) {
                        try {
                            // optString yields an empty string when the id or module key is
                            // absent, rather than null.
                            String id = configItem.optString("_msgdc_id_");
                            String modName = configItem.optString("module");
                            ConfigEntry.Payload payload = ConfigEntry.Payload.parse(
                                    configItem.optJSONObject("payload"));
                            // Invalid entries are only logged, so they never reach handleV2Message
                            // from this path.
                            ConfigEntry config = new ConfigEntry(id, modName, payload);
                            if (config.isValid()) {
                                configsV2.add(config);
                            } else {
                                CloudConfigLog.error("无效的Item: " + config);
                            }
                        } catch (Exception e) {
                            ExceptionReporter.reportException(e, "com/baidu/input/cloudconfig/receiver/CloudConfigReceiver$1", "call");
                            CloudConfigLog.error("格式解析异常: " + configItem);
                        }
                    } else {
                        // V1
                        configsV1.put(configItem);
                    }
                }
                // V1 items are serialized back to a string and reparsed inside handleV1Message; V1
                // is dispatched before V2.
                handleV1Message(context, configsV1.toString(), fromScheduled);
                handleV2Message(context, configsV2, fromScheduled);
                return null;
            }
        });
    }

    /**
     * 处理旧版推送
     *
     * @param context       context
     * @param configsString config
     * @param fromScheduled is alarm
     */
    public final void handleV1Message(Context context, String configsString, boolean fromScheduled) {
        try {
            // Parse or callback failures are caught here, so a V1 problem never stops the V2
            // dispatch that follows.
            JSONArray configs = new JSONArray(configsString);
            // All V1 items go to one list callback in a single call; without one they are dropped
            // with a warning.
            ConfigListCallback callback = CloudConfigManager.getInstance().getConfigListCallback();
            if (callback != null) {
                callback.onConfigListReceived(context, configs, fromScheduled);
            } else {
                CloudConfigLog.warn("未配置V1处理");
            }
        } catch (Exception e) {
            ExceptionReporter.reportException(e, "com/baidu/input/cloudconfig/receiver/CloudConfigReceiver", "handleV1Message");
            CloudConfigLog.error("V1配置项处理失败");
        }
    }

    /**
     * 处理新版共用推送
     *
     * @param context       Context
     * @param configList    List
     * @param fromScheduled boolean
     */
    public final void handleV2Message(Context context, List<ConfigEntry> configList, boolean fromScheduled) {
        for (ConfigEntry config : configList) {
            try {
                // Validity is checked again because this public method can be called with any
                // list, including null elements.
                if (config == null || !config.isValid()) {
                    CloudConfigLog.warn(
                            "无效的云控配置："
                                    + "fromScheduled=" + fromScheduled
                                    + ", config=" + (config == null ? "null" : config.toString()));
                    continue;
                }
                // The handler is looked up by the entry's type; types with no registered callback
                // are skipped with a warning.
                ConfigCallback callback = CloudConfigManager.getInstance().getConfigCallbacks().get(config.type);
                if (callback == null) {
                    CloudConfigLog.warn(
                            "不支持的云控配置，"
                                    + "fromScheduled=" + fromScheduled
                                    + ", type=" + config.type);
                    continue;
                }
                callback.onConfigReceived(context, config, fromScheduled);
            } catch (Exception e) {
                // The try sits inside the loop, so one failing entry is reported and the remaining
                // entries are still dispatched.
                ExceptionReporter.reportException(e, "com/baidu/input/cloudconfig/receiver/CloudConfigReceiver", "handleV2Message");
                CloudConfigLog.error("V2配置项处理失败: fromScheduled=" + fromScheduled + ", config=" + config);
            }
        }
    }

}
