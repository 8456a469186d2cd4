package synevia.tools;

/**
 * Receiver of a started command's output: one call per output line, then one with the exit code.
 */
public interface INCPrintOut {
    void printLine(String line);

    void processTerminated(int exitCode);
}
