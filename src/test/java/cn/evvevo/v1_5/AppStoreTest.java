/*
 * Drives the recommended-apps screen end to end under Robolectric against StubServer. While signed
 * out, an item click raises a login prompt. Login through LoginActivity and MemberCenterActivity
 * returns to the store, and the replayed click downloads a package that is handed to the installer
 * as an outside intent. A faked package install and an ACTION_PACKAGE_ADDED broadcast then drive
 * the install report, the deletion of the archive and the app launch. The second test seeds
 * AppDBHelper with a finished download and checks that starting LoadingActivity reports the
 * install and drops the record.
 */
package cn.evvevo.v1_5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.AppRecommandActivity;
import cn.evvevo.v1_5.activity.LoadingActivity;
import cn.evvevo.v1_5.activity.LoginActivity;
import cn.evvevo.v1_5.activity.MemberCenterActivity;
import cn.evvevo.v1_5.bean.DownloadInfo;
import cn.evvevo.v1_5.db.AppDBHelper;
import com.velbeno.clientcommon.TokenUtils;

import stubserver.StubServer;

/** Recommended apps from the app-store tile's action, and install tracking, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppStoreTest {

    /**
     * The Robolectric application, passed to the app's singletons (TokenUtils, AppDBHelper) and to
     * the shadow package manager used by install.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private AppHost host;

    @Before
    public void setUp() {
        // log() reads this server's log, so every report check below is made against it.
        server = StubServer.startForApp();
        host = new AppHost();
        // Clearing the token puts each test on the signed-out path, so the first grid click asks
        // for login instead of downloading.
        TokenUtils.cleanToken(app);
    }

    @Test
    public void anAppDownloadsAfterLoginGoesToTheInstallerIsReportedOnceInstalledAndOpens() throws Exception {
        // The store is reached through its intent action rather than by class, the same way a
        // tile's action would open it.
        AppRecommandActivity store = (AppRecommandActivity) host.start(new Intent("com.velbeno.videohj.intent.action.APP_RECOMMEND"));
        GridView grid = (GridView) store.findViewById(R.id.gridview_recommand_app);
        // Waits up to 20 s for both recommended items to be laid out as grid children, because
        // getChildAt below needs them present.
        assertTrue(host.runUntil(() -> grid.getChildCount() == 2, 20000));
        assertEquals("天气预报", text(grid, 0, R.id.tv_appname));

        // While signed out, this click only shows the login tip dialog; after login the store
        // replays it.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.run(100);
        DialogFragment ask = (DialogFragment) store.getSupportFragmentManager().findFragmentByTag("login_tip_dialog_fragment");
        // The tip dialog's left_btn is the button that leads on to LoginActivity, as the next wait
        // shows.
        ask.getView().findViewById(R.id.left_btn).performClick();
        LoginActivity login = host.runUntil(LoginActivity.class, 10000);
        assertNotNull(login);
        ((EditText) login.findViewById(R.id.edt_username)).setText("13800000013");
        ((EditText) login.findViewById(R.id.edt_password)).setText("abc12345");
        login.findViewById(R.id.user_login).performClick();
        // A successful login opens the member centre, and finishing it returns to the store, where
        // the remembered click resumes.
        host.runUntil(MemberCenterActivity.class, 20000).finish();
        host.run(100);

        // back in the store, logged in, the click is replayed: the package is downloaded, checked and handed to the installer
        assertTrue(host.runUntil(() -> !host.outside.isEmpty(), 20000));
        Intent install = host.outside.get(0);
        // The package-archive MIME type is what marks this intent as an install request.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // Byte-for-byte equality with the file StubServer serves proves the whole archive was
        // downloaded and passed to the installer.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/static/apprec/apk/weather.apk")), Files.readAllBytes(apk.toPath()));
        assertEquals("100%", text(grid, 0, R.id.tv_download_percent));
        // flag=1 is the report sent for app 1 after its download, as opposed to flag=2, which is
        // sent after the install below.
        assertTrue(host.runUntil(() -> log().contains("appIds=1,&flag=1&"), 10000));

        // the system installs it: the install is reported, the package deleted, and a click opens the app
        install("com.example.weather", 21);
        host.broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.weather")));
        // Both conditions must hold together: flag=2 is the install report, and the downloaded
        // archive is deleted once the install is seen.
        assertTrue(host.runUntil(() -> log().contains("appIds=1,&flag=2&") && !apk.exists(), 10000));
        host.run(1000);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.run(100);
        // The second outside intent targets com.example.weather.Main, the launcher activity that
        // install registered.
        assertEquals(new ComponentName("com.example.weather", "com.example.weather.Main"), host.outside.get(1).getComponent());
    }

    @Test
    public void theSplashReportsADownloadedAppFoundInstalled() {
        // a download recorded as done, whose install was not reported
        DownloadInfo info = new DownloadInfo();
        // Saving the record and then marking app id 2 as done leaves a finished download whose
        // install was never reported.
        info.setAppId("2");
        info.setPackageName("com.example.filemanager");
        AppDBHelper.getInstance(app).saveDownloadInfo(info);
        AppDBHelper.getInstance(app).upadteDownloadInfo("2");
        install("com.example.filemanager", 14);

        // Only the splash is started, so the check of recorded downloads against installed
        // packages must be made from there.
        host.start(new Intent(app, LoadingActivity.class));
        assertTrue(host.runUntil(() -> log().contains("appIds=2,&flag=2&"), 20000));
        // A null from getAppId for the package shows the record was removed after the report was
        // sent.
        assertTrue(host.runUntil(() -> AppDBHelper.getInstance(app).getAppId("com.example.filemanager") == null, 10000));
    }

    /** The system's installer: the package, with a launcher activity, is on the device. */
    private void install(String pkg, int versionCode) {
        // Registers the package, then a pkg.Main activity with a MAIN/LAUNCHER filter, so a launch
        // lookup for pkg resolves to that activity.
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionCode = versionCode;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(p);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * Joins every log entry with no separator, so a single contains() call searches all of them.
     */
    private String log() {
        return String.join("", server.log());
    }

    /**
     * position is a child index, not an adapter position, so the item must already be laid out.
     */
    private static String text(GridView grid, int position, int id) {
        return ((TextView) grid.getChildAt(position).findViewById(id)).getText().toString();
    }
}
