package n9;

import kotlin.jvm.internal.DefaultConstructorMarker;

import m9.j0_2;
import m9.m1_2;

public abstract class b_2 extends m1_2 implements j0_2 {
    /**
     * The no-argument constructor is private. The marker overload is the only other way in, and it
     * just delegates here.
     */
    private b_2() {
    }

    public /* synthetic */ b_2(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
