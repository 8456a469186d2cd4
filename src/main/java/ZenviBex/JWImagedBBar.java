package ZenviBex;

import DalbeRen.JArray;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.FilteredImageSource;

/**
 * A tool bar of image buttons. Pressing a button calls the method named by its action on the
 * target (PerformAction); the actions "NULL" and "actionseparator" are separators. A button made
 * with addBBar opens another bar below it; hovering a button shows its tip. The images (and their grayed copies for disabled
 * buttons) are kept by position in images and grayedImages, so bars of the same buttons can share
 * them.
 */
public class JWImagedBBar extends JCanvas
{
	public static Font BBarFont = new Font("Dialog", Font.PLAIN, 10);
	public JArray images, grayedImages;
	int w, h;
	JArray actions = new JArray(20), tips = new JArray(20), enabled = new JArray(20), subBars = new JArray(20);
	Object target;
	int pressed = -1;
	/** the sub bar shown, and for a sub bar the window it is shown in */
	Window popup, openedIn;

	public JWImagedBBar()
	{
		this(null, null, 24, 24);
	}

	public JWImagedBBar(JArray images, JArray grayedImages, int w, int h)
	{
		this.images = images != null ? images : new JArray(20);
		this.grayedImages = grayedImages != null ? grayedImages : new JArray(20);
		this.w = w;
		this.h = h;
	}

	boolean initialized = false;

	public void init()
	{
		if (initialized) return;
		initialized = true;
		super.init();
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				pressed = buttonAt(e.getX());
				if (pressed >= 0 && !isEnabled(pressed)) pressed = -1;
				repaint();
			}
			public void mouseReleased(MouseEvent e)
			{
				int b = pressed;
				pressed = -1;
				repaint();
				if (b >= 0 && b == buttonAt(e.getX())) press(b);
			}
			public void mouseExited(MouseEvent e)
			{
				showTip(-1);
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e)
			{
				showTip(buttonAt(e.getX()));
			}
		});
	}

	Window tip;
	int tipShown = -1;

	/** shows the tip of button b under it (none for -1, a separator or an empty tip) */
	void showTip(int b)
	{
		if (b == tipShown) return;
		tipShown = b;
		if (tip != null) tip.dispose();
		tip = null;
		if (b < 0 || IsSeparator((String) actions.at(b)) || ((String) tips.at(b)).length() == 0 || !isShowing()) return;
		tip = new Window((Window) ZenviBexUtil.GetTopComponent(this));
		Label l = new Label((String) tips.at(b));
		l.setFont(BBarFont);
		l.setBackground(JWColor.For("background.++"));
		tip.add(l);
		tip.pack();
		Point p = getLocationOnScreen();
		tip.setLocation(p.x + leftOf(b), p.y + getSize().height + 2);
		tip.show();
	}

	public void setTarget(Object target) { this.target = target; }

	static boolean IsSeparator(String action)
	{
		return action.equals("NULL") || action.equals("actionseparator");
	}

	public void addButton(String action, String tip, Image image)
	{
		int i = actions.size();
		if (images.size() <= i)
		{
			images.add(image);
			grayedImages.add(image == null ? null
				: getToolkit().createImage(new FilteredImageSource(image.getSource(), new GrayScalingFilter())));
		}
		actions.add(action);
		tips.add(tip);
		enabled.add(Boolean.valueOf(!IsSeparator(action)));
		subBars.add(null);
		repaint();
	}

	/** a button that opens the bar sub below it */
	public void addBBar(JWImagedBBar sub, String tip, Image image)
	{
		addButton("bbar:" + tip, tip, image);
		subBars.setAt(subBars.size() - 1, sub);
		sub.init();
	}

	public void setEnabled(String action, boolean b)
	{
		for (int i = 0; i < actions.size(); i++)
			if (actions.at(i).equals(action)) enabled.setAt(i, Boolean.valueOf(b));
		repaint();
	}

	boolean isEnabled(int i) { return ((Boolean) enabled.at(i)).booleanValue(); }

	int widthAt(int i) { return IsSeparator((String) actions.at(i)) ? 6 : w + 4; }

	int buttonAt(int x)
	{
		int left = 0;
		for (int i = 0; i < actions.size(); i++)
		{
			if (x >= left && x < left + widthAt(i)) return i;
			left += widthAt(i);
		}
		return -1;
	}

	int leftOf(int b)
	{
		int left = 0;
		for (int i = 0; i < b; i++) left += widthAt(i);
		return left;
	}

	void press(int b)
	{
		showTip(-1);
		JWImagedBBar sub = (JWImagedBBar) subBars.at(b);
		if (sub != null)
		{
			openSubBar(sub, b);
			return;
		}
		if (popup != null) popup.dispose();
		// an action the target has no method for goes to an IGenericTarget (the editor's plug-in icons)
		if (target instanceof IGenericTarget && !JApplication.RespondsToAction(target, (String) actions.at(b)))
			((IGenericTarget) target).genericAction((String) actions.at(b), actions.at(b), this);
		else if (target != null) JApplication.PerformAction(target, (String) actions.at(b), actions.at(b), this);
		// a bar that was opened from another closes after its button was pressed
		if (openedIn != null) openedIn.dispose();
	}

	void openSubBar(JWImagedBBar sub, int b)
	{
		Window top = (Window) ZenviBexUtil.GetTopComponent(this);
		if (popup != null) popup.dispose();
		popup = new Window(top);
		popup.add(sub);
		sub.openedIn = popup;
		Point p = getLocationOnScreen();
		Dimension d = sub.preferredSize();
		popup.setBounds(p.x + leftOf(b), p.y + getSize().height, d.width, d.height);
		popup.show();
	}

	public void jwPaint(Graphics g)
	{
		Dimension d = getSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, d.width, d.height);
		int left = 0;
		for (int i = 0; i < actions.size(); i++)
		{
			int bw = widthAt(i);
			if (IsSeparator((String) actions.at(i)))
			{
				ZenviBexUtil.PaintBorder(g, left + 2, 2, 2, h, true);
			}
			else
			{
				Image im = (Image) (isEnabled(i) ? images.at(i) : grayedImages.at(i));
				if (im != null) g.drawImage(im, left + 2 + (pressed == i ? 1 : 0), 2 + (pressed == i ? 1 : 0), w, h, this);
				if (pressed == i) ZenviBexUtil.PaintBorder(g, left, 0, bw, h + 4, true);
			}
			left += bw;
		}
	}

	public Dimension preferredSize()
	{
		return new Dimension(actions.size() == 0 ? w : leftOf(actions.size()), h + 4);
	}
}
