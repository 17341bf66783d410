package json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.util.List;

import options.BackupOption;

/**
 * Gson-backed reading of the interval options asset and writing of table rows into a backup file.
 */
public class JsonSerializer {
    private static final Gson gson = new Gson();

    public static List<BackupOption> parseOptions(String json) {
        return gson.fromJson(json, new TypeToken<List<BackupOption>>() {}.getType());
    }

    public static <T> void writeItems(List<T> items, Class type, JsonWriter writer) {
        for (T item : items) {
            gson.toJson(item, type, writer);
        }
    }
}
