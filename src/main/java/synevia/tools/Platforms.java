/*
 * Holds process-wide OS, VM and JDK bit sets and answers the Is* queries by masking them.
 * CheckPlatform fills the sets from system properties, optionally overridden by a properties file.
 * Until it runs, OS is WINDOWS, VM is 1 (matching no VM flag) and JDK is 0. Other helpers build
 * JDK library paths and choose window raising and colours from the flags.
 */
package synevia.tools;

import BriteZo.VFile;

import java.awt.Color;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class Platforms {
	public static boolean USE_NATIVE=false;
	public static int WINDOWS=1,LINUX=2,SOLARIS=4,REALLYLINUX=8,OS2=16;
	public static int SUNVM=4,JVIEW=8,JDK12=1,IBMVM=16;
	public static boolean IsJDK12() {
		if ((JDK&JDK12)==0) return false;
		return true;
	}
	public static boolean IsMSVM() {
		// Compares for equality, not by mask, so only a VM value of exactly JVIEW counts.
		if (VM!=JVIEW) return false;
		return true;
	}
	public static boolean IsLinux() {
		if ((OS&LINUX)==0) return false;
		return true;
	}
		/**
		 * Uses MissingApi on the MS VM. On Windows but not OS/2 it runs an external command
		 * carrying the Frame title and does nothing for other windows. Elsewhere it calls toFront.
		 */
		public static void WinToFront(Window wnd) {
			try {
			if (IsMSVM()) {
				System.out.println("ShowWindowNoActivate");
				MissingApi.ShowWindowNoActivate(wnd);
			} else if (IsWindows() && !IsOS2()){
				if (wnd instanceof Frame) {
					java.lang.Runtime.getRuntime().exec("missingapi N"+((Frame)wnd).getTitle());
				}
			} else {
				wnd.toFront();
			}
			} catch (Exception e) {e.printStackTrace();}
	}
		public static boolean IsReallyLinux() {
			if ((OS&REALLYLINUX)==0) return false;
			return true;
		}
		public static boolean IsWindows() {
			if ((OS&WINDOWS)==0) return false;
			return true;
		}
        public static boolean IsIBMVM() {
            if ((VM&IBMVM)==0) return false;
            return true;
        }
 		public static boolean IsSolaris() {
			if ((OS&SOLARIS)==0) return false;
			return true;
		}
 		public static boolean IsOS2() {
			if ((OS&OS2)==0) return false;
			return true;
		}
		public static boolean IsSunVM() {
			if ((VM&SUNVM)==0) return false; 
			return true;
		}
		static boolean isInit;
		public static int OS=WINDOWS,VM=1,JDK;
		public static boolean IsJDK12(String jhome) {
			if (new File(jhome+File.separator+"lib"+File.separator+"tools.jar").exists()) {
					return true;
		}
		return false;
    }
    public static String GetToolsPath(String jhome) {
        // Example: for jhome "/j" with tools.jar present, gives the GetClassesZip result, the path
        // separator, then "/j/lib/tools.jar".
        if (new File(jhome+File.separator+"lib"+File.separator+"tools.jar").exists()) return GetClassesZip(jhome)+File.pathSeparator+jhome+File.separator+"lib"+File.separator+"tools.jar";
		return GetClassesZip(jhome);
    }
    public static String GetToolsJar(String jhome) {
        File tools=new File(jhome+File.separator+"lib"+File.separator+"tools.jar");
        if (tools.exists()) return tools.getAbsolutePath();
        return GetClassesZip(jhome);
    }
    public static String GetClassesZip(String jhome) {
		File jrt=new File(jhome+File.separator+"jre"+File.separator+"lib"+File.separator+"rt.jar");
		if (jrt.exists()) return VFile.GetOSCapitalization(jrt.getAbsolutePath());
	// The classes.zip path is returned without checking that it exists.
	return jhome+File.separator+"lib"+File.separator+"classes.zip";
    }
	public static Color ChoiceColor() {
		// Equality, so Linux (LINUX|REALLYLINUX = 10) gets white; only a Unix matching neither
		// linux nor solaris gets the system control colour.
		if (OS==LINUX) return SystemColor.control;
		return Color.white;
	}
	public static void CheckPlatform() {
		String os=(System.getProperty("os.name").toLowerCase());
		String vendor=((System.getProperty("java.vendor"))).toLowerCase();
		File fl=new VFile("#staticdata/os.conf");
		// Values from this file replace os and vendor as written, without lowercasing, so they
		// must be lowercase to match the checks below.
		if (fl.exists() && fl.canRead()) {
			try {
				Properties props=new Properties();
				FileInputStream fin=new FileInputStream(fl);
				props.load(fin);
				fin.close(); 
				os=props.getProperty("os",os);
				vendor=props.getProperty("vendor",vendor);
			} catch (Exception e) {e.printStackTrace();}
		}
		// OS/2 is tested before windows and still sets WINDOWS, so IsWindows is true on OS/2.
		if (os.indexOf("os/2")>=0) {
			System.out.println("DETECTED OS/2 PLATFORM");
			OS=WINDOWS|OS2;
		} else if (os.indexOf("windows")>=0) {
				System.out.println("DETECTED WINDOWS PLATFORM");
				OS=WINDOWS;
		} else {
			System.out.println("DETECTED UNIX PLATFORM");
			OS=LINUX;
			if (os.indexOf("linux")>=0) {
				System.out.println("DETECTED LINUX PLATFORM");
				OS|=REALLYLINUX;
			} else	if (os.indexOf("solaris")>=0) {
				System.out.println("DETECTED SOLARIS PLATFORM");
				OS|=SOLARIS;
			}
		}
			if (vendor.indexOf("icrosoft")>=0) {
				System.out.println("DETECTED MSVM");
				VM=JVIEW;
        } else if (vendor.indexOf("ibm")>=0) {
            System.out.println("DETECTED IBMVM");
            // IBM VMs also set SUNVM, so IsSunVM is true there.
            VM=SUNVM|IBMVM;
			} else {
				System.out.println("DETECTED SUNVM");
        VM=SUNVM;
			}
			String vv=System.getProperty("java.version");
			if (vv!=null && (vv.startsWith("1.2")||vv.startsWith("1.3"))) {
				System.out.println("DETECTED RUN IN 1.2 VM");
				// JDK is only OR-ed, so a later call never clears the flag.
				JDK|=JDK12;
			}
	}
}
