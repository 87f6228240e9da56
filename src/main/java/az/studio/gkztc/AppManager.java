/*
 * An eager singleton that holds a list of activities: screens add themselves when created and
 * remove themselves when destroyed. finishActivity closes every listed activity of exactly the
 * given class.
 */
package az.studio.gkztc;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stack of the running activities that extend BaseActivity.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activityStack = new ArrayList<Activity>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // equals on the class matches only the exact type, so subclasses of cls stay open.
            if (activity.getClass().equals(cls)) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // loop runs.
                it.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
