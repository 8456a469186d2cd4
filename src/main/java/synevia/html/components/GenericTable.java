package synevia.html.components;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

import synevia.collections.INCEnumerateable;
import synevia.collections.NCEnumerationFilter;
import synevia.collections.NCHashtable;
import synevia.collections.NCSet;
import synevia.data.IFieldMetaInfo;
import synevia.data.IRecord;
import synevia.html.HtmlCheckbox;
import synevia.html.HtmlComponent;
import synevia.html.HtmlEvent;
import synevia.html.HtmlLink;
import synevia.html.IHtmlComponent;
import synevia.html.IHtmlContainer;
import synevia.html.IWriteContext;

/**
 * This class writes a table for an IEnumeration
 * of IRecords according to their IFieldMetaInfo
 * and provides paging and collapsing of columns.
 *
 * @see HtmlComponent
 * @see IHtmlComponent
 */
public class GenericTable extends HtmlComponent implements IHtmlContainer
{
	INCEnumerateable records;
	IRecord meta;
	/**
	 * Holds the cached row controls, delete checkboxes and collapse checkboxes, each under its id.
	 */
	NCHashtable fieldMap = new NCHashtable(101);
	/**
	 * Holds the meta ids of collapsed columns.
	 */
	NCSet collapsed = new NCSet(17);
	HtmlLink link;
	boolean canCollapseColumns = true;
	boolean dataVolatile = false;
	boolean deletingEnabled = true;
	String align, width, height, background,  bgColor;
    int border = 1, cellspacing=-1, cellpadding =-1;
	int rowsPerTable = 8;
	/**
	 * startCount is inclusive and endCount exclusive. maxCount is set by writeBody.
	 */
	int startCount, endCount = 8, maxCount;


	/**
	 * create a GenericTable.
	 */
	public GenericTable(String aId, INCEnumerateable aRecords, IRecord aMeta)
	{
		super(aId);
		setRecords(aRecords);
		setMeta(aMeta);
		// One link object is reused for every paging link. Its text and id are overwritten on each
		// write.
		link = new HtmlLink("index", "Empty");
	}


	/**
	 * write html.
	 */
	public void writeTo(String aBaseName, ServletOutputStream aStream,
			IWriteContext aContext)
					throws ServletException, IOException
	{
		// Child names are prefixed with this table's id, separated by "$".
		String baseName = aBaseName + "$" + getId();

		// initialize fieldMap if data is volatile
		if(dataVolatile)
			fieldMap.remAll();

		writeBody(baseName,  aStream, aContext);
		// This closes the last table that writeBody opened. Tables before it were closed inside
		// writeBody.
		writeTableEnd(baseName, aStream, aContext);
		// now write links for paging
		int stepCount = (endCount - startCount);
		// The page size is the window width endCount - startCount. With width 8 and maxCount 19
		// this writes "0 - 8", "8 - 16" and "16 - 24". Only the entry whose start equals
		// startCount is bold text instead of a link.
		for(int ii=0; ii<=maxCount; ii+=stepCount)
		{
			if(ii==startCount)
			{
				aStream.println("&nbsp;");
				aStream.print("<b>"+ startCount + " - " + endCount + "</b>");
			}
			else
			{
				link.setText(ii + " - " + (ii+stepCount));
				// processEvent reads the part after "index$" as the new startCount and keeps the
				// current width. The end part of the id is not read.
				link.setId("index$"+ ii + "$" + (ii+stepCount));
				aStream.println("&nbsp;");
				link.writeTo(baseName, aStream, aContext);
			}
		}
		aStream.println("<br>");
	}

