package app.time;

/**
 * A source of time handed to a ConnectivityTracker; ComponentFactory supplies two of them, a
 * store clock and a clock.
 */
public interface Clock {
}
