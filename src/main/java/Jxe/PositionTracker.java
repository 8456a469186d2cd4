package Jxe;

import DalbeRen.ISortFunc;
import DalbeRen.JArray;
import DalbeRen.JSortedArray;

/**
 * This class implements the logic of the trackable position
 * The TrackablePosition is a position in the text which will be change 
 * dependen on inserts and deletes.
 */
public class PositionTracker
{
    TextDocument doc;

    
    JSortedArray positions;

      
    JArray positionBase; // simple storage
    
    /**
     * Its line is mutable and is shifted in place by notifyInsert and notifyRemove.
     */
    class TrackablePos
    {    
        int line;
        Object obj; 
        
        public TrackablePos(  int line, Object obj)  
        {  
            this.line = line;
            this.obj = obj;
        }
        
        /**
         * Compare this position objcet to line and, if both are set, to obj
         * does allow double entries at different positions at the same line 
         */
        public boolean equals( Object o ) 
        {
            // The line is compared; obj is compared only when both are set, so a null obj matches
            // any position on the same line.
            if (o instanceof TrackablePos)
            {
                if( ((TrackablePos)o).line != line) 
                  return false;
                else 
                {
                  Object other = ((TrackablePos)o).obj;
                  return obj == null || other == null || obj.equals( other );
                }
            }
            return super.equals( o );
        }
       
    }
         
    
    /***
     * form a position collection connected to the parent document
     */
    public PositionTracker( TextDocument doc )
    {
        this.doc=doc;

        positionBase = new JArray(); // simple storage

        // Keeps positions ordered by ascending line, with equal lines allowed.
        positions = new JSortedArray( positionBase, new ISortFunc()
        {
                public boolean isGreaterOrEqual( Object comp1Object, Object comp2Object )
                { 
                    if (((TrackablePos)comp1Object).line < ((TrackablePos)comp2Object).line)
                       return false;
                    else
                       return true;
                }
        });
    }

    
    /**
     * add a TrackablePosition for the position tracker of this document
     */
    public void addTrackablePosition( int line,  Object obj )
    {
        positions.add( new TrackablePos (line, obj));
    }

    
    /**
     *  removes a position at the given line from the collection
     */
    public void remTrackablePosition( int line, Object obj )
    {
        int index = positions.indexOfByEqualness( new TrackablePos (line, obj));
        if( index >= 0 ) positions.remAt( index );
    }

    
    /**
     * remove all positions
     */
    public void clearTrackablePosition( int line, Object obj )
    {
        // Both arguments are ignored; this empties the storage that the sorted view is built on.
        positionBase.remAll();
    }
    

    /**
     * handle all position after a line is inserted after startline.
     */
    public void notifyInsert( int startline )
    {
        if( positionBase.size() <= 0 )return;
        
        // Every position at or after startline moves down by one: lines 3, 5, 8 become 3, 6, 9 for
        // an insert at 5. A uniform shift keeps the sort order valid.
        int index = positions.indexOf( new TrackablePos(startline, null));

        while( index < positions.size() )
        {
            if( ((TrackablePos)positions.at( index )).line >= startline)
                 ((TrackablePos)positions.at( index )).line++;
            index++ ;
        }
    }


    public int size() 
    {
        return positions.size();
    }
    
    /**
     * The index refers to line order, not to insertion order.
     */
    public Object objectAt(int index) 
    {
        return ((TrackablePos)positions.at( index )).obj;
    }

    public int lineAt(int index) 
    {
        return ((TrackablePos)positions.at( index )).line;
    }

    /**
     * retrieves the line for the object
     * @returns -1 if object not exist 
     */
    public int lineAt(Object obj ) 
    {
        
        // A linear scan, because the collection is sorted by line and not by object.
        for (int index=0; index<positionBase.size(); index++ ) 
        {
            if (((TrackablePos)positions.at( index )).obj.equals (obj)) 
                 return  ((TrackablePos)positions.at( index )).line;
        }
        return -1;
    }

    
    /**
     * handle all positions after a line is removed at startline.
     */
    public void notifyRemove( int startline )
    {
        if( positionBase.size() <= 0 )return;
        // A position on the removed line moves up with the rest: lines 3, 5, 8 become 3, 4, 7 for
        // a removal at 5.
        int index = positions.indexOf( new TrackablePos(startline, null));

        while( index < positions.size() )
        {
            if( ((TrackablePos)positions.at( index )).line >= startline)
                 ((TrackablePos)positions.at( index )).line--;
            index++ ;
        }
    }
}
