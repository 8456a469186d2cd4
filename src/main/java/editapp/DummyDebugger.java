/*
 * Debugger interface implementation that does nothing: each setter and action discards its input,
 * getters return empty strings, and listeners are never stored or called.
 */
package editapp;

import java.io.File;
import java.util.Vector;

import alvatix.IJEBreakpointListener;
import alvatix.IJEDebuggerInterface;

public class DummyDebugger implements IJEDebuggerInterface {
	public void setWorkingDir(String s) {
	}
	public void setMainClass(String s) {
	}
	public void setExecLine(String s) {
	}
	public void setDebugLine(String s) {
	}
	public void setClasspath(String s) {
	}
	public void sendOptions() {
	}
	public void setBreakpoint(int lineNo,File file,boolean set) {
	}
	public void sendAllBreakPoints() {
	}
	public void runExec() {
	}
	public void runDebugger() {
	}
	public String getWorkingDir() {
		return "";
	}
	public String getMainClass() {
		return "";
	}
	public String getExecLine() {
		return "";
	}
	public String getDebugLine() {
		return "";
	}
	public String getClasspath() {
		return "";
	}
	/**
	 * A fresh empty Vector is returned on each call, never null.
	 */
	public Vector getBreakPointsIn(File f) {
		return new Vector(0);
	}
	public void addBreakpointListener(IJEBreakpointListener l) {
	}
}
