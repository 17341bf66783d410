/*
 * Converts between values of type T and JSON. Subclasses supply write for a stream writer and read
 * for a stream reader. toJsonTree reuses write with a tree-building writer to return a
 * JsonElement, and nullSafe wraps the adapter so nulls are handled before it is called.
 */
package app.json;

import java.io.IOException;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public abstract class TypeAdapter<T> {

  public abstract void write(JsonWriter out, T value) throws IOException;

  public abstract T read(JsonReader in) throws IOException;


  /**
   * An IOException from write is rethrown unchecked as JsonIOException, so callers need no throws
   * clause.
   */
  public final JsonElement toJsonTree(T value) {
    try {
      JsonTreeWriter jsonWriter = new JsonTreeWriter();
      write(jsonWriter, value);
      return jsonWriter.get();
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
  }

  /** Wraps this adapter so that JSON nulls are read and written as {@code null}. */
  public final TypeAdapter<T> nullSafe() {
    return new TypeAdapter<T>() {
      @Override
      public void write(JsonWriter out, T value) throws IOException {
        if (value == null) {
          out.nullValue();
        } else {
          TypeAdapter.this.write(out, value);
        }
      }

      @Override
      public T read(JsonReader reader) throws IOException {
        // skipValue consumes the null token, so the reader is past it before null is returned.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          return null;
        }
        return TypeAdapter.this.read(reader);
      }
    };
  }
}
