/*
 * Reports caught exceptions to the log at most once per recent method. reportException returns
 * early unless PerformanceLogSwitch.isPerformanceLogEnabled is true, then hands a Callable to
 * TaskExecutor. That Callable builds a "class.method" key and logs the throwable only if the key
 * is absent from the shared recentKeys queue and the pair is not matched by filterPairs. It then
 * records the key either way, so a key is logged again only after later reports have pushed every
 * copy of it out of the 20-slot window.
 */
package app.alreto;

import android.text.TextUtils;

import com.minenia.preff.liblog4c.Log4c;
import com.briretix.flutterappfactory.App;

import app.flutter.log.PerformanceLogSwitch;
import app.util.BoundedQueue;
import app.core.task.TaskExecutor;

import java.util.concurrent.Callable;

public class ExceptionReporter {

    /**
     * Shared by every report; offer evicts the oldest key once 20 are held, so this is a sliding
     * window of the last 20 recorded keys.
     */
    public static final BoundedQueue<String> recentKeys = new BoundedQueue<>(20);

    // Pairs of class name and method name; "class" or "package" as method name filters a whole class or package
    public static final String[] filterPairs = {
        "com/baidu/input/cloudconfig/internal/CloudConfigRequestHelper$WorkHandler","handleMessage",
    };

    // Logs an exception in the background unless it was seen recently or is filtered
    public static void reportException(
            Throwable throwable, String className, String methodName) {
        if (!PerformanceLogSwitch.isPerformanceLogEnabled(App.instance)) {
            return;
        }
        TaskExecutor.submit(new Callable<Object>() {
            @Override
            public Object call() {
                String methodDescription = describeMethod(className, methodName);
                if (!getRecentKeys().contains(methodDescription) && !isFiltered(className, methodName)) {
                    Log4c.e("ExceptionHandleAsm", "methodDescription: " + methodDescription);
                    Log4c.e("ExceptionHandleAsm", throwable);
                }
                // Runs even for filtered or already-seen keys, so each report adds another copy
                // and extends how long that key stays suppressed.
                getRecentKeys().offer(methodDescription);
                return null;
            }
        });
    }

    public static String describeMethod(String className, String methodName) {
        return concatName(className, methodName);
    }

    public static BoundedQueue<String> getRecentKeys() {
        return recentKeys;
    }

    public static boolean isFiltered(String className, String methodName) {
        return matchesFilter(className, methodName);
    }

    public static boolean matchesFilter(String className, String methodName) {
        int filterSize = filterPairs.length;

        if (filterSize == 0) {
            return false;
        }

        // Entries are read two at a time, so an odd length would leave the last class without a
        // method.
        if (filterSize % 2 != 0) {
            throw new IllegalArgumentException("FILTER_CLASS_AND_METHOD array must container className and methodName");
        }

        for (int i = 0; i < filterSize; i += 2) {
            String filterClassName = filterPairs[i];
            String filterMethodName = filterPairs[i + 1];
            if (TextUtils.equals(className, filterClassName)
                    && TextUtils.equals(methodName, filterMethodName)) {
                return true;
            }
            if (TextUtils.equals(className, filterClassName) && "class".equals(filterMethodName)) {
                return true;
            }
            // A plain prefix test: the pair ("a/b", "package") matches "a/b/C" and also "a/bc/D".
            if (className.startsWith(filterClassName) && "package".equals(filterMethodName)) {
                return true;
            }
        }

        return false;
    }

    public static String concatName(String className, String methodName) {
        return className + "." + methodName;
    }
}
