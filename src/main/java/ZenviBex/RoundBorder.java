/*
 * Visual that paints a rounded border the size of its parent, then paints the wrapped IVisual
 * inside it. The inner visual is offset by 1 pixel when unpressed and by 2 pixels when pressed, so
 * the content appears pushed in. clone(stateName) makes a copy for a named state and clones the
 * inner visual with the same name.
 */
package ZenviBex;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

public class RoundBorder extends Visual implements Cloneable
{
			IVisual iv;
			boolean isPressed=false,flat=false;
	public          boolean    pressed()                       { return isPressed; }
	
	public RoundBorder(java.awt.Component default_peer,IVisual iv_)                               
	{ 
		super(default_peer);
		iv=iv_;
		
	}
	public void                paint(java.awt.Graphics gr)                  
	{ 
			// The size comes from the parent component through preferredSize.
			Dimension sz=preferredSize();
			ZenviBexUtil.PaintRoundBorder(gr,        JWColor.For("background.--"), JWColor.For("button"), sz.width, sz.height,isPressed);
			if (!isPressed)
			{	
				// Each translate is undone after painting, so the caller's Graphics origin is the
				// same afterwards; the inner size is width-1, height-1 in both states.
				gr.translate(1,1);
				iv.paint(gr,sz.width-1,sz.height-1);
				gr.translate(-1,-1);
			}
			else
			{
				gr.translate(2,2);
				iv.paint(gr,sz.width-1,sz.height-1);
				gr.translate(-2,-2);
			}
	};
	public Dimension preferredSize() { return parent.getSize(); }
	
	/**
	 * Object.clone copies this visual shallowly. "pressed" and "unpressed" set the flag, and any
	 * other name keeps the current state. iv is then replaced by its own clone so the copies do
	 * not share it.
	 */
	public IVisual clone(String stateName)
	{
			RoundBorder res=null;
			try{res=(RoundBorder)clone();}catch(CloneNotSupportedException e){e.printStackTrace();}
			if (stateName.equals("pressed"))res.isPressed=true;
			if (stateName.equals("unpressed"))res.isPressed=false;
			res.iv=iv.clone(stateName);
			return res;
	}
}
