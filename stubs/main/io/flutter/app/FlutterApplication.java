// Stand-in for the Flutter embedding (not served by any registry): only the members the project calls.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
