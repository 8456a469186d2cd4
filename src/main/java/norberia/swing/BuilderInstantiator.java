/*
 * Builds an editable component tree for the layout editor from an XML form file. NewForBuilder
 * configures the instantiator, parses the file and creates the structure from its root.
 * makeInstance wraps factory products in BopComponents, each with a CompAttributes record.
 * addChild places children into tabs, split panes or at recorded bounds. applyAttribute sets
 * properties by reflection and records events and the tag's attributes in that record. Tags that
 * are not factory products, except for bookkeeping on TARGET, are handled by SwingInstantiator.
 */
package norberia.swing;

import de.synevia.runtime.BasicTypeMapper;
import de.synevia.runtime.ComponentWrapper;
import de.synevia.runtime.InvisibleBean;
import de.synevia.runtime.ScalingLayout;
import de.synevia.runtime.SmallMemTable;
import de.synevia.runtime.SwingFactory;
import de.synevia.runtime.SwingInstantiator;
import de.synevia.runtime.XMLInstantiator;
import de.synevia.runtime.XMLNode;
import de.synevia.runtime.XMLTag;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSplitPane;

import norberia.LayoutableComponent;
import norberia.LayoutableContainer;

public class BuilderInstantiator extends SwingInstantiator{
	/**
	 * Holds the "source" attribute of the last TARGET tag read by makeInstance.
	 */
	String source = "";
	
