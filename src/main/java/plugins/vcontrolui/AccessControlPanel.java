/*
 * A settings panel that keeps a lock directory, a user root directory, a user name and an on/off
 * flag, and uses them to drive an AccessControl object that locks files. loadProps fills
 * propBuffer and enableBuffer. init later looks up the UI fields, copies the buffered values into
 * them and validates them. Before init runs, the getters and isAccessControlEnabled fall back to
 * those buffers. setLock, releaseLock and getOwnerOf each check the flag, push the current paths
 * into control, and then query it by canonical path. saveProps writes in the order loadProps
 * reads: three UTF strings, then a boolean.
 */
package plugins.vcontrolui;

import BriteZo.VFile;

import ZenviBex.Confirm;
import ZenviBex.GenericButton;
import ZenviBex.JIBPanel;
import ZenviBex.JWTextButton;
import ZenviBex.ZenviBexUtil;

import editapp.EditApp;

import java.awt.Frame;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

import alvatix.IVControl;

import synevia.tools.PropWriter;

import versioncontrol.AccessControl;

/**
 * An AddOn to the OptionsDialog enabling to set options for the VersionControl.
 */
public class AccessControlPanel extends JIBPanel implements IVControl {
    /**
     * Created with an empty string. Its lock directory and user path are overwritten by
     * applyDialogDataToControl before every lock query.
     */
    AccessControl control = new AccessControl("");
    JWTextButton userRootBtn, lockBtn, userBtn;
    GenericButton useChkBox;
    TextField lockDirFld, userRootDirFld, userNameFld;

