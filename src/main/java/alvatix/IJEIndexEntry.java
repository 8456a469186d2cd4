package alvatix;

/**
 * One entry of the host's source index (a class or member declaration), as plugins see it.
 */
public interface IJEIndexEntry {
    /**
     * The package of the declaration.
     */
    public String getPackageName();
    /**
     * The file holding the declaration; members of a jar appear as jar(pkg/path).
     */
    public String getFileString();
}
