package app.video.decode;

/**
 * How an exporter reports to the service that runs it.
 */
public interface ExportCallback {

    /**
     * Percent done, 0 to 100.
     */
    void broadcastProgress(int progress);

    /**
     * The file the export writes to, told before the export finishes.
     */
    void broadcastOutputPath(String path);

    /**
     * The export has ended, with a finished file or, after a failure, without one.
     */
    void broadcastComplete();
}
