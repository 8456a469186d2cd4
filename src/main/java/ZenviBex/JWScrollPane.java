/*
 * Lays out one child and two ScrollerPanels inside a two-pixel bevel. It turns scrollbar
 * selections into offsets that are pushed to the child through JWScrollable. add only stores the
 * child and init adds it along with the bars, so add must come first, as the one-argument
 * constructor does. checkComponentValues matches visible ranges to the child's size and data
 * ranges to its preferred size, then lays out; it runs on every paint, every scroll action and
 * pastFirstPaint. The prev fields cache earlier sizes and offsets to skip unchanged updates and to
 * compute scroll deltas.
 */
package ZenviBex;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.FocusEvent;

/** 
 * Windows style scrollpane, that acts like a component
 * and handles its own scrolling.
 * A vertical and horizontal scrollbar is provided.
 * These autonegotiate with the child components bounds
 * and sizes, but this can be disabled
 * 
 * components must implement JWScrollable
 */

public class JWScrollPane	extends JPanel {

	/**
	 * Bit tested against flags in checkComponentValues to hide bars the child does not need.
	 */
	public static int SCROLLBARS_AS_NEEDED = 1;
	
	protected Component		comp;
	protected ScrollerPanel	spv, sph;
	/**
	 * prevX and prevY hold the last offsets pushed to the child, prevExH and prevExV the last
	 * preferred size used as ranges, and prevW and prevH the last child size used as visible
	 * ranges.
	 */
	protected int 			prevX,
							prevY,
							prevExH,
							prevExV,
							prevW,
							prevH,
							flags;

	/**
	 * Offsets are snapped down to multiples of these grid steps by xOff and yOff.
	 */
	int gridX = 1, gridY = 1;
	protected boolean hhidden, vhidden;
	
	public JWScrollPane(){
	}
	
	public void setGrid(int x, int y){
		gridX = x;
		gridY = y;
	}

	public void setFlags(int f){
		flags = f;
	}
	
	public int getFlags(){
		return flags;
	}
	
	public JWScrollPane(Component comp){
		add(comp);
		init();
	}

	public void setHScrollerEnabled(boolean hasHScroller){
		sph.setVisible(hasHScroller);
		hhidden = !hasHScroller;
	}

	public void setVScrollerEnabled(boolean hasVScroller){
		spv.setVisible(hasVScroller);
		vhidden = !hasVScroller;
	}
	
	public void noHorz(){
		sph.setVisible(false);
		hhidden = true;
	}
	
	public void noVert(){
		spv.setVisible(false);
		vhidden = true;
	}
	
	/**
	 * Overrides Container.add to only record the child; the real add happens in init. Calling it
	 * after init changes the reference without adding the component.
	 */
	public Component add(Component comp){
		this.comp = comp;
		return this.comp;
	}
	
	public void init(){
		super.init();
		setLayout(null);
		spv = new ScrollerPanel();
		sph = new ScrollerPanel();
		super.add(comp);
		super.add(spv);
		super.add(sph);
		spv.init();
		sph.init(true);
		sph.setLineIncrement(1);
		spv.setLineIncrement(1);
		spv.binder().addTarget(this,"actionScrollV");
		sph.binder().addTarget(this,"actionScrollH");
		checkComponentValues();
	}

	/**
	 * The visible range of each bar equals the child's current size and is reset only when that
	 * size changes.
	 */
	public void _checkVisibleExtend(){
		Dimension dimension = comp.size();
		if ((dimension.width != prevW)
			|| (dimension.height != prevH)){
			sph.setVisibleRange(dimension.width);
			spv.setVisibleRange(dimension.height);
			prevW 		= dimension.width;
			prevH 		= dimension.height;
		}
	}

	public void _checkLayout(){
		Dimension 	dimension	= size(),
					svPrefSize	= spv.getPreferredSize(),
					shPrefSize	= sph.getPreferredSize();
		if (hhidden)
			shPrefSize.height = 0;
		if (vhidden)
			svPrefSize.width  = 0;
		// A hidden bar gets zero extent so the child fills its space. Example: a 200x100 pane with
		// 16-pixel bars gives the child bounds 2,2,180,80.
		sph.setBounds(2,	dimension.height- shPrefSize.height - 2,
							dimension.width - svPrefSize.width - 3,  shPrefSize.height);
		spv.setBounds(dimension.width - svPrefSize.width - 2, 2,
					  svPrefSize.width, dimension.height - 4);
		comp.setBounds(2,2,
						dimension.width - svPrefSize.width - 4,
						dimension.height- shPrefSize.height - 4);
	}

	public void jwPaint(Graphics g){
		// Resynchronising here means every repaint also refreshes the ranges and layout before the
		// bevel is drawn.
		checkComponentValues();
		Dimension d = size();
		g.setColor(JWColor.For("background.-"));
		g.drawLine(0,0,d.width,0);
		g.drawLine(0,0,0,d.height);
		g.setColor(JWColor.For("background.--"));
		g.drawLine(1,1,d.width - 1,1);
		g.drawLine(1,1,1,d.height-1);
		g.setColor(JWColor.For("background.-"));
		g.drawLine(1,d.height - 2, d.width - 1, d.height - 2);
		g.drawLine(d.width - 2, d.height - 1, d.width - 2,2);
		g.setColor(JWColor.For("background.++"));
		g.drawLine(1,d.height - 1, d.width, d.height - 1);
		g.drawLine(d.width - 1, d.height - 1, d.width - 1,0);
	}

