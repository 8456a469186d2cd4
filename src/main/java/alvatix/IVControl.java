package alvatix;

import java.io.File;

/**
 * Access control over workspace files (file locks per user), handed to the host
 * through IJEApplicationStub.setAccessControl.
 */
public interface IVControl {
    /**
     * @return null if the file is not locked, else the name of the lock owner.
     */
    public String getOwnerOf(File file);
    /**
     * The name of the current user, compared with getOwnerOf.
     */
    public String getUserName();
}