	/**
	 * Routine to write the HTML to close a table.
	 * Plugs that are called by writeTableEnd :
	* @see GenericTable#writeTr
	* @see GenericTable#writeTd
	* @see GenericTable#writeSubmitBtn
	*/
	public void writeTableEnd(String aBaseName, ServletOutputStream aStream,
			IWriteContext aContext)
			throws ServletException, IOException
	{
		/*
		 * write out the fields from the IFieldMetaInfo objects
		 */
		writeTr(aBaseName, aStream,aContext);
		// The loop stops one short of the column count and skips the same columns the header
		// skips. The final cell holds the submit button.
		for(int ii=0; ii<meta.getColumnCount()-1; ii++)
			if(meta.getMetaInfo(ii).getPreferredEditingSupport() != 1009)
			{
				writeTd( ii,  aBaseName, aStream, aContext);
			}
		if (deletingEnabled)
		{
			writeTd (meta.getColumnCount(), aBaseName, aStream, aContext);
		}
		aStream.print("<td align=CENTER>");
		writeSubmitBtn (aBaseName, aStream, aContext);
		aStream.println("</table>");
		aStream.println("</form>");
	}

	/**
	 * Routine to write the <tag "table"> of the table.
	 */
	public void writeTableTag(String aBaseName, ServletOutputStream aStream,
			IWriteContext aContext)
			throws ServletException, IOException
	{
		aStream.print("<table");

		// write out the table attributes .. optional
		if(align!=null)
			aStream.print(" align="+align);
		if(bgColor!=null)
			aStream.print(" bgColor="+bgColor);
		if(background!=null)
			aStream.print(" background="+background);
		if(width!=null)
			aStream.print(" width="+width);
		if(height!=null)
			aStream.print(" height="+height);
 		// A negative border, cellspacing or cellpadding leaves the attribute out. The -1 defaults
 		// are not written, but the default border of 1 is.
 		if(border>=0)
			aStream.print(" border="+border);
 		if(cellspacing>=0)
			aStream.print(" cellspacing="+cellspacing);
		if(cellpadding>=0)
			aStream.print(" cellpadding="+cellpadding);
		aStream.println(" >");
	}

	/**
	 * set the # of rows per table.
	 * @param aRowsPerTable The # of rows per table.
	 */
	public void setRowsPerTable(int aRowsPerTable)
	{
		// This must be positive. writeBody takes row offsets modulo this value.
		rowsPerTable = aRowsPerTable;
	}

	/**
	 * get the # of rows per table.
	 * @return int The # of rows per table.
	 */
	public int getRowsPerTable()
	{
		return(rowsPerTable);
	}

	/**
	 * This routine writes the beginning of a table row <tr> tag.
	 * Override this class for more speciical html.
	 */
	public void writeHeadTr(String aBaseName, ServletOutputStream aStream,
			IWriteContext aContext)
                   throws ServletException, IOException
	{
		aStream.print("<tr>");
	}

	/**
	 * This routine writes the beginning of a table row <td> tag.
	 * Override this class for more speciical html.
	 *
     * @param aCol The field number, i.e. the number of a IFieldMetaInfo column.
	 */
	public void writeHeadTd(int aCol, String aBaseName, ServletOutputStream aStream,
			   IWriteContext aContext)
                   throws ServletException, IOException
	{
		aStream.print("<td BGCOLOR=#c0c0c0><b>");
	}

	/**
	 * This routine writes the beginning of a table row tag.
	 * Override this class for more speciical html.
	 */
	public void writeTr(String aBaseName, ServletOutputStream aStream,
			IWriteContext aContext)
                   throws ServletException, IOException
	{
		aStream.print("<tr>");
	}

	/**
	 * This routine writes the "submit" button of the table.
	 */
	public void writeSubmitBtn(String aBaseName, ServletOutputStream aStream,
			IWriteContext aContext)
                   throws ServletException, IOException
	{
		aStream.print("<input type=submit");
		aStream.println(" name=\"" + aBaseName +
				"$submitBtn\" value=\"" + "  OK  " +
				"\">");
	}

	/**
	 * This routine writes the beginning of a table cell <td> tag.
	 * Override this class for more specical html.
	 *
     * @param aCol The field number, i.e. the number of a IFieldMetaInfo column.
	 */
	public void writeTd(int aCol, String aBaseName, ServletOutputStream aStream,
			IWriteContext aContext)
                   throws ServletException, IOException
	{
		aStream.print("<td>");
	}


