/*
 * Connects a Flutter method channel to a sleep-tracking recorder, and also answers battery and
 * audio queries on Android. setupChannel must run first, because it fills the shared companion
 * state (the channel and the context Activity) that onMethodCall, the folder helpers and the
 * report callbacks all read. A "start" call picks a storage folder, initialises
 * SleepTrackerManager with it, starts recording with a callback, then starts NotificationService
 * and takes a wake lock; "stop" undoes the service and the wake lock. When tracking finishes, a
 * callback moves to the UI thread and sends the report to Dart as JSON through "didOutputReport".
 */
package app.config

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Build
import android.util.Log
import app.alreto.ExceptionReporter
import app.wakelock.WakeLockManager
import com.google.gson.Gson
import com.briretix.flutterappfactory.App
import com.briretix.flutterappfactory.tracker.NotificationService
import com.seltalor.audio.sleeptracker.TrackerReport
import com.seltalor.audio.sleeptracker.recorder.callback.SleepTrackerCallback
import com.seltalor.audio.sleeptracker.recorder.callback.SleepTrackerManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Instances hold no state of their own; everything lives in the companion, so every handler
 * created by setupChannel shares one channel and one Activity.
 */
class SleepTrackerPlugin : FlutterPlugin, MethodCallHandler {

  /**
   * Left empty because the channel is wired up by setupChannel with an Activity, not by the engine
   * binding.
   */
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {}

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // channel is lateinit, so setupChannel must have run before this, or the access throws.
    channel.setMethodCallHandler(null)
  }

  companion object {
    private const val CHANNEL = "fluttersleeptracker"
    private const val TAG = "FlutterSleepTracker"

    lateinit var channel: MethodChannel
    lateinit var context: Activity
    /**
     * Battery percentage stored through setLastBatteryLevel; batteryLevel falls back to it when a
     * fresh reading is zero or less. It starts at 0.
     */
    private var lastBatteryLevel: Int = 0

    /**
     * The folder name has one-second resolution, so two calls within the same second return the
     * same path. The folder is created only when createDir is true. File.mkdirs reports failure
     * by returning false, so the catch handles only thrown exceptions such as a SecurityException.
     */
    fun getTimestampedAudioDir(createDir: Boolean): String {
      // The time part uses hyphens instead of colons, so 23:05:09 becomes "23-05-09" in the folder
      // name.
      val sdf = SimpleDateFormat("yyyy-MM-dd HH-mm-ss")
      val currentDateAndTime = sdf.format(Date())
      var audioSaveDir = App.instance.cacheDir.absolutePath + "/sleep_tracker/audio/$currentDateAndTime/"
      Log.i(TAG, "sleep tracker检测音频存储目录为：$audioSaveDir")
      val dirFile = File(audioSaveDir)
      if (createDir && !dirFile.exists()) {
        try {
          dirFile.mkdirs()
          Log.i(TAG, "sleep tracker检测音频存储目录创建成功")
        } catch (error: Exception) {
          ExceptionReporter.reportException(
            error,
            "com/briretix/flutterappfactory/FlutterSleepTrackerPlugin\$Companion",
            "getSleepTrackerAudioDir"
          )
          Log.e(TAG, "sleep tracker检测音频存储目录创建失败：${error.toString()}")
          // When an error is thrown the caller gets the bare cache directory, which has no
          // trailing slash, unlike the normal path.
          audioSaveDir = App.instance.cacheDir.absolutePath
        }
      }
      return audioSaveDir
    }

    fun getAudioRootDir(): String {
      // The trailing slash lets "start" append file names directly, as in getAudioRootDir() +
      // "encode.aac".
      var audioSaveDir = App.instance.cacheDir.absolutePath + "/sleep_tracker/audio/"

      val dirFile = File(audioSaveDir)
      if (!dirFile.exists()) {
        try {
          dirFile.mkdirs()
        } catch (error: Exception) {
          ExceptionReporter.reportException(
            error,
            "com/briretix/flutterappfactory/FlutterSleepTrackerPlugin\$Companion",
            "getSleepTrackerAudioRootDir"
          )
          Log.e(TAG, error.toString())
          audioSaveDir = App.instance.cacheDir.absolutePath
        }
      }
      Log.i(TAG, "sleep tracker root检测音频存储目录为：$audioSaveDir")
      return audioSaveDir
    }

    fun getAudioTestDir(): String {
      // Test-mode folder nested under the root folder; "start" uses it as the save folder when
      // readPcmTest is true.
      var audioSaveDir = App.instance.cacheDir.absolutePath + "/sleep_tracker/audio/pcm_test/"

      val dirFile = File(audioSaveDir)
      if (!dirFile.exists()) {
        try {
          dirFile.mkdirs()
        } catch (error: Exception) {
          ExceptionReporter.reportException(
            error,
            "com/briretix/flutterappfactory/FlutterSleepTrackerPlugin\$Companion",
            "getSleepTrackerAudioTestDir"
          )
          Log.e(TAG, error.toString())
          audioSaveDir = App.instance.cacheDir.absolutePath
        }
      }
      Log.i(TAG, "sleep tracker检测音频存储目录为：$audioSaveDir")
      return audioSaveDir
    }

    fun initTracker(audioSaveDir: String) {
      // This must come before start or startTest on the manager, because it hands over the
      // Activity and the folder that recordings go to.
      SleepTrackerManager.getInstance().initSleepTrackerManager(context, audioSaveDir)
    }

    fun releaseManager() {
      SleepTrackerManager.getInstance().releaseSleepTrackerManager()
    }

    /**
     * Each call replaces the channel and the Activity for every user of the companion; a new
     * SleepTrackerPlugin becomes the handler.
     */
    fun setupChannel(messenger: BinaryMessenger, ctx: Activity) {
      channel = MethodChannel(messenger, CHANNEL)
      channel.setMethodCallHandler(SleepTrackerPlugin())
      context = ctx
    }

    fun setLastBatteryLevel(level: Int) {
      lastBatteryLevel = level
    }

    object TrackCallback : SleepTrackerCallback {
      override fun onTrackFinished(report: TrackerReport?) {
        // Flutter channel calls must run on the platform main thread, so the report is posted
        // through runOnUiThread.
        context.runOnUiThread(ReportRunnable(report))
      }

      class ReportRunnable(private val report: TrackerReport?) : Runnable {
        override fun run() {
          val gson = Gson()
          // Gson serialises the whole report, and Dart receives it as one JSON string.
          val jsonStr = gson.toJson(report)
          channel.invokeMethod("didOutputReport", jsonStr)
        }
      }
    }

    /**
     * Behaves the same as TrackCallback and sends the same method name, so Dart cannot tell test
     * reports from normal ones by name.
     */
    object TestTrackCallback : SleepTrackerCallback {
      override fun onTrackFinished(report: TrackerReport?) {
        context.runOnUiThread(TestReportRunnable(report))
      }

      class TestReportRunnable(private val report: TrackerReport?) : Runnable {
        override fun run() {
          val gson = Gson()
          val jsonStr = gson.toJson(report)
          channel.invokeMethod("didOutputReport", jsonStr)
        }
      }
    }
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when (call.method) {
      "resourcePath" -> {//资源文件
        result.notImplemented()
      }
      "start" -> {
        var isReadPcmTest: Boolean
        try {
          // A missing key gives null and !! throws, so an absent or non-boolean readPcmTest ends
          // up false and a normal session starts.
          isReadPcmTest = call.argument<Boolean>("readPcmTest")!!
        } catch (error: Exception) {
          ExceptionReporter.reportException(
            error,
            "com/briretix/flutterappfactory/FlutterSleepTrackerPlugin",
            "onMethodCall"
          )
          isReadPcmTest = false
        }
        if (isReadPcmTest) {
          initTracker(getAudioTestDir())
          // Test mode reads its inputs from fixed files in the root folder: encoded audio and
          // gyroscope text.
          val encodePath = getAudioRootDir() + "encode.aac"
          val gyroscopePath = getAudioRootDir() + "gyroscope.txt"
          SleepTrackerManager.getInstance().startTest(context, TestTrackCallback, gyroscopePath, encodePath)
        } else {
          // Passing true makes sure the timestamped folder exists before the manager writes into
          // it.
          initTracker(getTimestampedAudioDir(true))
          SleepTrackerManager.getInstance().start(context, TrackCallback)
        }
        // The service and the wake lock start in both modes, so "stop" releases both whatever the
        // mode.
        context.startService(Intent(context, NotificationService::class.java))
        WakeLockManager.acquireWakeLock(App.instance)
        result.success(true)
      }
      "stop" -> {
        var isReadPcmTest: Boolean
        try {
          isReadPcmTest = call.argument<Boolean>("readPcmTest")!!
        } catch (error: Exception) {
          ExceptionReporter.reportException(
            error,
            "com/briretix/flutterappfactory/FlutterSleepTrackerPlugin",
            "onMethodCall"
          )
          isReadPcmTest = false
        }
        // In test mode the manager is not stopped here; only the service and the wake lock are
        // released.
        if (!isReadPcmTest) {
          SleepTrackerManager.getInstance().stop(context)
        }
        context.stopService(Intent(context, NotificationService::class.java))
        WakeLockManager.releaseWakeLock()
        result.success(true)
      }
      "clipFiles" -> {//NOT SUPPORT
        result.notImplemented()
      }
      "clipFile" -> {//NOT SUPPORT
        result.notImplemented()
      }
      "curvePoint" -> {//NOT SUPPORT
        result.notImplemented()
      }
      "silenceSecondaryAudioHint" -> {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Returns true while music playback is active on the device.
        result.success(audioManager.isMusicActive())
      }
      "setBgAudioFlag" -> {//后台是否有音频播放
        // isPlaying must be present; this call has no fallback for it.
        val flag = call.argument<Boolean>("isPlaying")!!
        SleepTrackerManager.getInstance().setBgAudioFlag(flag)
        result.success(null)
      }
      "batteryLevel" -> {
        var value: Int = -1
        // On API 21 and newer the capacity property gives a percentage directly; older versions
        // read the sticky ACTION_BATTERY_CHANGED intent and scale it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
          val batLevel = bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
          value = batLevel ?: -1
        } else {
          val context = App.instance
          val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)

          val intent = ContextWrapper(context).registerReceiver(null, intentFilter)

          val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
          val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
          if (level != null && scale != null) {
            // Example: level 45 and scale 200 give 45*100/200 = 22 after integer division.
            value = level * 100 / scale
          }
        }

        //读取失败时使用上次记录的电量
        if (value <= 0) {
          value = lastBatteryLevel
        }
        // Converts the percentage to a fraction, so 45 becomes 0.45; -1.0 comes back only when the
        // fallback value is itself negative.
        result.success(if (value >= 0) value.toDouble() / 100 else -1.0)
      }
      "batteryIsCharging" -> {
        // Registering a null receiver returns the current sticky battery intent without keeping
        // any receiver.
        val batteryStatus: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
          context.registerReceiver(null, ifilter)
        }
        val isCharging: Boolean = batteryStatus?.let { intent ->
          val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
          // EXTRA_PLUGGED is 0 on battery and nonzero when plugged in; a missing extra (-1) also
          // counts as charging, and with no intent at all the call reports true.
          plugged != 0
        } ?: true
        result.success(isCharging)
      }
      "getWaveShapeData" -> {
        var filePath: String
        try {
          // The raw argument must be the path string; a null or non-string argument fails the
          // cast, which leaves an empty path and returns an empty list.
          filePath = call.arguments as String
        } catch (error: RuntimeException) {
          ExceptionReporter.reportException(
            error,
            "com/briretix/flutterappfactory/FlutterSleepTrackerPlugin",
            "onMethodCall"
          )
          print("getWaveShapeData error: $error")
          filePath = ""
        }
        val points = ArrayList<Int>()
        if (filePath.isNotEmpty()) {
          val list = SleepTrackerManager.getInstance().getWaveShapeData(filePath)
          list.forEach{
            // Each value from the manager goes through toInt, so any fractional part is dropped.
            points.add(it.toInt())
          }
        }
        result.success(points)
      }
      "setSystemVolume" -> {
        var volumeValue: Int
        try {
          // The raw argument is a volume percentage; a failed cast turns into -1, and the call
          // then returns false.
          volumeValue = call.arguments as Int
        } catch (error: RuntimeException) {
          ExceptionReporter.reportException(
            error,
            "com/briretix/flutterappfactory/FlutterSleepTrackerPlugin",
            "onMethodCall"
          )
          print("setSystemVolume error: $error")
          volumeValue = -1
        }
        if (volumeValue < 0) {
          result.success(false)
        } else {
          val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
          // Example: 50 with a stream maximum of 15 gives 50*15/100 = 7, rounded down by integer
          // division; values above 100 are not clamped here.
          val calcVolume = volumeValue * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100

          // FLAG_PLAY_SOUND plays the system feedback tone when the volume changes.
          audio.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            calcVolume, AudioManager.FLAG_PLAY_SOUND
          )
          result.success(true)
        }
      }
      else -> {
        // Unknown method names reach notImplemented, the same as the unsupported ones above.
        result.notImplemented()
      }
    }
  }
}