	public static BuilderInstantiator NewForBuilder(String fileName, SmallMemTable table, String imageBase, String projectBase)
	{
		// Uses the last separator of either kind, so "forms/a/main.xml" gives the include base
		// "forms/a/". A name without a separator, or with one only at index 0, falls back to
		// "./forms/".
		int x = Math.max(fileName.lastIndexOf("/"),fileName.lastIndexOf("\\"));
		if (x > 0)
		 return BuilderInstantiator.NewForBuilder(fileName,table,imageBase,fileName.substring(0,x+1),projectBase);
		else 
			return BuilderInstantiator.NewForBuilder(fileName,table,imageBase,"./forms/",projectBase);
	}
	
		
	public static BuilderInstantiator NewForBuilder(String fileName, SmallMemTable table, String imageBase, String includeBase,String projectBase) {
		BuilderInstantiator result = new BuilderInstantiator();
		result.init();
		result.projectBaseDir = projectBase;
		result.nameMap = table;
		result.setImageDir(imageBase);
		result.setIncludeBaseDir(includeBase);
		// Parse or build failures are only printed, and the possibly incomplete instantiator is
		// still returned.
		try {
			result.doParse(fileName);
			result.createStructure(result.getRoot());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void applyAttribute(XMLTag object, Object peer, String attributeName, String attributeValue) {
		if (peer == null)
                  return;
		Object finalPeer = peer;
		// Properties go to the property target, which may be a wrapped bean, while the
		// CompAttributes record is read from the Bop peer itself.
		if (finalPeer instanceof BopComponent)
		    finalPeer = ((BopComponent)finalPeer).getPropertyTargetBop();
		
		CompAttributes attr = (CompAttributes)((LayoutableComponent)peer).getAssocObject();
		// A comma-separated events value is added to the events set and removed from the tag, so
		// it is not copied into modifiedAttributes. The early return skips the reflection step.
		if ("events".equals(attributeName)) {
		    Vector v = BasicTypeMapper.SplitSeparatedString(",", attributeValue);
		    for (int i = 0; i < v.size(); i++) {
			attr.getEvents().add(v.elementAt(i));
		    }
		    object.remAttr(attributeName);
		    return;
		}
		
		try {
			Method m = getWriteMethod(finalPeer.getClass(), attributeName);
			Class parameterClass = m.getParameterTypes()[0];
			// The value is first looked up as a name in nameMap and used if it fits the setter's
			// parameter type. Otherwise an Icon parameter loads an ImageIcon from the value, and
			// any other type is decoded from the string.
			Object helper = (Object) nameMap.get(attributeValue);
			if (helper != null && isInstanceOf(helper.getClass(), parameterClass)) ;
			else
                           
			 if (parameterClass == (iconClass != null ? iconClass : (iconClass = classForName("javax.swing.Icon")))){
				helper = new ImageIcon(getImage(attributeValue));
			   }
			else
                          helper = decodeString(parameterClass, attributeValue);
			args[0] = helper;
			// A value that decodes to null leaves the property untouched.
			if (helper != null)
                          m.invoke(finalPeer, args);
		} catch (Exception e) {
	           // Failures for "source" are silent. Others print the property name and the target's
	           // class.
	           if(attributeName.toString().equals("source"));
                   else if (finalPeer == null) 
			System.out.println (
	attributeName + " not found:" + finalPeer);
                   else System.out.println (
	attributeName + " not found:" + finalPeer.getClass());
		}
		// Copies every attribute still on the tag into modifiedAttributes on each call, so later
		// calls overwrite earlier entries with the same keys.
		Enumeration enum1 = object.getAttributes().keys();
		while (enum1.hasMoreElements()) {
			String s = (String) enum1.nextElement();
			attr.modifiedAttributes.put(s,object.getString(s));
		}
		
	}

	protected void makeInstances(XMLTag tree) {
		makeInstancesImpl(tree);
	}
	
	/**
	 * For container parents, ensures a CompAttributes record exists, then chooses placement by
	 * parent kind. A tab parent gets the child as a tab titled by the "layout" attribute. A split
	 * pane gets it on the left for a SplitLeft tag and on the right otherwise. Any other container
	 * gets it at recorded bounds.
	 */
	protected void addChild(Object parent, Object child, XMLNode node) {
		XMLTag tn = (XMLTag)node;
			tn.getAttributes();

			if (parent instanceof LayoutableContainer) {

				CompAttributes attr = (CompAttributes)((LayoutableContainer)parent).getAssocObject();
				if (attr == null) {
					attr = new CompAttributes("none");
					((LayoutableContainer)parent).setAssocObject(attr);
				}
				if (child instanceof LayoutableComponent ) {
			    		if (parent instanceof BopTab)
                              		   ((BopTab)parent).tab().addTab(tn.getSaveString("layout"),(Component)child);
			    		else if (((LayoutableContainer)parent).getWrappedBop() instanceof JSplitPane)
			    		{
			    		    JSplitPane split = (JSplitPane)((LayoutableContainer)parent).getWrappedBop();
			    		    if (((XMLTag)node).getName().equals("SplitLeft"))
                                              split.setLeftComponent((JComponent)child);
					    else split.setRightComponent((JComponent)child);
			    		}
                                        else {
					 // Both arrays are read back to front: index 3 is x, 2 is y, 1 is width and 0
					 // is height. For example {40,120,10,5} places the child at (5,10) with size
					 // 120x40. After use, both attributes are removed from the tag.
					 int[] max = tn.getMultiInt("layout",4);
					 int[] min = tn.getMultiInt("maxLayout",4);
					
					 CompAttributes childAttr = (CompAttributes)((LayoutableComponent)child).getAssocObject();
					 childAttr.maxBounds = new Rectangle(min[3],min[2],min[1],min[0]);
					 childAttr.minBounds = new Rectangle(max[3],max[2],max[1],max[0]);
					 ((LayoutableContainer)parent).addLayComponentBopZBack(max[3], max[2], (LayoutableComponent)child);
					 ((LayoutableComponent)child).setBoundsBop(max[3], max[2], max[1], max[0]);
					 tn.remAttr("layout");
	   				 tn.remAttr("maxLayout");
                                      }
                                     }
				
				else if (child instanceof LayoutManager) {
					ScalingLayout lay = (ScalingLayout)child;
					attr.minBounds.width = lay.originalFrameSize.width;
					attr.minBounds.height = lay.originalFrameSize.height;
					attr.maxBounds.width = lay.originalFrameSize1.width;
					attr.maxBounds.height = lay.originalFrameSize1.height;
				}
				else super.addChild(((LayoutableContainer)parent).getWrappedBop(),child,node);
			}
			else super.addChild(parent,child,node);
	}
	
	public void setSource(String s){
		source = s;
	}
	
	public String getSource(){
		return source;
	}
	
	/**
	 * Handles factory products and JXEBean tags. A bean tag is renamed to JXEBean plus its
	 * beanname before creation, so the factory is asked for that full name. EmptyContainer gets a
	 * plain BopComponent with the created component set directly, while other products go through
	 * BopComponent.New.
	 */
	protected Object makeInstance(XMLTag tn) {
		Object instance = null;
		JComponent gen = null;
		CompAttributes compAttr = null;
		if (SwingFactory.This().isProduct(tn.getName()) || tn.getName().startsWith("JXEBean")) {
                        boolean beanInstance =  tn.getName().startsWith("JXEBean");
			if (beanInstance)
			{ tn.setName("JXEBean"+tn.getSaveString("beanname"));
			}
			instance = null;
			if ("EmptyContainer".equals(tn.getName())){
			  instance = new BopComponent();
			  ((BopComponent)instance).setInnerComponent((JComponent)SwingFactory.This().createInstance(tn.getName()));
			}
			else instance =  BopComponent.New((JComponent)SwingFactory.This().createInstance(tn.getName()));
                        
                        gen = null;
                        compAttr = new CompAttributes(tn.getName());
                        ((LayoutableComponent)instance).setAssocObject(compAttr);
			if (tn.getName().equals("TabPanel"))
			    	compAttr.layoutString = tn.getSaveString("layout");
			String id = tn.getString("id");
			if (id !=null )compAttr.name = id;
			if (beanInstance) {
			  compAttr.beanName = tn.getSaveString("beanname");
			}

			// For wrapper or invisible beans the property target becomes the bean, so
			// applyAttribute sets properties on the bean rather than on its wrapper.
			if (((BopComponent)instance).getWrappedBop() instanceof ComponentWrapper) {
                                ((BopComponent)instance).setPropertyTargetBop(
                                ((ComponentWrapper)((BopComponent)instance).getWrappedBop()).getBean());
                        }
			if (((BopComponent)instance).getWrappedBop() instanceof InvisibleBean) {
			  ((BopComponent)instance).setPropertyTargetBop( ((InvisibleBean)((BopComponent)instance).getWrappedBop()).getBean());
			}

		}
		else if (tn.getName().equals("TARGET"))
		{ 
		  source = tn.getSaveString("source");
		  instance = super.makeInstance(tn);
		}
		else instance = super.makeInstance(tn);
		return instance;
	}

	static Class iconClass;
    /**
     * A missing class is rethrown as NoClassDefFoundError, so callers need not catch a checked
     * exception.
     */
    static Class classForName(String s)
			{
				try
					{
						return Class.forName(s);
					}
				catch (ClassNotFoundException e)
					{
						throw new NoClassDefFoundError( e.getMessage());
					}
			}
}
