package filepicker;

/**
 * One row of the folder picker: a file or folder name.
 */
public class FileEntry {
    private final String name;
    private final boolean directory;

    public FileEntry(String name, boolean directory) {
        this.name = name;
        this.directory = directory;
    }

    public String getName() {
        return name;
    }

    public boolean isDirectory() {
        return directory;
    }
}