	/**
	 * write the html body of the table.
	 * @see GenericTable#writeTableTag
	 * @see GenericTable#writeTd
	 * @see GenericTable#writeTr
	 * @see GenericTable#writeRow
	 * @see GenericTable#writeHead
	 */
	public void writeBody(String aBaseName, ServletOutputStream aStream,
			IWriteContext aContext)
                   throws ServletException, IOException
	{
		Enumeration e = records.enumerate();
		int count = 0;

		maxCount = 0;
		while (e.hasMoreElements())
		{
			// maxCount ends as the index of the last record: 20 records give 19, and no records
			// give 0. The paging loop in writeTo runs up to and including this value.
			maxCount = count;
			// Records outside the window [startCount, endCount) are still consumed and counted, so
			// row numbers stay absolute.
			if (count < startCount || count >= endCount)
			{
				e.nextElement();
				count ++;
				continue;
			}


			// A new form and table start every rowsPerTable rows inside the window. With
			// rowsPerTable 3 and the window 0..8, they start at rows 0, 3 and 6.
			if ((count - startCount) % rowsPerTable == 0)
			{
				// write end of previous table before start of a new table
				if (count > startCount)
					writeTableEnd(aBaseName, aStream, aContext);

				aStream.print("<form method=\"POST\" action=\"" +
						aContext.encodeUrl(aBaseName + "$submitAction")    +
						"\">");

				writeTableTag (aBaseName, aStream, aContext);
				writeHead(aBaseName, aStream, aContext);
			}

			IRecord r = (IRecord) e.nextElement();
			writeRow(count++, r, aBaseName, aStream, aContext);
		}
	}

	/**
	 * write a single row out for the generic table
	 * @param aRow the row number
	 * @param aRecord The record object used to populate the row
	 * @see GenericTable#writeTr
	 * @see GenericTable#writeTd
	 * @see GenericTable#getComponent
	 * @see GenericForm#CreateControl
	 * @see GenericTable#fieldMap
	 */
	public void writeRow(int aRow, IRecord aRecord, String aBaseName, ServletOutputStream aStream,
			IWriteContext aContext)
                   throws ServletException, IOException
	{
		writeTr(aBaseName, aStream, aContext);
		for(int ii=0; ii<meta.getColumnCount(); ii++)
		{
			// Controls are cached per column and row, so posted values survive between writes.
			// dataVolatile forces new ones.
			IHtmlComponent field = getComponent(meta.getMetaInfo(ii).getId()+"_"+aRow);
			if(dataVolatile || field == null)
			{
				field = GenericForm.CreateControl(meta.getMetaInfo(ii), aRecord.getFieldAt(ii));
				// The row suffix keeps control ids unique across rows. The lookup above uses the
				// same suffix.
				field.setId(field.getId() + "_" + aRow );
				fieldMap.put( field.getId(), field);
			}

			// An invisible field gets no cell at all.
			if (field.getVisible())
			{
				writeTd(ii, aBaseName,aStream,aContext);
				// A collapsed column still gets its cell, so later columns stay aligned. Only the
				// content is left out.
				if(canCollapseColumns==false || collapsed.contains(meta.getMetaInfo(ii).getId())==false)
					field.writeTo(aBaseName,aStream,aContext);
			}
		}

		if (deletingEnabled)
		{
				writeTd(meta.getColumnCount(), aBaseName, aStream, aContext);
				IHtmlComponent field =  getComponent ("synevia_delete$" + aRow );
				if (field == null)
				{
					field = new HtmlCheckbox ("synevia_delete$" + aRow, "delete ", false);
					fieldMap.put (field.getId(), field);
				}
				field.writeTo(aBaseName, aStream,aContext);
		}
	}

