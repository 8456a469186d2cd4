/*
 * Handles Tab and Shift+Tab focus movement for component trees whose root is an IJComponent. Each
 * component's screen position is flattened into one number, x plus 4000 times y, which orders
 * components row by row. The next target is the focusable component whose number lies nearest
 * beyond the current one in the chosen direction. If there is none, the search wraps to the first
 * or last component. lastRequest makes a press move focus at most once from the same component
 * until Tab is released.
 */
package ZenviBex;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class JWFocusManager implements KeyListener{
	/**
	 * Divides y before weighting it; with a value of 1, each pixel row counts as its own row.
	 */
	static int GRID = 1;
	public static JWFocusManager This = new JWFocusManager();
	public static boolean IsActive = true;
	public Component lastRequest;
	/**
	 * Climbs parents to the top, but stops at a window whose parent is also a window.
	 */
	Component getRoot(Component c){
		Component root = c;
		while(root.getParent() != null){
			if(root instanceof Window && root.getParent() instanceof Window)
				break;
			root = root.getParent();
		}
		return root;
	}
	public void keyPressed(KeyEvent ke){
		if(ke.getKeyCode() == KeyEvent.VK_TAB
				&& ke.getSource() instanceof Component 
				&& getRoot((Component)ke.getSource()) instanceof IJComponent){
			changeFocus((Component) ke.getSource(), !ke.isShiftDown());
			ke.consume();
		}
	}
	public void keyReleased(KeyEvent ke){
		if(ke.getKeyCode() == KeyEvent.VK_TAB){
			lastRequest = null;
			ke.consume();
		}
	}
	public void keyTyped(KeyEvent ke){
		if(ke.getKeyChar() == '\t')
			ke.consume();
	}
	void findNearestComponent(Component req, int loc, int[] minDist, Component[] minDistComp, boolean forward){
		// Hidden or disabled components are skipped along with their children. Non-focusable
		// containers are searched recursively, while focusable components, buttons and text
		// components are candidates whose children are not searched. The best distance and
		// component come back through the one-element arrays.
		if(!req.isShowing() || !req.isEnabled())
			return;
		if(!req.isFocusTraversable() 
				&& !(req instanceof Button)
				&& !(req instanceof TextComponent)){
			if(!(req instanceof Container))
				return;
			for(int i = 0; i < ((Container)req).getComponentCount(); i++)
				findNearestComponent(((Container)req).getComponent(i), loc, minDist, minDistComp, forward);
			return;
		}
		Point pt = req.getLocationOnScreen();
		// Example: a component at (10, 20) gets 10 + 4000 * 20 = 80010.
		int sloc = pt.x + 4000 * (pt.y / GRID); 
		// A distance of zero is excluded so the component at the starting position is never
		// chosen.
		if(forward && sloc > loc && (sloc - loc) < minDist[0] && (sloc - loc) != 0){
			minDist[0] = sloc - loc;
			minDistComp[0] = req;
		} else if(!forward && sloc < loc && (-sloc + loc) < minDist[0] && (-sloc + loc) != 0){
			minDist[0] = -sloc + loc;
			minDistComp[0] = req;
		}
	}
	public Component changeFocus(Component req, boolean forward){
		if(req == lastRequest)
			return req;
		Point pt;
		try{
			pt = req.getLocationOnScreen();
		} catch (Exception e){
			pt = new Point(0,0);
		}
		
		Component root = getRoot(req);
		Component[] minDistComp = new Component[1];
		int[] minDist = new int[1];
		// 16000000 marks "nothing found"; the root stands in as the result until a candidate beats
		// it.
		minDist[0] = 16000000;
		minDistComp[0] = root;
		findNearestComponent(
				root,
				pt.x + 4000 * (pt.y / GRID),
				minDist,
				minDistComp,
				forward);
		// if we didn't find anything, take the first or last thing in the tree
		if(minDist[0] == 16000000){
			minDistComp[0] = root;
			// For the wrap-around, searching forward from 0 finds the smallest position and
			// searching backward from 16000000 finds the largest.
			findNearestComponent(
				root,
				forward ? 0 : 16000000,
				minDist,
				minDistComp,
				forward);
		}
		lastRequest = req;
		// When the root is still the result, no candidate exists; null is returned and focus is
		// not moved.
		if(minDistComp[0] == root)
			return null;
		minDistComp[0].requestFocus();
		return minDistComp[0];
	}
}
