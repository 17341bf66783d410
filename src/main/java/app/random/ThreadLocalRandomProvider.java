/*
 * Supplies the java.util.Random that this Kotlin Random delegates to, taken from its RandomStorage
 * on each call and cast.
 */
package app.random;

import java.util.Random;

import kotlin.random.AbstractPlatformRandom;

public final class ThreadLocalRandomProvider extends AbstractPlatformRandom {
    private final RandomStorage implStorage = new RandomStorage();

    @Override
    public Random getImpl() {
        Object random = this.implStorage.get();
        return (Random) random;
    }
}
