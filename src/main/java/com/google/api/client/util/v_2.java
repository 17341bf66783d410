package com.google.api.client.util;

/**
 * Basic helper methods for implementing methods such as equals and toString().
 */
public final class v_2 {

  /**
   * Determines whether two possibly-null objects are equal.
   */
  public static boolean a(Object first, Object second) {
    return com.google.common.base.Objects.equal(first, second);
  }

  /**
   * Creates a {@link b_2} named after the simple class name of {@code self}.
   */
  public static b_2 b(Object self) {
    // Uses the runtime class, so subclasses get their own name. A null self throws
    // NullPointerException.
    return new b_2(self.getClass().getSimpleName());
  }

  /**
   * Builds a string of the form {@code ClassName{name=value, ...}}.
   */
  public static final class b_2 {
    private final String a;
    /**
     * b is an empty head node that is never printed. c is the tail, where new pairs are appended
     * in insertion order.
     */
    private a_2 b = new a_2();
    private a_2 c = b;
    private boolean d;

    b_2(String className) {
      this.a = className;
    }

    private a_2 b() {
      a_2 valueHolder = new a_2();
      c.c = valueHolder;
      c = valueHolder;
      return valueHolder;
    }

    private b_2 c(String name, Object value) {
      a_2 holder = b();
      holder.b = value;
      // The name must not be null.
      holder.a = w_2.d(name);
      return this;
    }

    /**
     * Adds a name/value pair to the formatted output in {@code name=value} format.
     */
    public b_2 a(String name, Object value) {
      return c(name, value);
    }

    /**
     * Returns the class name followed by the added name/value pairs in braces, separated by
     * {@code ", "}.
     */
    @Override
    public String toString() {
      boolean omitNullValues = this.d;
      // Starts empty so no separator comes before the first pair. For example, Foo with id=5 and
      // name=null gives "Foo{id=5, name=null}".
      String nextSeparator = "";
      StringBuilder builder = new StringBuilder(32).append(a).append('{');
      for (a_2 valueHolder = b.c; valueHolder != null; valueHolder = valueHolder.c) {
        // When d is true, pairs whose value is null are left out entirely.
        if (!omitNullValues || valueHolder.b != null) {
          builder.append(nextSeparator);
          nextSeparator = ", ";

          if (valueHolder.a != null) {
            builder.append(valueHolder.a).append('=');
          }
          builder.append(valueHolder.b);
        }
      }
      return builder.append('}').toString();
    }

    /** Linked-list node holding one name/value pair. */
    private static final class a_2 {
      String a;
      Object b;
      a_2 c;
    }
  }
}
