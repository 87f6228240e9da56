/*
 * Drives the app screen by screen as a person would, for watching it rather than checking it. The
 * loop follows started intents for at most ten rounds and builds each next activity from the
 * intent its predecessor started. settle runs between rounds so the screen and background replies
 * can catch up. print and collect walk the decor view tree depth first.
 */
package az.studio.gkztc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test): starts the local server, launches AppStart, follows each screen it
 * reaches (tapping "进入" on the first-launch screen, as the user does), prints each one with its
 * visible text and saves a PNG of the last one as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(AppStart.class).setup().get();
        print(activity);
        // The bound is fixed: a round that finds neither a started activity nor an enter view is
        // simply spent, so a screen that never moves on ends the loop after ten waits.
        for (int step = 0; step < 10; step++) {
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                View enter = activity.findViewById(R.id.enter);
                if (enter == null) {
                    continue;
                }
                enter.performClick();
                next = shadowOf(activity).getNextStartedActivity();
            }
            // The class is looked up from the intent's component name so the activity can be built
            // with that same intent.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            settle();
            print(activity);
        }
        View root = activity.getWindow().getDecorView();
        // A view never laid out reports zero width or height; max(..., 1) keeps createBitmap from
        // being asked for an empty bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath());
    }

    /** Lets a second pass on the screen, with the server's replies. */
    private static void settle() throws InterruptedException {
        // Looper time runs posted and delayed work; the real sleep lets replies arriving on other
        // threads post theirs, which the last idle runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("== " + activity.getClass().getName() + ":" + text);
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
