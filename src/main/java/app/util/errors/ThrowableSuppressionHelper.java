/*
 * Provides a random source backed by ThreadLocalRandomProvider and a reflective call to
 * Throwable.addSuppressed. SuppressedMethods looks up addSuppressed and getSuppressed once, in its
 * static initializer, when addSuppressedSafely first reads from it. If addSuppressed is not found,
 * its field stays null and addSuppressedSafely does nothing.
 */
package app.util.errors;

import java.lang.reflect.Method;

import app.random.ThreadLocalRandomProvider;
import kotlin.random.Random;

public class ThrowableSuppressionHelper {

    public Random createStrategy() {
        return new ThreadLocalRandomProvider();
    }

    public void addSuppressedSafely(Throwable cause, Throwable exception) {
        try {
            Method method = SuppressedMethods.addSuppressedMethod;
            if (method != null) {
                // Any throwable from invoke propagates through rethrow as is, without being
                // wrapped again. This includes the InvocationTargetException that wraps an error
                // thrown by addSuppressed itself.
                method.invoke(cause, exception);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Throws the given throwable unchanged, without wrapping checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // After erasure the cast checks nothing at runtime. The RuntimeException return type only
        // lets callers write throw rethrow(th), so the compiler sees that path end.
        throw (T) thrown;
    }

    // Looks up Throwable's suppression methods by reflection.
    private static final class SuppressedMethods {
        public static final SuppressedMethods INSTANCE = new SuppressedMethods();

        public static final java.lang.reflect.Method addSuppressedMethod;
        public static final java.lang.reflect.Method getSuppressedMethod;

        static {
            Object found;

            Object obj = null;
            Method[] methods = Throwable.class.getMethods();
            int length = methods.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    found = null;
                    break;
                }
                Method it = methods[index];
                boolean nameMatches = it.getName().equals("addSuppressed");
                if (nameMatches) {
                    Class[] parameterTypes = it.getParameterTypes();
                    // Only an addSuppressed method taking exactly one Throwable matches. Any other
                    // argument count makes singleType null, so the equals test is false.
                    Class singleType = parameterTypes.length == 1 ? parameterTypes[0] : null;
                    found = Throwable.class.equals(singleType);

                } else {
                    found = false;
                }
                // found holds a Boolean during the test, then the matching Method, or null if the
                // loop runs out.
                if ((Boolean) found) {
                    found = it;
                    break;
                }
                index++;
            }

            addSuppressedMethod = ((Method) found);

            int getterIndex = 0;
            while (true) {
                if (getterIndex >= length) {
                    break;
                }

                Method candidate = methods[getterIndex];
                // getSuppressed is matched by name alone, with no parameter check, and obj stays
                // null if no such method is found.
                boolean isGetter = candidate.getName().equals("getSuppressed");
                if (isGetter) {
                    obj = candidate;
                    break;
                }
                getterIndex++;
            }

            getSuppressedMethod = ((Method) obj);
        }
    }

}
