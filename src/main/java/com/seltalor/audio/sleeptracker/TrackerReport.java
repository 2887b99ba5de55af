package com.seltalor.audio.sleeptracker;

import com.baidu.protect.sdk.A;
import com.seltalor.audio.sleeptracker.recorder.callback.SleepTrackerAudioClip;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Summary of one tracked night, filled from a report JSON string through initFromJsonStr.
 */
public class TrackerReport {
    public String allNightFilePath;
    public float deepSleepDuration;
    public int osahsCount;
    public float osahsCountPerHour;
    public float snoreDuration;
    public float sleepDuration;
    public int score;                                       //"得分"。

    /**
     * Keeps the exact JSON text this report was built from, so it can be read again later.
     */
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
     * Leaves every field null, zero or false until a caller or initFromJsonStr sets it.
     */
    public TrackerReport(){}

    private void parseOtherParams(JSONObject curObject) {
        A.V(-15915, this, curObject);
    }

    private void parseSnoreShowList(JSONObject curObject) {
        A.V(-15910, this, curObject);
    }

    private void parseOsahsShowList(JSONObject curObject) {
        A.V(-15916, this, curObject);
    }

    /**
     * Public entry point for loading a report; the three parse helpers above are private to this
     * class.
     */
    public void initFromJsonStr(String jsonStr) {
        A.V(-15909, this, jsonStr);
    }

    public void parseRiskLevelAndOsahsCountPerHour(){
        A.V(-15912, this, null);
    }
}
