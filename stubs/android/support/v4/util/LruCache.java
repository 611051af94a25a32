// Stand-in for android.support.v4.util.LruCache (Android support library), which the priority
// job queue's SQLite queue keeps its job cache in: the framework LruCache under the old name.
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
