/*
 * Runs a text search over a file or directory tree on a background thread and lists the hits in a
 * table, where double-clicking a row opens that match in the editor. init takes the buttons and
 * text fields from the loaded layout, wires them to actionProcess, actionStop and actionClear, and
 * sets up the table model. process starts run on a low-priority thread, and the thread field keeps
 * a second search from starting while one is running. run passes the field values to JGrep,
 * collects the hits in a Vector and copies them into the model at the end. actionNext and
 * actionReplace step through the hits and rewrite them through the application.
 */
package editapp;

import DalbeRen.JUnsafeArray;
import DalbeRen.JUnsafeTable;

import ZenviBex.GenericButton;
import ZenviBex.IClassCreator;
import ZenviBex.JApplication;
import ZenviBex.JIBPanel;
import ZenviBex.JWArrayTableModel;
import ZenviBex.JWTableView;
import ZenviBex.KeyFilter;

import Jxe.EditPanel;

import java.awt.Cursor;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import alvatix.DocumentPosition;

public class FindPanel extends JIBPanel implements Runnable {
    static{
        // Runs once when the class is initialised, before any instance builds its layout.
        JApplication.PutImage("im-findBtn","findBtn.gif");
    }

    /**
     * Non-null only while a search runs; process refuses to start another while it is set, and
     * both run's finally block and actionStop reset it.
     */
    Thread thread;
    GenericButton ignoreCommentsChk,stopBtn,processBtn,clearBtn,findBtn,matchChk,recurseChk;
    TextField searchField,txtField;
    JWTableView tableView;
    JWArrayTableModel model;
    protected String getJIBName(){return "Finder.jib";}
    public FindPanel(IClassCreator cr){super(cr);}
    public void init(){
        super.init();
        stopBtn=(GenericButton)getComponent("stopBtn");
        processBtn=(GenericButton)getComponent("processBtn");
        // processBtn may be absent from the layout, so it is wired only when found; further down a
        // bare button is put in its place so actionStop can enable it without a null check.
        if(processBtn!=null)
            processBtn.addTarget(this,"actionProcess");
        stopBtn.addTarget(this,"actionStop");


        clearBtn=(GenericButton)getComponent("clearBtn");
        if(processBtn==null)
            processBtn=new GenericButton();

        findBtn=(GenericButton)getComponent("findBtn");
        findBtn.binder().addTarget(this,"actionProcess");
        searchField=(TextField)getComponent("searchTxtFld");
        txtField=(TextField)getComponent("fileTxtFld");
        matchChk=(GenericButton)getComponent("matchChk");
        recurseChk=(GenericButton)getComponent("recurseChk");
        ignoreCommentsChk=(GenericButton)getComponent("ignoreCommentsChk");
        searchField.setText("");
		tableView=(JWTableView)getComponent("tableView");
        // Pressing Enter in the search field or the path field starts a search, just like the find
        // button.
        searchField.addKeyListener(new KeyFilter(KeyEvent.VK_ENTER,this,"actionProcess"));
        clearBtn.addTarget(this,"actionClear");
        stopBtn.addTarget(this,"actionStop");
        txtField.addKeyListener(new KeyFilter(KeyEvent.VK_ENTER,this,"actionProcess"));
        recurseChk.setPressed(true);
		 model=new JWArrayTableModel();
		 model.lines.setSize(0);
		 model.enableEditing=false;
		 // Only three columns are titled, but getPosAt reads indices 2, 4 and 5 of each row array,
		 // so rows hold at least six cells.
		 String[] s={"File        ","line:col","Dir            "};
		 model.titles=s;
		 if(EditPanel.keyMap==null)
		 	EditPanel.keyMap=new JUnsafeTable();
		 tableView.setFlags(JWTableView.CELLEDITABLE|JWTableView.ROWSELECTABLE|JWTableView.COLMOVABLE|JWTableView.COLSIZEABLE);
		 tableView.setModel(model);
         tableView.fitLastColumnToView(true);
		 // A double-clicked row goes to listSelection, which opens the hit.
		 tableView.binderDoubleRowSelection().addTarget(this,"listSelection");
    }
    DocumentPosition getPosAt(int idx){
        Object[] os= (Object[])model.lines.at(idx);
        int line=(int)((Integer)os[5]);
        int col=(int)((Integer)os[4]);
        return new DocumentPosition((String)os[2],line-1,col,resultLength());
    }
    /**
     * Does nothing when no row is selected, and always returns null.
     */
    public Object listSelection(Object val,Object src){
        int idx=getSelIndex();
        if(idx<0)return null;
        DocumentPosition dp= getPosAt(idx);
        ((EditApp)getApplication()).openOrShow(dp);
        return null;
    }
    public void pastFirstPaint(){
        searchField.requestFocus();
    }
    public void setCommandText(String txt){
        // Text of one or two spaces clears the path field instead of being used as a path.
        if(txt.equals(" ")||txt.equals("  "))
            txtField.setText("");
        else
            txtField.setText(txt);
    }
    public void setSearchText(String txt){
        searchField.setText(txt);
    }
    /**
     * Empties the table and sets the buttons to busy before searching. The finally block copies
     * whatever JGrep put into v, even after an exception, then restores the buttons and clears
     * thread so a new search can start.
     */
    public void run(){
        Vector v=new Vector(20);
		model.lines.setSize(0);
        tableView.repaint();
        setButtonState(false);
        try{
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            new JGrep().doGrep(
                new File(txtField.getText()),
                searchField.getText(),
                recurseChk.isPressed(),
                matchChk.isPressed(),
                v,(EditApp)getApplication(),ignoreCommentsChk.isPressed()
            );
        }catch(Exception e){e.printStackTrace();
        }finally{
			getFrame().setCursor(Cursor.getDefaultCursor());
            for(int i=0;i<v.size();i++)
				model.addLineQuiet(v.elementAt(i));
            model.notifyViewsLineChange(0);

            tableView.fitLastColumnToView(true);
            tableView.repaint();
            setButtonState(true);
            thread=null;
        }
    }
    public void process(){
        if(thread!=null)return;
        thread=new Thread(this);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }
    public Object actionProcess(Object txt,Object src){
        process();
        return null;
    }
    public int getSelIndex(){
		return tableView.getRowSelection();
    }
    public Object actionNext(Object txt,Object src){
        int idx;
        // With no selection and at least one hit, the first row is selected; otherwise the next
        // row is selected if there is one, so at the last row nothing moves. Each move fires the
        // double-row binder so the hit opens as on a double click. With 3 hits and index 2
        // selected, nothing changes.
        if((idx=getSelIndex())<0&&model.lines.size()>0){
			tableView.setSelection(0);
            tableView.binderDoubleRowSelection().notifyTargets(this);
            return null;
        }if(model.lines.size()>idx+1){
			tableView.setSelection(idx+1);
            tableView.binderDoubleRowSelection().notifyTargets(this);
        }
        return null;
    }
    /**
     * Replaces the selected hit with txt. If there are no hits it runs a search instead, and if
     * nothing is selected it first selects a row through actionNext.
     */
    public Object actionReplace(Object txt,Object src){
    	if(model.size()<1){
    		return actionProcess(txt,src);
    	}else{
			if(getSelIndex()<0){
				actionNext(txt,src);
			}
    	}
		int selIdx=getSelIndex();
		JUnsafeArray lines=model.lines;
        DocumentPosition cur=getPosAt(selIdx);
        selIdx++;
        int i,cnt;
        String origStr=searchField.getText();
		String replStr=(String)txt;
        cnt=0;

        // shift the columns of further hits on the same line by the length difference
        for(i=selIdx;i<lines.size()&&cur!=null&&cnt==0;i++){
        	DocumentPosition tmpDp= getPosAt(i);
           cnt=(tmpDp==null||!tmpDp.path.equals(cur.path)||tmpDp.line!=cur.line)?1:0;
            if(cnt==0){
            	Object[] os= (Object[])model.lines.at(i);
            	int line=(int)((Integer)os[5]);
            	int col=(int)((Integer)os[4]);
                os[4]=new Integer(tmpDp.col+(replStr.length()-origStr.length()));
            }
        }
        if(cur!=null){
        	// The length is set to the search text's length so that exactly the matched span is
        	// replaced.
        	cur.setLen(origStr.length());
        	((EditApp)getApplication()).replaceAt(cur,replStr);
            // The row at the selected index is removed and the views are told the change starts
            // there; listSelection then opens whatever row that index now refers to.
            model.lines.remAt(getSelIndex());
            model.notifyViewsLineChange(getSelIndex());
        }
        listSelection(txt,src);
        return null;
    }
    /**
     * true means idle: find is enabled and stop is disabled; false is the reverse.
     */
    public void setButtonState(boolean b){
        findBtn.enable(b);
        stopBtn.enable(!b);
    }
    /**
     * Used as the length of every hit position.
     */
    protected int resultLength(){
        return searchField.getText().length();
    }
    /**
     * Stops any running search, then removes whichever tab is selected in the application's card
     * panel.
     */
    public Object actionClear(Object txt,Object src){
        try{
            actionStop(null,null);
        }catch(Exception e){e.printStackTrace();}
        String nm=EditApp.App.jol.cardPanel.getSelectedTab();
        EditApp.App.jol.cardPanel.remClient(nm);
        EditApp.App.jol.cardPanel.validate();
        EditApp.App.jol.cardPanel.repaint();
        return null;
    }
    /**
     * Stops a running search thread and puts the buttons back to the idle state.
     */
    public Object actionStop(Object txt,Object src){
        if(thread!=null){
            thread.stop();
            thread=null;
        }
        processBtn.setEnabled(true);
        stopBtn.setEnabled(false);
        findBtn.setEnabled(true);
        stopBtn.setEnabled(false);
        return null;
    }
    /**
     * Empties the results and puts focus back in the search field.
     */
    public void clear(){
        model.lines.setSize(0);
        tableView.repaint();
        searchField.requestFocus();
    }
}
