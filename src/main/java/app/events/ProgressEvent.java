package app.events;

/**
 * Posted on the event bus while a file is written, read, zipped, unzipped, downloaded or
 * uploaded. Status 1 starts, 2 goes on and 3 ends a step; 5 alone marks the whole backup done.
 */
public class ProgressEvent {

    private String type;
    private String title;
    private String message;
    private String stage;
    private float total;
    private float progress;
    private final int status;

    public ProgressEvent(int status) {
        this.status = status;
    }

    public ProgressEvent(String type, String title, String message, String stage, float total, float progress, int status) {
        this.type = type;
        this.title = title;
        this.message = message;
        this.stage = stage;
        this.total = total;
        this.progress = progress;
        this.status = status;
    }

    /** As above, for a step named after one file: the file name repeats the title. */
    public ProgressEvent(String type, String title, String message, String fileName, String stage, float total, float progress, int status) {
        this(type, title, message, stage, total, progress, status);
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getStage() {
        return stage;
    }

    public float getTotal() {
        return total;
    }

    public float getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }
}
