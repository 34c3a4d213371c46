// Stand-in for the C++ game behind the native methods (not in this repo): Robolectric shadows,
// registered in robolectric.properties, that answer them from these fields and record the results.
package game;

import com.veltatro.utils.AdsUtility;
import com.veltatro.utils.GalleryUtility;
import com.veltatro.utils.inapppurchase.InAppHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

public final class NativeGame {
    public static boolean adsAvailable;
    public static int levelId;
    public static String fileAssetPath;
    public static final List<String> purchased = new ArrayList<>();
    public static final List<String> errors = new ArrayList<>();

    static {
        reset();
    }

    /** Back to the start: ads available, the first level and its placeholder image, nothing heard. */
    public static void reset() {
        adsAvailable = true;
        levelId = 0;
        fileAssetPath = "puzzle.png";
        purchased.clear();
        errors.clear();
    }

    @Implements(AdsUtility.class)
    public static class Ads {
        @Implementation
        protected static boolean adsAvailable() {
            return adsAvailable;
        }
    }

    @Implements(GalleryUtility.class)
    public static class Gallery {
        @Implementation
        protected static int levelId() {
            return levelId;
        }

        @Implementation
        protected static String fileAssetPath() {
            return fileAssetPath;
        }
    }

    @Implements(InAppHandler.class)
    public static class InApp {
        @Implementation
        protected static void nativeResultPurchase(String productId) {
            purchased.add(productId);
        }

        @Implementation
        protected static void nativeResultError(String productId) {
            errors.add(productId);
        }
    }
}
