package app.random;

import java.util.Random;

public final class ThreadLocalRandomProvider extends RandomProviderBase {
    private final RandomStorage implStorage = new RandomStorage();

    @Override
    public Random getRandom() {
        Object random = this.implStorage.get();
        return (Random) random;
    }
}
