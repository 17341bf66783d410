package app.json;

import java.math.BigInteger;
import java.util.Objects;

import com.google.gson.JsonElement;
import com.google.gson.internal.LazilyParsedNumber;

/**
 * Holds exactly one Boolean, Number or String. Every constructor rejects null with a
 * NullPointerException, so no constructor leaves value null.
 */
public final class JsonPrimitive extends JsonElement {
  private final Object value;

  public JsonPrimitive(Boolean bool) {
    value = Objects.requireNonNull(bool);
  }

  public JsonPrimitive(Number number) {
    value = Objects.requireNonNull(number);
  }

  public JsonPrimitive(String string) {
    value = Objects.requireNonNull(string);
  }

  /** The value never changes, so this instance serves as its own copy. */
  @Override
  public JsonPrimitive deepCopy() {
    return this;
  }

  /** Returns {@code true} if the given primitive's value is a {@code BigInteger}, {@code Long}, {@code Integer}, {@code Short} or {@code Byte}. */
  private static boolean isIntegral(JsonPrimitive primitive) {
    if (primitive.value instanceof Number) {
      Number number = (Number) primitive.value;
      return number instanceof BigInteger
          || number instanceof Long
          || number instanceof Integer
          || number instanceof Short
          || number instanceof Byte;
    }
    return false;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    JsonPrimitive other = (JsonPrimitive) obj;
    if (value == null) {
      return other.value == null;
    }
    // Integral types compare by their long value, so Integer 1 equals Long 1L and a BigInteger of
    // 7 equals Byte 7.
    if (isIntegral(this) && isIntegral(other)) {
      return getNumberValue().longValue() == other.getNumberValue().longValue();
    }
    // Any other pair of numbers compares as doubles, so Integer 1 equals Double 1.0.
    if (value instanceof Number && other.value instanceof Number) {
      double thisDouble = getNumberValue().doubleValue();
      double otherDouble = other.getNumberValue().doubleValue();
      // Two NaN values count as equal.
      return (thisDouble == otherDouble) || (Double.isNaN(thisDouble) && Double.isNaN(otherDouble));
    }
    return value.equals(other.value);
  }

  /** Convenience method to get this element as a boolean value. */
  public boolean getAsBoolean() {
    // Boolean.parseBoolean is true only for "true" in any case. A number such as 1 or the string
    // "yes" gives false.
    if (isBoolean()) {
      return (Boolean) value;
    }
    // Otherwise parse the string form of the value
    return Boolean.parseBoolean(getStringValue());
  }

  @Override
  public int hashCode() {
    if (value == null) {
      return 31;
    }

    long value;
    // Folds the 64-bit value to 32 bits by XOR-ing its halves, the same as Long.hashCode. For
    // example, 5L hashes to 5.
    if (isIntegral(this)) {
      value = getNumberValue().longValue();
      return (int) (value ^ (value >>> 32));
    }
    // Non-integral numbers hash the bit pattern of their double value.
    if (this.value instanceof Number) {
      value = Double.doubleToLongBits(getNumberValue().doubleValue());
      return (int) (value ^ (value >>> 32));
    }
    return this.value.hashCode();
  }

  /** Convenience method to get this element as a double value. */
  public double getAsDouble() {
    // A string that doesn't parse throws NumberFormatException. A boolean also throws, since
    // "true" is not a number.
    return isNumber() ? getNumberValue().doubleValue() : Double.parseDouble(getStringValue());
  }

  /** Convenience method to get this element as an integer value. */
  public int getAsInt() {
    // intValue keeps the low 32 bits, so Long 4294967297 gives 1.
    return isNumber() ? getNumberValue().intValue() : Integer.parseInt(getStringValue());
  }

  /** Convenience method to get this element as a long value. */
  public long getAsLong() {
    return isNumber() ? getNumberValue().longValue() : Long.parseLong(getStringValue());
  }

  /** Returns the wrapped primitive as a {@link Number} value. */
  public Number getNumberValue() {
    // A string is wrapped in a LazilyParsedNumber. A boolean has no number form and throws.
    if (value instanceof Number) {
      return (Number) value;
    } else if (value instanceof String) {
      return new LazilyParsedNumber((String) value);
    } else {
      throw new UnsupportedOperationException("Primitive is neither a number nor a string");
    }
  }

  /**
   * If this primitive is a string, returns the string value of it. If it is a number, returns
   * its {@link Number#toString()} representation. If it is a boolean, returns
   * its {@link Boolean#toString() string} representation.
   */
  public String getStringValue() {
    if (value instanceof String) {
      return (String) value;
    } else if (isNumber()) {
      return getNumberValue().toString();
    } else if (isBoolean()) {
      return ((Boolean) value).toString();
    } else {
      throw new AssertionError("Unexpected value type: " + value.getClass());
    }
  }

  /**
   * Returns true if this element is a boolean.
   * @return true if this element is a boolean; false otherwise.
   */
  public boolean isBoolean() {
    return value instanceof Boolean;
  }

  /**
   * Returns true if this element is a number.
   * @return true if this element is a number; false otherwise.
   */
  public boolean isNumber() {
    return value instanceof Number;
  }

  /**
   * Returns true if this element is a string.
   * @return true if this element is a string; false otherwise.
   */
  public boolean isString() {
    return value instanceof String;
  }
}
