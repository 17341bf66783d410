/*
 * Abstract MainCoroutineDispatcher that also implements Delay; the public constructor taking a
 * DefaultConstructorMarker simply forwards to the private no-argument one.
 */
package n9;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class b_2 extends MainCoroutineDispatcher implements Delay {
    private b_2() {
    }

    public /* synthetic */ b_2(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
