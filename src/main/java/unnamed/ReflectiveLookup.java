/*
 * Describes a member by an index, a signature and a type. These are given to the constructor or
 * read lazily from a descriptor string whose parts are separated by '-'. Part 0 is read as a hex
 * index, part 1 as the signature, and part 2 as a class name loaded through JoinPointFactory with
 * this class's loader unless classLoader is set. lookup returns a cached string for
 * formatter.cacheIndex, or else calls the subclass's compute and stores the result in a softly
 * held three-slot array. toString uses MemberFormatter.SHORT.
 */
package unnamed;

import java.lang.ref.SoftReference;
import java.util.StringTokenizer;

abstract class ReflectiveLookup implements Descriptor {

    ClassLoader classLoader = null;
    /**
     * Static, so once creating a cache fails, caching stays off for every instance until the class
     * is reloaded.
     */
    private static boolean useCache = true;

    private String descriptor;
    int index = -1;

    Class type;
    String className;
    String signature;

    StringCache stringCache;

    int readHexInt(int tab) {
        return Integer.parseInt(readSegment(tab), 16);
    }

    // Returns the tab-th part of the descriptor; parts are separated by '-'.
    String readSegment(int tab) {
        // For the descriptor "1a-foo-a.B", segment 0 is "1a", 1 is "foo" and 2 is "a.B"; for the
        // last segment indexOf returns -1, so the end of the string is used. readHexInt(0) on it
        // gives 26.
        int len = descriptor.indexOf('-');
        int start = 0;
        while (tab-- > 0) {
            start = len + 1;
            len = descriptor.indexOf('-', start);
        }
        if (len == -1) {
            len = descriptor.length();
        }
        return descriptor.substring(start, len);
    }

    ReflectiveLookup(int index, String signature, Class type) {
        this.index = index;
        this.signature = signature;
        this.type = type;
    }

    // Leaves the index, signature and type unset, so each getter reads its part from the descriptor.
    ReflectiveLookup(String descriptor) {
        this.descriptor = descriptor;
    }

    private ClassLoader resolveClassLoader() {
        if (classLoader == null) {
            classLoader = getClass().getClassLoader();
        }
        return classLoader;
    }

    Class readClass(int index) {
        return JoinPointFactory.loadClass(readSegment(index), resolveClassLoader());
    }

    Class[] readClasses(int index) {
        // Parts are split on ':', so "a.B:c.D" yields two classes and an empty segment yields a
        // zero-length array.
        StringTokenizer tok = new StringTokenizer(readSegment(index), ":");
        int n = tok.countTokens();
        Class[] classes = new Class[n];
        for (int i = 0; i < n; i++) {
            classes[i] = JoinPointFactory.loadClass(tok.nextToken(), resolveClassLoader());
        }
        return classes;
    }

    public Class getType() {
        if (type == null) {
            type = readClass(2);
        }
        return type;
    }

    public String getClassName() {
        if (className == null) {
            className = getType().getName();
        }
        return className;
    }

    public int getIndex() {
        // -1 marks the index as not yet read, as the descriptor constructor leaves it.
        if (index == -1) {
            index = readHexInt(0);
        }
        return index;
    }

    public String getSignature() {
        if (signature == null) {
            signature = readSegment(1);
        }
        return signature;
    }

    protected abstract String compute(MemberFormatter formatter);

    String lookup(MemberFormatter formatter) {
        String result = null;
        // The cache is created on the first lookup rather than in the constructor. If creating it
        // throws, caching is turned off for all instances and the lookup still succeeds.
        if (useCache) {
            if (stringCache != null) {
                result = stringCache.get(formatter.cacheIndex);
            }
            else {
                try {
                    stringCache = new SoftStringCache();
                }
                catch (Throwable error) {
                    useCache = false;
                }
            }
        }
        // A null here means a miss: the string was never computed, or the garbage collector
        // cleared the soft array.
        if (result == null) {
            result = compute(formatter);
        }
        // Skipped when the failed creation above has just turned caching off, so stringCache is
        // not used while null.
        if (useCache) {
            stringCache.put(formatter.cacheIndex, result);
        }
        return result;
    }

    @Override
    public final String toString() {
        return lookup(MemberFormatter.SHORT);
    }

    private interface StringCache {
        void put(int formatIndex, String string);
        String get(int formatIndex);
    }

    private static final class SoftStringCache implements StringCache {

        private SoftReference ref;

        public SoftStringCache() { this.createArray(); }

        private String[] getArray() { return (String[])this.ref.get(); }

        private String[] createArray() {
            // Three slots, so formatter.cacheIndex must be 0, 1 or 2.
            String[] result = new String[3];
            this.ref = new SoftReference(result);
            return result;
        }

        @Override
        public void put(int formatIndex, String string) {
            String[] strings = this.getArray();
            // The array may have been reclaimed under memory pressure; put then starts a new one,
            // losing the other formats' strings, which lookup recomputes on their next use.
            if (strings == null) {
                strings = this.createArray();
            }
            strings[formatIndex] = string;
        }

        @Override
        public String get(int formatIndex) {
            String[] strings = this.getArray();
            if (strings == null) return null;

            return strings[formatIndex];
        }
    }
}
