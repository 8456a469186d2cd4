/*
 * Composes visuals into one by pinning each to an anchor on the first. preferredSize computes
 * every offset as a side effect, and update calls it before painting each visual translated to its
 * offset.
 */
package ZenviBex;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

public class VisualLayout extends Canvas implements IVisual {

	float[] fakx=new float[2];
	float[] faky=new float[2];
	int[] posx=new int[2];
	int[] posy=new int[2];

	IVisual[] visuals=new IVisual[2];
	Component parent;

	VisualLayout() { }

	public VisualLayout(Component parent,
	IVisual v1,float fakx1,float faky1,
	IVisual v2,float fakx2,float faky2)
 {
		this(parent,v1,fakx1,faky1,v2,fakx2,faky2,2);
	}

	/**
	 * Only the first two slots are filled here; with n above 2 the rest must be set through
	 * visualPut before painting or sizing.
	 */
	public VisualLayout(Component parent,
	IVisual v1,float fakx1,float faky1,
	IVisual v2,float fakx2,float faky2,int n)
 {
		this.parent=parent;
		fakx=new float[n];
		faky=new float[n];
		posx=new int[n];
		posy=new int[n];
		visuals=new IVisual[n];
		visuals[0]=v1;
		visuals[1]=v2;
		fakx[0]=fakx1; faky[0]=faky1;
		fakx[1]=fakx2; faky[1]=faky2;
	}

	public void update(Graphics g) {
		preferredSize();
		for(int i=0;i<visuals.length;i++)
 {
			g.translate(posx[i],posy[i]);
			visuals[i].paint(g,visuals[i].preferredSize().width,visuals[i].preferredSize().height);
			g.translate(-posx[i],-posy[i]);
		}
	}

	public void paint(Graphics g, int width,int height) {
		update(g);
	}

	public void paint(Graphics g)
 {
		update(g);
	}

	public Dimension preferredSize()
 {
		Dimension d1=visuals[0].preferredSize();
		Dimension d2;

		int maxx=0,maxy=0;
		posy[0]=0; posx[0]=0;
		for(int n=1;n<visuals.length;n++)
 {
			d2=visuals[n].preferredSize();

			// The anchor is the point at fractions fakx[0], faky[0] of visual 0, and visual n is
			// placed so its own point at fakx[n], faky[n] lands there. Example: 40×20 at (1,0.5)
			// and 10×10 at (0,0.5) give anchor (40,10), visual 1 at (40,5), size 50×20.
			int y=(int)(posy[0]+d1.height*faky[0]);
			int x=(int)(posx[0]+d1.width*fakx[0]);
			posx[n]=x-(int)(d2.width*fakx[n]);
			posy[n]=y-(int)(d2.height*faky[n]);
			// A negative offset shifts all earlier visuals by the same amount and widens the
			// total, so nothing lands left of zero.
			if (posx[n]<0) {
				for(int k=0;k<n;k++) {
					posx[k]=posx[k]-posx[n];
				}
				maxx-=posx[n];
				posx[n]=0;
			}
			if (posy[n]<0) {
				for(int k=0;k<n;k++) {
					posy[k]=posy[k]-posy[n];
				}
				maxy-=posy[n];
				posy[n]=0;
			}
			maxx=Math.max(maxx,Math.max(posx[n]+d2.width,posx[0]+d1.width));
			maxy=Math.max(maxy,Math.max(posy[n]+d2.height,posy[0]+d1.height));
		}
		return new Dimension(maxx,maxy);

	}
	public IVisual visualAt(int i)
 { return visuals[i]; }

	public void visualPut(int i,IVisual v)
 { visuals[i]=v; }

	public IVisual clone(String mode)
 {
		VisualLayout v=null;
		v=new VisualLayout();
		v.visuals=new IVisual[visuals.length];
		for(int i=0;i<visuals.length;i++)
 v.visuals[i]=visuals[i].clone(mode);
		v.parent=parent;
		// These arrays are shared with the copy, so sizing either one changes the offsets of both.
		v.fakx=fakx; v.faky=faky;
		v.posx=posx; v.posy=posy;
		return v;
	}
}
