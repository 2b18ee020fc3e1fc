package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity;

import android.app.Application;
import android.os.Environment;

public class MyApplication extends Application {
    /** Where saved pictures go: the app's own Pictures folder, writable without a permission. */
    public static String savePath;

    @Override
    public void onCreate() {
        super.onCreate();
        savePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }
}
