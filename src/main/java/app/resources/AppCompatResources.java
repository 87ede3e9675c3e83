/*
 * Resolves color state lists and drawables for a Context. On API 23 and up, color lists come
 * straight from the framework. Below that, XML color lists are inflated with the context's theme
 * and cached per context along with a copy of the configuration they were built under, so a lookup
 * under a changed configuration drops the entry and inflates again. Plain color values and failed
 * inflations go to ContextCompat instead, and drawables are delegated to ResourceManagerInternal.
 */
package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

public abstract class AppCompatResources {

    private static final ThreadLocal<TypedValue> tlTypedValue = new ThreadLocal<>();
    // per context: resource id -> inflated list together with the configuration it was made for
    private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> colorStateListCache = new WeakHashMap<>(0);
    private static final Object cacheLock = new Object();

    private static void addColorStateListToCache(Context context, int id, ColorStateList value) {
        synchronized (cacheLock) {
            SparseArray<ColorStateListCacheEntry> entries = colorStateListCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorStateListCache.put(context, entries);
            }
            // The configuration is copied so the entry keeps the values of this moment even if the
            // resources' own configuration object changes later.
            entries.append(id, new ColorStateListCacheEntry(value, new Configuration(context.getResources().getConfiguration())));
        }
    }

    private static ColorStateList getCachedColorStateList(Context context, int id) {
        synchronized (cacheLock) {
            SparseArray<ColorStateListCacheEntry> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                ColorStateListCacheEntry entry = entries.get(id);
                if (entry != null) {
                    // Any configuration difference, such as a rotation or a locale change, fails
                    // this test and falls through to removal, so the caller inflates again.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    }
                    // stale entry from another configuration
                    entries.remove(id);
                }
            }
            return null;
        }
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(id);
        }
        // Below API 23 the order is cache, then own inflation, then ContextCompat; only a
        // successful inflation is cached, so plain color ids reach ContextCompat on every call.
        ColorStateList cached = getCachedColorStateList(context, id);
        if (cached != null) {
            return cached;
        }
        ColorStateList inflated = inflateColorStateList(context, id);
        if (inflated != null) {
            addColorStateListToCache(context, id, inflated);
            return inflated;
        }
        return ContextCompat.getColorStateList(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ResourceManagerInternal.get().getDrawable(context, id);
    }

    private static TypedValue getTypedValue() {
        // One TypedValue per thread is reused, so isColorResource allocates nothing after a
        // thread's first call and threads never overwrite each other's value.
        TypedValue value = tlTypedValue.get();
        if (value == null) {
            value = new TypedValue();
            tlTypedValue.set(value);
        }
        return value;
    }

    private static ColorStateList inflateColorStateList(Context context, int id) {
        // A plain color int returns null here, so the caller hands it to ContextCompat rather than
        // parsing it as XML.
        if (isColorResource(context, id)) {
            return null;
        }
        Resources resources = context.getResources();
        XmlResourceParser parser = resources.getXml(id);
        try {
            return ColorStateListInflaterCompat.createFromXml(resources, parser, context.getTheme());
        } catch (Exception e) {
            // A parse failure is logged and turned into null, which also sends the id to
            // ContextCompat; the finally block closes the parser on both paths.
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        } finally {
            parser.close();
        }
    }

    // true when the resource is a plain color int (TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT)
    private static boolean isColorResource(Context context, int id) {
        Resources resources = context.getResources();
        TypedValue value = getTypedValue();
        // Passing true follows references, so an id that aliases another resource reports the type
        // of the final value.
        resources.getValue(id, value, true);
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    private static class ColorStateListCacheEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorStateListCacheEntry(ColorStateList csl, Configuration config) {
            this.colorStateList = csl;
            this.configuration = config;
        }
    }

}
