/*
 * Standalone demo: main opens a frame split by JSplitLayout, with one button in the top region and
 * one in the bottom region.
 */
package editapp;

import ZenviBex.JSplitLayout;

import java.awt.Button;
import javax.swing.JFrame;

public class SplitTestFrame extends JFrame {

    public static void main(String h[]) {
	SplitTestFrame f=new SplitTestFrame();
    }

    public SplitTestFrame() {
	super();
	setLayout(new JSplitLayout(5000));
	add("top",new Button("ok"));
	add("bottom",new Button("teste"));
	pack();
	show();
    }
}