	/**
	 * write the header of the table.
	 * @see GenericTable#writeHeadTr
	 * @see GenericTable#writeHeadTd
	 * @see GenericTable#canCollapseColumns
	 * @see GenericTable#fieldMap
	 * @see GenericTable#collapsed
	 * @see HtmlCheckbox
	 */
	public void writeHead(String aBaseName, ServletOutputStream aStream,
			IWriteContext aContext)
                   throws ServletException, IOException
	{
		writeHeadTr(aBaseName, aStream,aContext);
		for(int ii=0; ii<meta.getColumnCount(); ii++)
		{
			IFieldMetaInfo fieldMeta = meta.getMetaInfo(ii);
			if(fieldMeta.getPreferredEditingSupport() != 1009)
			{
				writeHeadTd(ii, aBaseName,aStream,aContext);
				if(canCollapseColumns)
				{
					HtmlCheckbox field = (HtmlCheckbox)fieldMap.get("synevia_collapse" + ii);
					boolean isCollapsed = collapsed.contains(meta.getMetaInfo(ii).getId());
					if(field==null)
					{
						field = new HtmlCheckbox("synevia_collapse" + ii, "", isCollapsed);
						fieldMap.put("synevia_collapse" + ii, field);
						// The checked state is the inverse of collapsed: checked means the column
						// is shown.
						field.setChecked(!isCollapsed);
					}
					else
						isCollapsed = !field.getChecked();

					if(isCollapsed)
						collapsed.add(meta.getMetaInfo(ii).getId());
					else
						collapsed.rem(meta.getMetaInfo(ii).getId());

					aStream.print(" ");
					// if this is collapsed we have to write
					// the head string (shortened) here too.
					if(isCollapsed)
					{
						String labelString = fieldMeta.getLabelString();
						// Labels of 6 or more characters become their first 4 plus "..", so
						// "Address" becomes "Addr..". Shorter labels are kept whole.
						if(labelString.length()>=6)
							labelString = labelString.substring(0,4) + "..";
						field.setLabelString("<br><sup>"+labelString+"</sup>");
					}
					else
					{
						field.setLabelString("");
					}
					field.writeTo(aBaseName, aStream, aContext);
				}
				if(canCollapseColumns==false || collapsed.contains(meta.getMetaInfo(ii).getId())==false)
					aStream.print(fieldMeta.getLabelString());
			}
		}

		if (deletingEnabled)
		{
			writeHeadTd (meta.getColumnCount(), aBaseName, aStream, aContext);
		}
	}

	/**
	 * get enumeration of child components.
	 * @return filtered enumeration.
	 * @see NCEnumerationFilter#filter
	 */
	public Enumeration getComponents()
	{
		NCEnumerationFilter filter = new NCEnumerationFilter(fieldMap.enumerate())
		{
			int n;
			public boolean filter(Object aObject)
			{
				String id = ((IHtmlComponent)aObject).getId();
				if(id.startsWith("synevia_collapse"))
					return true;
				n = GenericTable.this.parseInt(id.substring(Math.max(id.lastIndexOf('_'), id.lastIndexOf('$')) + 1));
				if(n >= startCount  && n < endCount)
					return true;
				return false;
			}
		};
		return filter;
	}

	/**
	 * look for a named component.
	 * @see GenericTable#fieldMap
	 */
	public IHtmlComponent getComponent(String aId)
	{
		return (IHtmlComponent)fieldMap.get(aId);
	}

	/**
	 * process events passed down the tree.
	 *
	 * @param aEvent Event we want to affect.
	 * @param aValue
	 * @param aContext Write Context.
	 *
	 * @return true if we handled the event.
	 */
	public boolean dispatchEvent(HtmlEvent aEvent, Object aValue, IWriteContext aContext)
			throws ServletException, IOException
	{
		IHtmlComponent c = (IHtmlComponent)fieldMap.get(aEvent.getCurrentName(1));
		// A posted "true" for a collapse checkbox only expands its column. The suffix after the
		// prefix is the column index, not the meta id. Collapsing happens in processEvent on
		// submitAction.
		if("true".equals(aValue) && aEvent.getCurrentName(1).startsWith("synevia_collapse"))
		{
			int index = parseInt((aEvent.getCurrentName(1)).substring((new String ("synevia_collapse")).length()));
			if (index >= 0)
			{
				collapsed.rem(meta.getMetaInfo(index).getId());
			}
		}
		if(c!=null && c.dispatchEvent(aEvent, aValue, aContext))
			return true;
		// Events no child handled are handled here, one name level further down.
		return processEvent(aEvent.inc(), aValue, aContext);
	}


