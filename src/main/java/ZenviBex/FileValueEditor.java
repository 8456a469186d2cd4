/*
 * Opens the directory selector for a file value and passes the chosen path to a callback.
 */
package ZenviBex;

import DalbeRen.JIterationFunc;

import editapp.EditApp;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.io.File;

public class FileValueEditor implements JWValueEditor {

	String current = "";
	JIterationFunc applyFunc;
	boolean onlyDirs;
	
	public FileValueEditor(String current, boolean onlyDirs, final JIterationFunc f){
		super();
		this.current = current;
		this.applyFunc = f;
		this.onlyDirs = onlyDirs;
	}
	
	public void stopEditing(){}
	
	public java.awt.Component getRepresentation(){ 
		java.awt.Component comp = new java.awt.Canvas(); 
		comp.setBackground(java.awt.Color.white);
		return comp; 
	}
	
	public void initAfterShowing(){
		// A null toSearch accepts any selection; onlyDirs passes "" as the type list, otherwise
		// null sets matchAny.
		final java.io.File f = DirSelector.SelectDirModal(EditApp.App.jolantheFrame, EditApp.App, null, "Select a Directory or File", "", current, onlyDirs ? "" : null);
		// On cancel, current and the callback stay untouched.
		if (f != null){
			current = f.getAbsolutePath();
			applyFunc.func(current);
		}
	}
	
}
