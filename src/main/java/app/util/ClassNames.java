package app.util;

public final class ClassNames {
    /**
     * Returns the key under which the view model factory looks up the named class: its fully
     * qualified name as given.
     */
    public static String toKey(String className) {
        return className;
    }
}
