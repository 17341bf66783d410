/*
 * Wraps an input stream, counts every byte read or skipped through it, and reports that count to a
 * ProgressListener and as ProgressEvent posts on the default EventBus. It posts a start event on
 * the first data, an update each time about a hundredth of the expected total has passed, and a
 * 100% event when the count reaches the total exactly. Instances come only from wrap, and the size
 * given there must match the bytes the source delivers.
 */
package app.backup.progress;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;

import app.listener.ProgressListener;

import app.events.ProgressEvent;

public final class ProgressInputStream extends InputStream {
    private final InputStream source;
    private final long totalSize;

    private final long chunkSize; //checkpoint will be calculated based on this total/100 (we break 100 checkpoints in the entire file)

    private long chunkRead;
    private long totalRead;

    private ProgressListener listener;

    private ProgressInputStream(InputStream source,
                                long totalSize,
                                ProgressListener listener) {
        this.source = source;
        this.totalSize = totalSize;
        // Rounded up so there are at most 100 checkpoints: a total of 250 bytes gives ceil(2.5) =
        // 3, and a total of 0 gives 0.
        this.chunkSize = (long) Math.ceil((totalSize / 100.0));
        this.listener = listener;
    }

    /**
     * Returns its argument unchanged so the read methods can pass the source's result straight
     * through; -1 for end of stream is returned without touching the counters or reporting.
     */
    private long reportProgress(long read) {
        if (read != -1) {

            // Checked before the new bytes are added, so only calls made while nothing has been
            // counted post the 0% event; a read of zero bytes leaves totalRead at 0 and posts it
            // again.
            if (totalRead == 0) {
                //publish progress of 0%
                this.listener.setMax(100L);
                EventBus.getDefault().post(
                        new ProgressEvent("TYPE_READING_JSON_FILE",
                                "All Cases backup1",
                                "file.getName()",
                                "file.getAbsolutePath()",
                                100f, 0f, 1));
            }

            chunkRead += read;
            totalRead += read;

            //Did we pass a chunk?
            if (chunkRead >= chunkSize) {
                //reset chunk to 0 for another
                chunkRead = 0;

                // chunkRead was cleared rather than reduced, so extra bytes are dropped: with a
                // total of 1000 (chunk 10) and reads of 4 bytes, chunkRead goes 4, 8, 12, reports
                // at 12 and restarts from 0.
                if (totalRead >= totalSize) {


                    if (totalRead == totalSize) {
                        //publish 100% progress
                        this.listener.setMax(100L);
                        this.listener.setProgress(100);
                        EventBus.getDefault().post(
                                new ProgressEvent("TYPE_READING_JSON_FILE",
                                        "All Cases backup3",
                                        "file.getName()",
                                        "file.getAbsolutePath()",
                                        100f, 100f, 3));

                        // Blocks the reading thread for one second after the 100% event, only when
                        // completion falls on a chunk boundary.
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Reached when a chunk boundary is crossed with more bytes counted than
                        // totalSize.
                        throw new AssertionError("Must never happen. A bug in the code around?");
                    }
                } else {
                    // The listener gets raw byte counts here, while the event carries the fraction
                    // totalRead / totalSize, between 0 and 1, against a max of 100.
                    this.listener.setProgress(totalRead);
                    this.listener.setMax(totalSize);
                    EventBus.getDefault().post(
                            new ProgressEvent("TYPE_READING_JSON_FILE",
                                    "All Cases backup2",
                                    "file.getName()",
                                    "file.getAbsolutePath()",
                                    100f, (float) totalRead / totalSize, 2));
                }
            } else {
                // Completion off a chunk boundary is reported here, with no pause.
                if (totalRead == totalSize) {
                    this.listener.setMax(100L);
                    this.listener.setProgress(100);
                    EventBus.getDefault().post(
                            new ProgressEvent("TYPE_READING_JSON_FILE",
                                    "All Cases backup4",
                                    "file.getName()",
                                    "file.getAbsolutePath()",
                                    100f, 100f, 3));
                }
            }
        }
        return read;
    }

    public static InputStream wrap(InputStream stream, long totalSize, ProgressListener listener) {
        return new ProgressInputStream(stream, totalSize, listener);
    }

    //region -------------------------------------------------------------------------------- InputStream

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public int read() throws IOException {
        int b = source.read();
        if (b != -1) {
            reportProgress(1);
        }
        return b;
    }

    @Override
    public int read(byte[] buf) throws IOException {
        return (int) reportProgress(source.read(buf));
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        return (int) reportProgress(source.read(buf, off, len));
    }

    @Override
    public long skip(long n) throws IOException {
        return reportProgress(source.skip(n));
    }

    //endregion -----------------------------------------------------------------------------------------------
}
