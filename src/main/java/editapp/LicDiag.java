/*
 * Shows a license dialog, laid out from a resource, where the user enters a name, an email and a
 * key, prefilled from the workspace properties. On OK, chkLc checks the key against two
 * nine-character keys that mkKeyCorrect and mkKeyWrong derive from the email and company. Only
 * when the check passes are the trimmed values written back to the workspace, the property editor
 * refreshed and the window disposed. Cancel disposes the window without saving. init must run
 * before either button action, because it binds the fields those actions read.
 */
package editapp;

import ZenviBex.JIBPanel;
import ZenviBex.JWTextButton;

import java.awt.TextField;
import java.awt.Window;

import synevia.tools.Platforms;

public class LicDiag extends JIBPanel {

    TextField companyTxt,keyTxt,emailTxt;
    JWTextButton cancelBtn,okBtn;
    /**
     * Result of the most recent OK press. It is false until a key passes and stays false if the
     * dialog is cancelled, so a caller can read it once the window has closed.
     */
    public boolean  rs=false;

    public LicDiag() {
    }

    public void init()
    {
        // The components are looked up by name only after super.init(). Each cast throws
        // ClassCastException if the layout holds a different type under that name.
        super.init();
        companyTxt  = (TextField)getComponent("companyTxt");
        keyTxt      = (TextField)getComponent("keyTxt");
        emailTxt    = (TextField)getComponent("emailTxt");
        cancelBtn   = (JWTextButton)getComponent("cancelBtn");
        okBtn       = (JWTextButton)getComponent("okBtn");

        okBtn.addTarget(this,"actionOk");
        cancelBtn.addTarget(this,"actionCancel");

        // Calling toString() on an absent workspace property throws NullPointerException, so all
        // three properties must exist before the dialog opens.
        keyTxt.setText(EditApp.App.getWorkspaceProperty("License.Key").toString());
        emailTxt.setText(EditApp.App.getWorkspaceProperty("License.Email").toString());
        companyTxt.setText(EditApp.App.getWorkspaceProperty("License.Name").toString());
    }


    public String getJIBName() {
        return "licence.jib";
    }

    public Object actionOk(Object src,Object arg)
    {
        // The raw field text is passed as typed. chkLc and the key builders trim and uppercase
        // their inputs, so case and surrounding spaces do not affect whether a key matches.
        rs=chkLc( keyTxt.getText(), emailTxt.getText(), companyTxt.getText());
        if ( rs ) {
            // The stored values are trimmed but keep the case the user typed.
            EditApp.App.setWorkspaceProperty("License.Key",     keyTxt.getText().trim().toString());
            EditApp.App.setWorkspaceProperty("License.Email",   emailTxt.getText().trim().toString());
            EditApp.App.setWorkspaceProperty("License.Name",    companyTxt.getText().trim().toString());
            EditApp.App.opt.propEdit.updateProperties();
            ((Window)getFrame()).dispose();
        }
        return null;
    }

    public Object actionCancel(Object src,Object arg)
    {
        ((Window)getFrame()).dispose();
        return null;
    }
    
    /**
     * Returns true at once when the email is exactly "unknown" and the company exactly
     * "unregistered", whatever the key. This test is case-sensitive and runs before any trimming.
     * Otherwise the trimmed, uppercased key must equal one of the two derived keys. A null
     * argument throws NullPointerException.
     */
    static boolean chkLc(String k, String e, String c)
    {
        if ( e.equals("unknown") && c.equals("unregistered")) {
            return true;
        }
        k = k.trim().toUpperCase();
        if ( k.equals( LicDiag.mkKeyWrong( e,c )) ) {
            return true;
        }
        return ( LicDiag.mkKeyCorrect( e,c ).equals( k ) );
    }

