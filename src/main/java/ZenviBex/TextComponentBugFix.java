/*
 * Key listener that, when one of the characters in Special is pressed, inserts it into the source
 * TextField at the caret and moves the caret past it.
 */
package ZenviBex;

import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TextComponentBugFix extends KeyAdapter{
	static String Special="{[]}\\~@|";
	  public void keyPressed ( KeyEvent e ){
	    if (Special.indexOf(e.getKeyChar())>=0){
	      TextField tf=(TextField)e.getSource();
	      int pos=tf.getCaretPosition();
	      String text=tf.getText();
	      if (pos>=0 && pos<=text.length()){
	        tf.setText(text.substring(0,pos)+e.getKeyChar()+text.substring(pos));
	        tf.setCaretPosition(pos+1);
	      }
	    }
	  }
	}