	/**
	 * see if we can process event.
	 *
	 * @param aEvent HtmlEvent
	 * @param aValue
	 * @param aContext Write Context.
	 *
	 * @return true if we can handle event.
	 */
	public boolean processEvent(HtmlEvent aEvent, Object aValue, IWriteContext aContext)
			throws ServletException, IOException
	{
		System.out.println("GenericTable.processEvent( "+aEvent+") arg:"+aValue + "_ current:"+aEvent.getCurrentName());

		if( aEvent.getCurrentName().startsWith("synevia_delete"))
		{
			// The second name part is the row number taken from the "synevia_delete$" + row
			// id. True is returned even when the index is negative.
			int index = parseInt(aEvent.getCurrentName(1));
			if (index >= 0)
			{
				deleteRow (index);
				// Cached controls are keyed by row number. After a delete those keys point at the
				// wrong rows, so all of them are dropped and rebuilt on the next write.
				fieldMap.remAll();
			}
			return true;
		}

		if(aEvent.getCurrentName().startsWith("index"))
		{
		  int step = endCount - startCount;
		  startCount = parseInt(aEvent.getCurrentName(1));
		  endCount = startCount + step;
		  return true;
		}
		else if(aEvent.getCurrentName().equals("submitAction") )
		{
			// look through hashtable for collapsed switches
			// that are true  but are shown unchecked.
			for(int ii=0; ii<meta.getColumnCount(); ii++)
			{
				// Columns whose collapse checkbox is unchecked are added to collapsed here. This
				// is the only place a submit collapses a column.
				HtmlCheckbox field = (HtmlCheckbox)fieldMap.get("synevia_collapse" + ii);
				if(field!=null)
				{
					if(field.getChecked()==false)
						collapsed.add(meta.getMetaInfo(ii).getId());
				}
			}
			dataSubmitted();
			return true;
		}

		return false;
	}

	/**
	 * callback after form data was submitted.
	 * usually you would overwrite this
	 */
	public void dataSubmitted()
	{
	}

	/*
	 * gets called whenever a request to deleteRow is received.
	 * @param aRow the row that should be deleted in the data model
	 */
	public void deleteRow ( int aRow)
	{
	}

	/*
	 * clear the current set of cached controls (fieldMap)
	 * and re-build from the data model
	 */
	public void refreshData ()
	{
		// clear out field map
		fieldMap.remAll();
		// this will force the table elements to be re-built
	}

	/**
	 * set records.
	 * here we also need to initialize <code>fieldMap</code>.
	 * @see GenericTable#fieldMap
	 * @param aRecords records childs.
	 */
	public void setRecords(INCEnumerateable aRecords)
	{
		records = aRecords;
		// Cached controls belong to the old records, so they are cleared.
		if(fieldMap!=null)
			fieldMap.remAll();
	}

	/**
	 * get records.
	 * @return records of the table.
	 */
	public INCEnumerateable getRecords()
	{
		return records;
	}

	/**
	 * set meta info.
	 * @param aMeta meta record.
	 */
	public void setMeta(IRecord aMeta)
	{
		meta = aMeta;
	}

	/**
	 * get meta info.
	 * @return meta record.
	 */
	public IRecord getMeta()
	{
		return meta;
	}

	/**
	 * set the table width attribute, optionally as percent.
	 * @see GenericTable#width
	 * @param aWidth width of table.
	 */
	public void setWidth(String aWidth)
	{
		width = aWidth;
	}

	/**
	 * get the table width attribute.
	 * @see GenericTable#width
	 * @return String width of table.
	 */
	public String getWidth()
	{
		return width;
	}

	/**
	 * set the table height attribute, optionally as percent.
	 * @see GenericTable#height
	 * @param aHeight height of table.
	 */
	public void setHeight(String aHeight)
	{
		height = aHeight;
	}

	/**
	 * get the table height attribute.
	 * @see GenericTable#height
	 * @return String height of table.
	 */
	public String getHeight()
	{
		return height;
	}

/**
 * set the table cellspacing attribute
 * @param aCellspacing table cellspacing
 * @see GenericTable#cellspacing
 *
 */

