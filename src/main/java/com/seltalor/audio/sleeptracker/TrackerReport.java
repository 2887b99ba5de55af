/*
 * Holds the results of one tracked night and fills part of them from a report JSON string.
 * initFromJsonStr keeps the raw text, then reads the OSAHS count, the snore duration, the sleep
 * curve and the snore and OSAHS display spans; the other fields are not read from the JSON here.
 * parseRiskLevelAndOsahsCountPerHour derives the hourly rate and the risk level from osahsCount
 * and sleepDuration, so it must run after both are set. AudioClipUtil later fills each display
 * span's clip path.
 */
package com.seltalor.audio.sleeptracker;

import com.seltalor.audio.sleeptracker.recorder.callback.SleepTrackerAudioClip;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.alreto.ExceptionReporter;

public class TrackerReport {
    public String allNightFilePath;
    public float deepSleepDuration;
    public int osahsCount;
    public float osahsCountPerHour;
    public float snoreDuration;
    public float sleepDuration;
    public int score;                                       //"得分"。

    public String originalReportJson;                       //构造时的JSON字符串。

    public Date startRecordTime;                            //开始录音时间：1970.0.0 0:00
    public Date startSleepTime;                             //开始睡眠时间：1970.0.0 0:00
    public Date wakeTime;                                   //醒来时间：1970.0.0 0:00
    public long startRecordTimeL;                              //开始录音时间：1970.0.0 0:00
    public long startSleepTimeL;                               //开始睡眠时间：1970.0.0 0:00
    public long wakeTimeL;                                     //醒来时间：1970.0.0 0:00
    public SleepTrackerAudioClip[] voiceList;                    //声音文件的路径。
    public ArrayList<SnoreStruct> snoreShowList;              //打鼾文件的路径。
    public ArrayList<SnoreStruct> osahsShowList;              //OSAHS文件的路径。
    public float avgDB;                                     //平均分贝数。
    public float maxDB;                                     //最大分贝数。

    public ArrayList<SleepStage> sleepStageList;              //睡眠阶段。

    public OsahsRiskLevel osahsRiskLevel;                   //OSAHS风险等级。
    public double[] curves;                                 //睡眠曲线数据。
    public double awakeTime;                                //清醒时间长度。

    /**
     * Fields start at Java defaults; initFromJsonStr fills only the parsed ones.
     */
    public TrackerReport(){}

    private void parseOtherParams(JSONObject curObject) {
        // Missing keys give 0, and a missing sleep_curve gives an empty array, so curves is
        // non-null once this runs.
        osahsCount = curObject.optInt("osahs_count");
        snoreDuration = (float) curObject.optDouble("snore_duration", 0);
        JSONArray curve = curObject.optJSONArray("sleep_curve");
        curves = new double[curve == null ? 0 : curve.length()];
        for (int i = 0; i < curves.length; i++) {
            // optDouble gives NaN for an entry that is not a number.
            curves[i] = curve.optDouble(i);
        }
    }

    private void parseSnoreShowList(JSONObject curObject) {
        snoreShowList = parseShowList(curObject.optJSONArray("snore_show"));
    }

    private void parseOsahsShowList(JSONObject curObject) {
        osahsShowList = parseShowList(curObject.optJSONArray("osahs_show"));
    }

    // Each entry holds the span's beginTs and endTs; its clipPath is set once the clip is cut.
    private static ArrayList<SnoreStruct> parseShowList(JSONArray list) {
        ArrayList<SnoreStruct> result = new ArrayList<>();
        // Checking list inside the loop condition turns a missing array into an empty list.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            SnoreStruct snore = new SnoreStruct();
            snore.ts = new TsStruct();
            // Timestamps are narrowed from double to float, and a missing key gives 0.
            snore.ts.beginTs = (float) item.optDouble("beginTs", 0);
            snore.ts.endTs = (float) item.optDouble("endTs", 0);
            result.add(snore);
        }
        return result;
    }

    public void initFromJsonStr(String jsonStr) {
        // Stored before parsing, so the raw text survives even when parsing fails.
        originalReportJson = jsonStr;
        try {
            JSONObject curObject = new JSONObject(jsonStr);
            // If the text is not valid JSON, the constructor throws before any step runs, and the
            // catch leaves every parsed field at its earlier value.
            parseOtherParams(curObject);
            parseSnoreShowList(curObject);
            parseOsahsShowList(curObject);
        } catch (JSONException e) {
            ExceptionReporter.reportException(e, "com/seltalor/audio/sleeptracker/TrackerReport", "initFromJsonStr");
        }
    }

    /**
     * Events per hour of sleep (sleepDuration is in seconds), graded by the usual apnea-hypopnea
     * bands: under 5 normal, under 15 slight, under 30 medium, else serious.
     */
    public void parseRiskLevelAndOsahsCountPerHour(){
        // For example, 40 events over 28800 s is 8 hours, or 5 per hour. That is not under 5, so
        // the level is SLIGHT. A zero or negative sleepDuration gives a rate of 0 and NORMAL
        // rather than a division by zero.
        float sleepHours = sleepDuration / 3600;
        osahsCountPerHour = sleepHours > 0 ? osahsCount / sleepHours : 0;
        if (osahsCountPerHour < 5) {
            osahsRiskLevel = OsahsRiskLevel.NORMAL;
        } else if (osahsCountPerHour < 15) {
            osahsRiskLevel = OsahsRiskLevel.SLIGHT;
        } else if (osahsCountPerHour < 30) {
            osahsRiskLevel = OsahsRiskLevel.MEDIUM;
        } else {
            osahsRiskLevel = OsahsRiskLevel.SERIOUS;
        }
    }
}