    public void init() {
        try {
            useChkBox = (GenericButton) getComponent("useChkBox");
            userRootBtn = (JWTextButton) getComponent("userRootBtn");
            lockBtn = (JWTextButton) getComponent("lockBtn");
            userBtn = (JWTextButton) getComponent("userBtn");
            lockDirFld = (TextField) getComponent("lockDirFld");
            userRootDirFld = (TextField) getComponent("userRootDirFld");
            userNameFld = (TextField) getComponent("userNameFld");

            ZenviBexUtil.SelectDirToText(EditApp.App, (Frame) getFrame(), userRootDirFld, "Select User Root Directory", userRootBtn);
            ZenviBexUtil.SelectDirToText(EditApp.App, (Frame) getFrame(), lockDirFld, "Select Global Lock Directory", lockBtn);
            userBtn.addTarget(this, "actionUserBtn");

            useChkBox.addTarget(this, "actionEnableCheck");
            EditApp.App.binderApplication().addTarget(this, "actionApplication");

            // The order must match the propBuffer indices (0 lock dir, 1 user root, 2 user name),
            // the getters' fallbacks and the order saveProps writes.
            TextField texts[] = new TextField[] {
                lockDirFld, userRootDirFld, userNameFld};
            for (int i = 0; i < propBuffer.length; i++)
                texts[i].setText(propBuffer[i]);
            useChkBox.setPressed(enableBuffer);
            // Runs right after loading so that control holds the restored paths, and so that a bad
            // lock directory unchecks the box at once.
            applyDialogDataToControl();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // update internal control data structs
    void applyDialogDataToControl() {
        try {
            control.setLockDirectory(getLockDir());
            control.setUserPath(getUserRoot());
            // When disabled, the paths are still stored in control, but the lock directory is not
            // checked.
            if (!isAccessControlEnabled())
                return;

            File f = new File(getLockDir());
            // The directory must exist and be both readable and writable. Otherwise, if the panel
            // has a frame, the user is told and the checkbox is released. Without a frame the
            // method returns silently and the flag stays as it was.
            if ( ! ( f.exists() && f.canWrite() && f.canRead() ) )
            {
                Frame f2 = (Frame) getFrame();
                if ( f2 == null ) {
                    return;
                }
                Confirm.ModalMsg(f2, "Access Control Error", new String[] {
                                         "The specified LockDirectory does not exist","or is not accessible.","","AccessControl disabled."});
                // From here on isAccessControlEnabled reports false while init has run, so the
                // lock methods return null without contacting control.
                useChkBox.setPressed(false);
            }
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isAccessControlEnabled() {
        try {
            // An empty buffered lock directory only prints a warning; it does not change the
            // result.
            if ( propBuffer[0].length() == 0 ) {
                System.out.println("------------------------- possible accessing unloaded properties ----------------");
            }
            // Before init the checkbox does not exist yet, so the flag read by loadProps is
            // reported.
            if (useChkBox == null)
                return enableBuffer;
            return useChkBox.isPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Toggling the checkbox re-validates the lock directory, so switching it on with an unusable
     * directory turns it straight back off.
     */
    public Object actionEnableCheck(Object sender, Object selector) {
        applyDialogDataToControl();
        return null;
    }
    public Object actionApplication(Object sender, Object selector) {
        return null;
    }

    /**
     * The setters, unlike the getters, have no buffer fallback, so init must have run.
     */
    public void setUserName(String un) {
        userNameFld.setText(un);
    }
    public String getUserName() {
        if (userNameFld == null)
            return propBuffer[2];
        return userNameFld.getText();
    }
    public void setUserRoot(String un) {
        userRootDirFld.setText(un);
    }
    public String getUserRoot() {
        if (userRootDirFld == null)
            return propBuffer[1];
        return userRootDirFld.getText();
    }
    public void setLockDir(String un) {
        lockDirFld.setText(un);
    }
    public String getLockDir() {
        if (lockDirFld == null)
            return propBuffer[0];
        return lockDirFld.getText();
    }
    public Object actionUserBtn(Object sender, Object selector) {
        // String concatenation turns a missing property into the text "null" instead of passing
        // null on.
        userNameFld.setText(""+System.getProperty("user.name"));
        return null;
    }

    /**
     * @param file file to lock
     * @return null if OK, error otherwise
     */
    public String setLock(File file) {
        // When disabled, the result is null, which callers read as success.
        if (!isAccessControlEnabled())
            return null;
        applyDialogDataToControl();
        String owner = null;
        try {
            // The lock key is the canonical path. The call returns the holder's name.
            owner = control.setLock(file.getCanonicalPath(), getUserName());
            // A null holder means the lock failed. A holder other than the current user means
            // someone else has it. For example, user "ann" with holder "bob" gives "File is
            // currently locked by bob".
            if (owner == null)
                return "File could not be locked";
            if (!owner.equals(getUserName()))
                return "File is currently locked by "+owner;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Exceptions, such as failing canonical path resolution, are reported through their
            // message as the error text.
            return ex.getMessage();
        }
        return null;
    }
    /**
     * @param file file to release lock for
     * @return null if released, error otherwise
     */
    public String releaseLock(File file) {
        if (!isAccessControlEnabled())
            return null;
        applyDialogDataToControl();
        String owner = null;
        try {
            // clearLock returns null when released, or the holder's name when the lock stays.
            owner = control.clearLock(file.getCanonicalPath(), getUserName());
            if (owner != null)
                return "File is locked by "+owner;
        } catch (Exception ex) {
            ex.printStackTrace();
            return ex.getMessage();
        }
        return null;
    }

    /**
     * @param file
     * @return null if file not locked or owner name (could be user itself).
     */
    public String getOwnerOf(File file) {
        if (!isAccessControlEnabled())
            return getUserName(); // asume user as owner if access control off
        applyDialogDataToControl();
        try {
            return control.getOwner(file.getCanonicalPath());
        } catch (Exception ex) {
            ex.printStackTrace();
            return ex.getMessage();
        }
    }
    /**
     * Reads the UI fields directly, so it needs init to have run.
     */
    public void saveProps(DataOutputStream out) throws Exception {
        TextField texts[] = new TextField[] {
            lockDirFld, userRootDirFld, userNameFld};
        for (int i = 0; i < texts.length; i++ ) {
            out.writeUTF(texts[i].getText());
        }
        out.writeBoolean(useChkBox.isPressed());
    }
    //------------------------------ pers stuff
    String propBuffer[] = new String[] {
        "", "", ""};
    /**
     * Stays false until loadProps reads a value.
     */
    boolean enableBuffer;
    /**
     * Must consume exactly what saveProps wrote; a stream in any other format makes the reads
     * throw.
     */
    public void loadProps(DataInputStream din) throws Exception {
        for (int i = 0; i < propBuffer.length; i++)
            propBuffer[i] = din.readUTF();
        enableBuffer = din.readBoolean();
    }

    /**
     * Both PropWriter hooks are no-ops; settings travel only through saveProps and loadProps.
     */
    public void storeProperty(PropWriter wr) throws Exception {
    }

    public void loadProperty(PropWriter lr) throws Exception {
    }

    public String getJIBName() {
        return "acopt.jib";
    }

}
