/*
 * Loads a ColorStateList for a resource id in up to three steps: from a shared cache keyed by
 * Resources and Theme, then by inflating XML, then from the framework. Cache reads and writes both
 * hold ResourceCache.cacheLock. Each entry records the Configuration it was built under, so a
 * later configuration change invalidates it. Drawables go straight to AppCompatResources.
 */
package resources.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;

import compat.SyncLocks;

import java.util.WeakHashMap;

import res.ColorStateListInflater;
import res.ResourceCache;

@SuppressLint("RestrictedAPI")
public final class ColorResources {

    public static ColorStateList loadColorStateList(Context context, int i) {
        // Reads the shared lock; the value itself is not used
        Object lock = SyncLocks.lock;
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        // The key pairs resources with theme, so the same id under two themes is cached
        // separately.
        ResourceCache.ResourceCacheKey resourceCacheKey = new ResourceCache.ResourceCacheKey(resources, theme);
        ColorStateList colorStateList = null;
        synchronized (ResourceCache.cacheLock) {
            SparseArray<ResourceCache.CachedColorStateList> sparseArray = ResourceCache.colorStateCaches.get(resourceCacheKey);
            if (sparseArray != null && sparseArray.size() > 0) {
                ResourceCache.CachedColorStateList cachedColorStateList = sparseArray.get(i);
                if (cachedColorStateList != null) {
                    // An entry built under a different configuration, for example after rotation
                    // or a locale change, is removed so that a fresh value is loaded below.
                    if (cachedColorStateList.configuration.equals(resources.getConfiguration())) {
                        colorStateList = cachedColorStateList.value;
                    } else {
                        sparseArray.remove(i);
                    }
                }
            }
        }
        if (colorStateList == null) {
            // Each thread reuses one TypedValue instead of allocating a new one on every lookup.
            ThreadLocal<TypedValue> threadLocal = ResourceCache.tempTypedValue;
            TypedValue typedValue = threadLocal.get();
            if (typedValue == null) {
                typedValue = new TypedValue();
                threadLocal.set(typedValue);
            }
            // Passing true resolves references, so an attribute or alias chain ends at the final
            // value whose type is tested next.
            resources.getValue(i, typedValue, true);
            // Types 28..31 are plain color ints, which are not inflated from XML
            boolean isColorInt = typedValue.type >= 28 && typedValue.type <= 31;
            ColorStateList colorStateList2 = null;
            if (!isColorInt) {
                XmlResourceParser xml = resources.getXml(i);
                try {
                    colorStateList2 = ColorStateListInflater.inflate(resources, xml, theme);
                } catch (Exception e) {
                    // A failed inflation is only logged; the id then falls through to the
                    // framework call at the end.
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                }
            }
            if (colorStateList2 != null) {
                synchronized (ResourceCache.cacheLock) {
                    WeakHashMap<ResourceCache.ResourceCacheKey, SparseArray<ResourceCache.CachedColorStateList>> weakHashMap = ResourceCache.colorStateCaches;
                    SparseArray<ResourceCache.CachedColorStateList> sparseArray2 = weakHashMap.get(resourceCacheKey);
                    if (sparseArray2 == null) {
                        sparseArray2 = new SparseArray<>();
                        weakHashMap.put(resourceCacheKey, sparseArray2);
                    }
                    // SparseArray.append is fastest for ascending keys and falls back to a normal
                    // insert otherwise. The stored configuration comes from the key's resources,
                    // the same object the lookup compares against.
                    sparseArray2.append(i, new ResourceCache.CachedColorStateList(colorStateList2, resourceCacheKey.resources.getConfiguration()));
                }
                return colorStateList2;
            }
            // Colour ints and failed inflations end here, and these results are not stored in the
            // cache.
            return resources.getColorStateList(i, theme);
        }
        return colorStateList;
    }

    public static Drawable loadDrawable(Context context, int i) {
        return AppCompatResources.getDrawable(context, i);
    }
}