	public void checkComponentValues(){
		Dimension dim	= comp.preferredSize();
		_checkVisibleExtend();
		_checkDataExtend();
		_checkLayout();

		// A bar is hidden when the child's preferred size fits inside its laid-out size. Hiding or
		// showing a bar changes the child's bounds, so the three checks run again.
		if ((flags & SCROLLBARS_AS_NEEDED) != 0){
			if (dim.width < comp.size().width){
				sph.hide(); hhidden = true; }
			else if (hhidden){
				hhidden = false;
				sph.show(); }
			if (dim.height < comp.size().height){
				vhidden = true;
				spv.hide();	}
			else if (vhidden){
				vhidden = false;
				spv.show(); }
			_checkVisibleExtend();
			_checkDataExtend();
			_checkLayout();
		}
		validate();
	}

	public void _checkDataExtend(){
		Dimension dim = comp.preferredSize();
		// The data range is 0 to the child's preferred size and is reset only when that size
		// changes.
		if ((dim.width != prevExH) || (dim.height != prevExV)){
			sph.setRange(0,dim.width);
			spv.setRange(0,dim.height);
			prevExH 		= dim.width;
			prevExV 		= dim.height;
		}
	}

	public int xOff(){
		// Example: selection 37.6 with gridX 10 gives 3.76, truncated to 3, so the offset is 30.
		return ((int)(sph.getSelection()/gridX))*gridX;
	}

	public int yOff(){
		return ((int)(spv.getSelection()/gridY))*gridY;
	}

	public ScrollerPanel scrollbarHorz(){
		return sph;
	}

	public ScrollerPanel scrollbarVert(){
		return spv;
	}
	
	public void forceComponentRepaint(){
		comp.repaint();
		repaint();
	}

	public void pastFirstPaint(){
		checkComponentValues();
	}

	void repaintComponent(){
		try {
			// Deltas are measured against the offsets last pushed to the child, and nothing is
			// drawn when neither changed.
			int dy = yOff() - prevY;
			int dx = xOff() - prevX;
			if ((dx == 0) && (dy == 0))
				return;
			Point	 location= getLocationOnScreen();
			Dimension		d= getSize();
			// When the pane lies partly outside the screen bounds, the child is fully repainted
			// instead of blitted.
			if (
				(location.x < 0)
				|| (location.x + d.width > JPanel.ScreenSize.width)
				|| (location.y < 0)
				|| ((location.y + d.height) > JPanel.ScreenSize.height)){
				comp.repaint();
				return;
			}
			if (Math.abs(dy) < prevH && (dy != 0)){
				Graphics g = comp.getGraphics();
				// When scrolling down by dy, rows dy..prevH move up and only the exposed bottom
				// strip is repainted. With prevH 100 and dy 10, rows 10–99 move to 0–89 and rows
				// 90–99 are redrawn.
				if (dy > 0){
					g.copyArea(0, dy, prevW, prevH - dy, 0, -dy);
					g.setClip(0, prevH - dy, prevW,  dy);
				} else {
					g.copyArea(0, 0, prevW, prevH + dy, 0, -dy);
					g.setClip(0, 0, prevW,  -dy);
				}
				comp.update(g);
				g.dispose();
			} else if ((Math.abs(dx) < prevW) && (dx != 0)){
				Graphics g = comp.getGraphics();
				if (dx > 0){
					g.copyArea(dx, 0, prevW - dx, prevH, -dx, 0);
					g.setClip(prevW - dx, 0, dx, prevH);
				} else {
					g.copyArea(0, 0, prevW + dx, prevH, -dx, 0);
					g.setClip(0, 0, -dx, prevH);
				}
				comp.update(g);
				g.dispose();
			} else {
				comp.repaint();
			}
		} catch (Exception e){
			System.out.println("scrollpane" + e); }
	}

	public Object actionScrollV(Object n,	Object f){
		checkComponentValues();
		((JWScrollable) comp).setOffsetY(yOff());
		// prevY must still hold the old offset here, because updating it first would make the
		// delta zero and skip painting.
		repaintComponent();
		prevY = yOff();
		return null;
	}

	public Object actionScrollH(Object n,	Object f){
		checkComponentValues();
		((JWScrollable) comp).setOffsetX(xOff());
		repaintComponent();
		prevX = xOff();
		return null;
	}

	public void scrollYTo(double newYpos){
		scrollbarVert().setSelection(newYpos);
	}

	public void scrollXTo(double newXpos){
		scrollbarHorz().setSelection(newXpos);
	}

	/**
	 * The minimum is three scrollbar widths in each direction.
	 */
	public Dimension getMinimumSize(){
		return new Dimension(3*ScrollerPanel.BARSIZE,3*ScrollerPanel.BARSIZE);
	}

	public boolean scrollToVisibleY(int minY, int maxY){
		checkComponentValues();
		Dimension comSize = comp.getSize();
		int maxPos = comSize.height;
		// If the range starts above the current offset, or is taller than the view, scrolls to its
		// top. Otherwise, if its bottom lies below the view, scrolls so the bottom lines up.
		// Example: view 100 at offset 0 with range 150–180 scrolls to 80.
		if ((yOff() > Math.min(minY,maxY))
			|| (Math.max(minY,maxY) - Math.min(minY,maxY) > maxPos)){
			scrollYTo(Math.min(minY,maxY));
			return true;
		} else if (yOff() + maxPos < Math.max(minY,maxY)){
			scrollYTo(Math.max(minY,maxY) - maxPos);
			return true;
		}
		return false;
	}

	public void focusGained(FocusEvent e) { 
		comp.requestFocus();
	}

	public void requestFocus(){
		comp.requestFocus();
	}
	
	public Dimension getPreferredSize(){
		Dimension prefSize = comp.getPreferredSize();
		// The width is fixed at 100 plus one bar whatever the child needs, while the height is the
		// child's preferred height plus one bar.
		prefSize.width = 100 + ScrollerPanel.BARSIZE;
		prefSize.height += ScrollerPanel.BARSIZE;		
		return prefSize;
	}
}