    /**
     * Builds a nine-character key: eight mixed slots followed by 'X'. The first slot gets a
     * platform-dependent offset, so the same email and company can give different keys on Solaris,
     * Linux and other platforms.
     */
    static String mkKeyCorrect(String email, String company)
    {
        email     = email.trim().toUpperCase();
        company   = company.trim().toUpperCase();

        char key[] = new char[] {'0','0','0','0','0','0','0','0','X'};
        // Runs to the length of the longer input and uses the index in place of a missing
        // character. Each slot i%8 is overwritten, so only the last pass counts. For "AB" and "C":
        // i=0 gives (65+67)*0=0; i=1 gives ('B'+1)*1=67.
        for(int i=0;i<Math.max(email.length(),company.length());i++) {
            int ii=i;
            if (i<email.length()) {
                ii=email.charAt(i);
            }
            int a=i;
            if (i<company.length()) {
                a=company.charAt(i);
            }
            key[i%8]=(char)((ii+a)*i);
        }
        if (Platforms.IsSolaris()) key[0]+=83;
        else if (Platforms.IsLinux()) key[0]+=76;
        else key[0] +=77;
        String s1 = new StringBuffer(String.valueOf(email)).append(company).toString();
        // Pads by doubling with a dot separator until the string has at least 8 characters, so
        // every slot gets one addition. For example, "AB" becomes "AB.AB" and then "AB.AB.AB.AB"
        // (11 characters).
        while(s1.length()<8) {
            s1 = new StringBuffer(String.valueOf(s1)).append(".").append(s1).toString();
        }
        for(int i=0;i<s1.length();i++) {
            key[i%8]+=(char)((3*s1.charAt(i))/2);
        }
        // Twenty mixing rounds. Each slot becomes its difference from its right neighbour times
        // j+1, and slot 7 wraps to slot 0, which has already been updated in that round. The char
        // cast keeps each value modulo 65536.
        for(int i=0;i<20;i++) {
            for(int j=0;j<8;j++) {
                key[j]=(char) ((key[j]-(key[(j+1)%8]))*(j+1));
            }
        }
        // A char is never negative, so abs leaves it unchanged. The modulo and the offset turn
        // every slot into a capital letter from A to X. The loop also rewrites index 8, which is
        // why the next line sets it back to 'X'.
        for(int i=0;i<key.length;i++) {
            key[i]=(char)((Math.abs(key[i])%24)+65);
        }
        key[8]='X';
        if (System.getProperty("expired")!=null) {
            System.out.println(new StringBuffer( String.valueOf(new String(key)))
                .append(" \t:").append(email).append(" ").append(company).toString());
            System.out.println(new StringBuffer( String.valueOf(EditApp.vstst))
                .append(" ").append( System.currentTimeMillis()).toString());
        }
        return new String(key);
    }


    /**
     * Follows the same steps as mkKeyCorrect, except that the padding string is the email followed
     * by the nine partly mixed key characters instead of the company. That string is always at
     * least 9 characters long, so the padding loop never runs.
     */
    static String mkKeyWrong(String email, String company)
    {
        email     = email.trim().toUpperCase();
        company   = company.trim().toUpperCase();

        char key[] = new char[] {'0','0','0','0','0','0','0','0','X'};
        for(int i=0;i<Math.max(email.length(),company.length());i++) {
            int ii=i;
            if (i<email.length()) ii=email.charAt(i);
            int a=i;
            if (i<company.length()) a=company.charAt(i);
            key[i%8]=(char)((ii+a)*i);
        }
        if (Platforms.IsSolaris()) key[0]+=83;
        else if (Platforms.IsLinux()) key[0]+=76;
        else key[0] +=77;
        String s1 = new StringBuffer(String.valueOf(email)).append(key).toString();
        while(s1.length()<8) {
            s1 = new StringBuffer(String.valueOf(s1)).append(".").append(s1).toString();
        }
        for(int i=0;i<s1.length();i++) {
            key[i%8]+=(char)((3*s1.charAt(i))/2);
        }
        for(int i=0;i<20;i++)
            for(int j=0;j<8;j++) {
                key[j]=(char) ((key[j]-(key[(j+1)%8]))*(j+1));
            }
        for(int i=0;i<key.length;i++) {
            key[i]=(char)((Math.abs(key[i])%24)+65);
        }
        key[8]='X';
        if (System.getProperty("expired")!=null) {
            System.out.println(new StringBuffer( String.valueOf(new String(key)))
                .append(" \t:").append(email).append(" ").append(company).toString());
            System.out.println(new StringBuffer( String.valueOf(EditApp.vstst))
                .append(" ").append( System.currentTimeMillis()).toString());
        }
        return new String(key);
    }

    public static void main(String[] args) {
    }



}
