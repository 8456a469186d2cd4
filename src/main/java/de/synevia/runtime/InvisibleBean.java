package de.synevia.runtime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Stands for a bean that is no component. At design time it shows as a box with the bean's
 * class name; at run time it is not shown.
 */
public class InvisibleBean extends JComponent
{
    String product;
    Object bean;

    public InvisibleBean(String product, Object bean)
    {
	this.product = product;
	this.bean = bean;
	setVisible(SwingFactory.IsDesignTime);
	setPreferredSize(new Dimension(80, 24));
    }

    public Object getBean()
    {
	return bean;
    }

    protected void paintComponent(Graphics g)
    {
	g.setColor(Color.lightGray);
	g.fillRect(0, 0, getWidth()-1, getHeight()-1);
	g.setColor(Color.black);
	g.drawRect(0, 0, getWidth()-1, getHeight()-1);
	String name = bean.getClass().getName();
	g.drawString(name.substring(name.lastIndexOf('.')+1), 4, getHeight()/2 + 4);
    }
}
