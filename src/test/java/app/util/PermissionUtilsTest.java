/*
 * Runs under Robolectric to check PermissionUtils.getNotGrantedPermissions. A package asking for
 * three permissions is installed in the shadow package manager, and only one of them is granted to
 * the application. The result must list the other two in the order they were requested, and an
 * unknown package name must give an empty list.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The requested permissions of a package that the caller has not been granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void listsTheRequestedPermissionsThatAreNotGranted() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.recorder";
        info.requestedPermissions = new String[] {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET, Manifest.permission.CAMERA};
        shadowOf(app.getPackageManager()).installPackage(info);
        // The grant is recorded on the application context that is passed in as the caller, not on
        // the installed package, and the expected list shows that this is what counts.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);

        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA),
                PermissionUtils.getNotGrantedPermissions(app, "org.example.recorder"));
        assertTrue(PermissionUtils.getNotGrantedPermissions(app, "org.example.missing").isEmpty());
    }
}
