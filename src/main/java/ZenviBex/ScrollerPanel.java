/*
 * Scrollbar panel that combines a CustomScroller with two arrow buttons under a JWScrollbarLayout.
 * The static ScrollbarType selects the scroller look through its NEXTLIKE bit and the button order
 * through its low two bits. A button press moves the selection by lineIncrement and starts a
 * thread that keeps repeating the step while the button is held. Each change is announced to
 * binder targets as "selection". init(bHoriz) must be called before use, and focus is always
 * passed on to the parent.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;

/**
" Compound component composed by a <b>CustomScroller</b> and two <b>GenericButton</b>s<br><br>
" Focus passing <ul>
" <it> <code> requestFocus() </code></it>
" <it> action events  </it>
" </ul>
"*/
public class ScrollerPanel
	extends			JPanel
	implements 		Runnable
{
	/**
	 * The low two bits give the button placement, and NEXTLIKE (4) is a separate flag bit.
	 */
	public static final int BUTTONS_UP_DOWN = 1,
							BUTTONS_DOWN_DOWN=2,
							BUTTONS_UP_UP=3,
							NEXTLIKE=4;
	/**
	 * The default ScrollbarType is 1+4=5: a NeXtScroller look, with ScrollbarType&3=1, which gives
	 * the order up button, scroller, down button.
	 */
	public static int BARSIZE=16,
					  ScrollbarType=BUTTONS_UP_DOWN+NEXTLIKE;
	CustomScroller scroller;
	GenericButton  upBtn,
				   downBtn;
	double		    lineIncrement; 
	/**
	 * Delays in milliseconds: 500 before the first repeat, then 50 between repeats.
	 */
	public int        firstDelay=500,delay=50;
/**
 * Image names for the image-button look; the names ending in h are the horizontal variants.
 */
static
	{
		JApplication.PutImage("ScrollerPanel-up"  ,"sbUpper.gif");
		JApplication.PutImage("ScrollerPanel-do"  ,"sbLower.gif");
		JApplication.PutImage("ScrollerPanel-upHi","sbUpHi.gif");
		JApplication.PutImage("ScrollerPanel-doHi","sbLoHi.gif");
		JApplication.PutImage("ScrollerPanel-uph"  ,"sbUpperh.gif");
		JApplication.PutImage("ScrollerPanel-doh"  ,"sbLowerh.gif");
		JApplication.PutImage("ScrollerPanel-upHih","sbUpHih.gif");
		JApplication.PutImage("ScrollerPanel-doHih","sbLoHih.gif");
	}
	
	public		ScrollerPanel	()                        	{ super(); 					};
	public void	init									()  {                       init(false);                    };
	public void	init										(boolean bHoriz) 
	{
		if ((ScrollbarType&NEXTLIKE)!=0)
			this.scroller=new NeXtScroller();
		else
			this.scroller=new ImagedScroller();
		this.setBackground(JWColor.For("scrollbar.bg").darker());
		scroller.init();
		scroller.beHorizontal(bHoriz);
		
		if (isHorizontal())
		{
			if ((ScrollbarType&NEXTLIKE)!=0)
			{
				// Arrow buttons are BARSIZE-3 square, 13 pixels with the default BARSIZE; the
				// first argument differs between horizontal and vertical.
				upBtn=ButtonFactory.BorderedArrowButton(2,BARSIZE-3,BARSIZE-3);
				downBtn=ButtonFactory.BorderedArrowButton(3,BARSIZE-3,BARSIZE-3);
			}	
			else
			{
				upBtn=ButtonFactory.ImageButton("ScrollerPanel-uph","ScrollerPanel-upHih");
				downBtn=ButtonFactory.ImageButton("ScrollerPanel-doh","ScrollerPanel-doHih");
			}
		}
		else
		{
			if ((ScrollbarType&NEXTLIKE)!=0)
			{
				upBtn=ButtonFactory.BorderedArrowButton(0,BARSIZE-3,BARSIZE-3);
				downBtn=ButtonFactory.BorderedArrowButton(1,BARSIZE-3,BARSIZE-3);
			}	
			else
			{
				upBtn=ButtonFactory.ImageButton("ScrollerPanel-up","ScrollerPanel-upHi");
				downBtn=ButtonFactory.ImageButton("ScrollerPanel-do","ScrollerPanel-doHi");
			}
		}
		upBtn.setBackground(JWColor.For("background"));
		downBtn.setBackground(JWColor.For("background"));
		
		// The three-argument init adds the parts and stores them in the fields.
		init(scroller,upBtn,downBtn); 
	}
	/**
	 * Returns the same dim object on every call. Its thickness comes from the scroller and its
	 * length from the panel's current size.
	 */
	public java.awt.Dimension preferredSize()	 
	{ 
		if (!isHorizontal())
		{
			dim.width=scroller.preferredSize().width; 
			dim.height=size().height; 
		} 
		else
		{
			dim.width=size().width; 
			dim.height=scroller.preferredSize().height; 
		}
		return dim;
	};
	/**
	 * The listener is registered on both buttons, the panel and the scroller, so it receives keys
	 * whichever of them has focus.
	 */
	public void	addKeyListener								(java.awt.event.KeyListener klist)
    { 
        upBtn.addKeyListener(klist);  
        downBtn.addKeyListener(klist);  
        super.addKeyListener(klist);
        scroller.addKeyListener(klist);
    }
	public void jwPaint(Graphics graphics) 
	{
		// Only the NeXt-like look draws a black line, along the top edge when horizontal or the
		// left edge when vertical, before the children paint.
		if ((ScrollbarType&NEXTLIKE)!=0)
			if (isHorizontal())
			{
				graphics.setColor(Color.black);
				graphics.drawLine(0,0,getSize().width,0);
			}
			else
			{
				graphics.setColor(Color.black);
				graphics.drawRect(0,0,0,getSize().height);
			}
		super.jwPaint(graphics);
	};
	public void		init(CustomScroller scroller,GenericButton upBtn,GenericButton downBtn)				
	{
		super.init();
		// Insets and a gap of 1 apply only to the NeXt-like look; the image look uses zero for
		// both.
		JWScrollbarLayout layout=new JWScrollbarLayout(isHorizontal(),
			((ScrollbarType&NEXTLIKE)!=0) ? ((isHorizontal()) ? new Insets(2,0,1,3) :	 new Insets(0,2,2,1)) :  new Insets(0,0,0,0),
			 ((ScrollbarType&NEXTLIKE)!=0) ? 1 : 0 );
		setLayout(layout);
		// Only BUTTONS_DOWN_DOWN places both buttons after the scroller. Any other value,
		// including BUTTONS_UP_UP, uses the order up, scroller, down. preferredComponent is the
		// scroller's index in that order.
		if ((ScrollbarType&3)==BUTTONS_DOWN_DOWN)
		{
			add(scroller);
			add(upBtn);
			add(downBtn);
			layout.preferredComponent=0;
		}
		else
		{
			add(upBtn);
			add(scroller);
			add(downBtn);
			layout.preferredComponent=1;
		}
		this.upBtn=upBtn;
		this.downBtn=downBtn;
		this.scroller=scroller;
		scroller.binder().addTarget(this,"actionCustomScroller");
		
	};
	public void			setVisibleRange		(double visibleRange)	                     {  scroller.setVisibleRange(visibleRange); };
	public void  		setRange            (double minValue,double maxValue)		     {  scroller.setRange(minValue,maxValue); };
	/**
	 * Notifies targets with the numeric value. A button step also gets a "selection" notice
	 * afterwards, so targets hear of it twice.
	 */
	public void  		setSelection        (double selection)                           {  scroller.setSelection(selection); binder().notifyTargets(selection);};
    public double  		getVisibleRange		(double len)	                          			{ return scroller.getVisibleRange(len); };
    public double  		getMinValue         ()		                                 {  return scroller.getMinValue(); };
    public double  		getMaxValue         ()		                                 {  return scroller.getMaxValue(); };
    public double  		getSelection        ()                                           {  return scroller.getSelection(); };
	public void			beHorizontal        (boolean horizontal)						 {  scroller.beHorizontal(horizontal); };			
	public boolean 		isHorizontal        ()						                     {  return scroller.isHorizontal; };			
	public void			setLineIncrement	 (double inc)						{ lineIncrement=inc; };
	public double		getLineIncrement	 ()						   { return lineIncrement; };
	
Dimension dim=new Dimension(0,0);
	
	/**
	 * Runs only while lineIncrement is 0 and divides the range by the pixel length. For example,
	 * range 0–1000 over height 200 gives 5. A nonzero value is kept on later validates, and a zero
	 * length gives an infinite step.
	 */
	void calcLineIncrement()
	{
		if (lineIncrement==0)
		{
			if (isHorizontal())lineIncrement=(scroller.getMaxValue()-scroller.getMinValue())/size().width;
			else lineIncrement=(scroller.getMaxValue()-scroller.getMinValue())/size().height;
		}
	}
	/**
	" Computes lineIncrement.
	"*/
	public void validate() 
	{
		super.validate();
		calcLineIncrement();
	}
	/**
	" Passes focus to parent
	"*/
	public void focusGained(FocusEvent event)
	{
		getParent().requestFocus();
	}
	/**
	" Passes focus to parent
	"*/
	public void requestFocus()                
	{ 
		getParent().requestFocus(); 
	};
	/**
	" passes action events
	"*/
	public boolean action(Event ev, Object arg)
	{
		boolean res=false;
		if ((ev.target==upBtn)&&(upBtn.isPressed()))
		{
			setSelection(getSelection()-lineIncrement);
			res=true;
			startThread();
		}
		else
		if ((ev.target==downBtn)&&(downBtn.isPressed()))
		{
			setSelection(getSelection()+lineIncrement);
			res=true;
			startThread();
		}
		if (res)
		{
			binder().notifyTargets("selection");
			return true;
		}
		return super.action(ev,arg);
	}
	/**
	 * Forwards a drag or click in the scroller to this panel's targets.
	 */
	public Object actionCustomScroller(Object sender,Object data) 
	{
		binder().notifyTargets("selection");
		return null;
	};
	/**
	 * The current repeat thread; an older thread sees that it is no longer this one and leaves its
	 * loop.
	 */
	private volatile Thread repeatThread;
	/**
	 * Each press starts a new thread and stops the previous one. The thread ends by itself once
	 * neither button is pressed.
	 */
	void startThread() { if (repeatThread!=null) repeatThread.interrupt(); Thread th=new Thread(this); repeatThread=th; th.setPriority(java.lang.Thread.MAX_PRIORITY/2); th.start(); };
	/**
	 * The condition is checked again after each sleep, so release during the wait causes no extra
	 * step. If both buttons are pressed, down wins. An interrupt during sleep ends the thread.
	 */
	public void run() 
	{
		boolean bFirst=true;
		try
		{
			while ((downBtn.isPressed()||upBtn.isPressed()) && Thread.currentThread()==repeatThread)	
			{
				if (bFirst)
				{ 
					bFirst=false;
					Thread.sleep(firstDelay);
				}
				else
				{
					Thread.sleep(delay);
				}
				if (downBtn.isPressed())
				{
					setSelection(getSelection()+lineIncrement);
					binder().notifyTargets("selection");				
				}
				else 
				if (upBtn.isPressed())
				{
					setSelection(getSelection()-lineIncrement);
					binder().notifyTargets("selection");				
				}
			}
		} 
		catch(InterruptedException interruptedexception) {}
	};
}
