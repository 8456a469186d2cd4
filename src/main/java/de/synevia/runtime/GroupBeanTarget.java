package de.synevia.runtime;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The bean a group or container shows to the property editor: its colours, font, border, tool
 * tip, flags and the title of its titled border.
 */
public class GroupBeanTarget
{
    JComponent comp;

    public GroupBeanTarget(JComponent comp)
    {
	this.comp = comp;
    }

    /**
     * The title of a titled border, null for any other border.
     */
    public String getTitle()
    {
	if(comp.getBorder() instanceof TitledBorder)
	    return ((TitledBorder)comp.getBorder()).getTitle();
	return null;
    }

    /**
     * Retitles a titled border; a container with another border gets a titled one.
     */
    public void setTitle(String title)
    {
	if(comp.getBorder() instanceof TitledBorder)
	    ((TitledBorder)comp.getBorder()).setTitle(title);
	else
	    comp.setBorder(new TitledBorder(title));
	comp.repaint();
    }

    public Border getBorder() { return comp.getBorder(); }
    public void setBorder(Border b) { comp.setBorder(b); comp.repaint(); }
    public Color getBackground() { return comp.getBackground(); }
    public void setBackground(Color c) { comp.setBackground(c); comp.repaint(); }
    public Color getForeground() { return comp.getForeground(); }
    public void setForeground(Color c) { comp.setForeground(c); comp.repaint(); }
    public Font getFont() { return comp.getFont(); }
    public void setFont(Font f) { comp.setFont(f); comp.repaint(); }
    public String getToolTipText() { return comp.getToolTipText(); }
    public void setToolTipText(String s) { comp.setToolTipText(s); }
    public boolean isOpaque() { return comp.isOpaque(); }
    public void setOpaque(boolean b) { comp.setOpaque(b); comp.repaint(); }
    public boolean isEnabled() { return comp.isEnabled(); }
    public void setEnabled(boolean b) { comp.setEnabled(b); }
    public boolean isVisible() { return comp.isVisible(); }
    public void setVisible(boolean b) { comp.setVisible(b); }
}
