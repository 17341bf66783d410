package app.json;

/**
 * Decides, per class, how far reflection may reach into it.
 */
public interface ReflectionAccessFilter {
  enum FilterResult {
    ALLOW,

    INDECISIVE,

    BLOCK_INACCESSIBLE,

    BLOCK_ALL
  }
  /**
   * Returns how reflection access for the given class should be allowed.
   * 
   * @param rawClass
   *          the class to be accessed through reflection
   */
  FilterResult filter(Class<?> rawClass);
}
