/*
 * Declares getContainingFile() and a shared NO_SOURCE constant whose toString is "NO_SOURCE".
 * NO_SOURCE returns the static b1_2.a; if that is null, it throws IllegalStateException through
 * reportNullReturn instead of returning, so a caller of NO_SOURCE never receives null.
 */
package descriptors;

public interface SourceElement {
    b1_2 getContainingFile();

    SourceElement NO_SOURCE =
            new SourceElement() {
                @Override
                public b1_2 getContainingFile() {
                    b1_2 containingFile = b1_2.a;
                    if (containingFile == null) {
                        reportNullReturn(0);
                    }
                    return containingFile;
                }

                @Override
                public String toString() {
                    return "NO_SOURCE";
                }

                // Throws IllegalStateException on every call, with a message built from the fixed
                // class and method names.
                public static void reportNullReturn(int index) {
                    String className = "kotlin/reflect/jvm/internal/impl/descriptors/SourceElement$1";
                    String methodName = "getContainingFile";

                    String message = String.format("@NotNull method %s.%s must not return null", className, methodName);
                    IllegalStateException illegalStateException = new IllegalStateException(message);

                    throw illegalStateException;
                }
            };
}