    public void setCellspacing (int aCellspacing)
    {
        cellspacing = aCellspacing;
    }

/**
 * get the table cellspacing attribute
 * @return table cellspacing
 * @see GenericTable#cellspacing
 */
    public int getCellspacing ()
    {
        return (cellspacing);
    }

/**
  * set the cellpadding attribute
 * @param aCellpadding  cellpadding of table cells
 * @see GenericTable#cellpadding
 *
 */

    public void setCellpadding (int aCellpadding)
    {
        cellpadding = aCellpadding;
    }
/**
 * get cellpadding attribute
 * @see GenericTable#cellpadding
 * @see GenericTable#setCellpadding
 * @return int cellpadding (-1 if not set )
 */
    public int getCellpadding ()
    {
        return (cellpadding);
    }
/**
 * sets the bordewidth of the table
 * @param aBorder the new border width of the htmltable
 * @see GenericTable#border
 */
	public void setBorder(int aBorder)
	{
		border = aBorder;
	}

/**
 * returns the bordewidth of the table
 * @return border the border width of the htmltable
 * @see GenericTable#border
 */
	public int getBorder()
	{
		return border;
	}

	/**
	 * set the background color attribute.
	 * @see GenericTable#bgColor
	 * @param aBgColor background color
	 */
	public void setBgColor(String aBgColor)
	{
		bgColor = aBgColor;
	}

	/**
	 * get the background color attribute.
	 * @see GenericTable#bgColor
	 * @return background color
	 */
	public String getBgColor()
	{
		return bgColor;
	}

	/**
	 * set the background attribute.
	 * @see GenericTable#background
	 * @param aBackground
	 */
	public void setBackground(String aBackground)
	{
		background = aBackground;
	}

	/**
	 * get the background attribute.
	 * @see GenericTable#background
	 * @return background
	 */
	public String getBackground()
	{
		return background;
	}

	/**
	 * set the align attribute of the table
	 * @see GenericTable#align
	 * @param aAlign THe align.
	 */
	public void setAlign(String aAlign)
	{
		align = aAlign;
	}

	/**
	 * get the align attribute of the table.
	 * @see GenericTable#align
	 * @return String The align attribute.
	 */
	public String getAlign()
	{
		return align;
	}

	/**
	 * update this tables canCollapseColumns mode.
	 *
	 * When canCollapseColumns is true this table
	 * will paint a checkbox that can be used several
	 * times to collapse columns.
	 *
	 * @see GenericTable#canCollapseColumns
	 * @param aCanCollapseColumns true when columns
	 * can be collapsed.
	 */
	public void setCanCollapseColumns(boolean aCanCollapseColumns)
	{
		canCollapseColumns = aCanCollapseColumns;
	}

	/**
	 * get the canCollapseColumns property.
	 *
	 * @see GenericTable#canCollapseColumns
	 * @return boolean The can collapse property.
	 */
	public boolean getCanCollapseColumns()
	{
		return canCollapseColumns;
	}

	/**
	 * update this tables deleting enabled mode. This property is by default set to true
	 * When deleting is enabled this table
	 * will automatically add a checkbox containing the text "delete" on the last
	 * column of each row. Removing the data from the data model is left
	 * to deleteRow.
	 *
	 * @see GenericTable#deletingEnabled
	 * @see GenericTable#deleteRow
	 * @param aDeletingEnabled true when table rows may be deleted.
	 */
	public void setDeletingEnabled(boolean aDeletingEnabled)
	{
		deletingEnabled = aDeletingEnabled;
	}

	/**
	 * get the deletingEnabled property.
	 *
	 * @see GenericTable#deletingEnabled
	 * @return boolean The deletingEnabled property.
	 */
	public boolean getDeletingEnabled()
	{
		return deletingEnabled;
	}

	/**
	 * update this tables dataVolatile mode.
	 *
	 * When dataVolatile is set the cached controls
	 * are rebuilt from the records on every write.
	 *
	 * @param aDataVolatile true means this table must always refresh
	 * its controls from the data
	 */
	public void setDataVolatile(boolean aDataVolatile)
	{
		dataVolatile = aDataVolatile;
	}

	/**
	 * get the data volatile property.
	 *
	 * @return boolean The data volatile property.
	 */
	public boolean getDataVolatile()
	{
		return dataVolatile;
	}

}
