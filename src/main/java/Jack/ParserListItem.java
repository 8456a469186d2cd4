/*
 * Wraps an InputObject as a list item so parse results can be shown as a tree. Children are
 * created lazily from the object's InputObject[] content, and labels come from the symbol
 * translator.
 */
package Jack;

import ZenviBex.IListItem;
import ZenviBex.ListItem;

public class ParserListItem extends ListItem {
    ISymbolTranslator symbolKnower;
    public ParserListItem(InputObject obj,ISymbolTranslator symbolKnower) {
        super(obj); 
        this.symbolKnower=symbolKnower; 
        // Children are built on the first contents() call; hasContent also triggers that call.
        cont=null;
    }
    public boolean hasContent() { if(contents().length<=0) return false; else return true;}
    public IListItem[] contents() {
        InputObject io=(InputObject)object; 
        // Content that is not an InputObject array gives an empty child array, so hasContent is
        // false for leaves.
        if(cont==null && io.content() instanceof InputObject[])  {
            InputObject[] ar=(InputObject[])io.content();
            cont= new IListItem[ar.length];
            for(int i=0;i<ar.length;i++) {
                cont[i]= new ParserListItem(ar[i],this.symbolKnower);
            }
        } else if(cont==null) {
            cont= new IListItem[0];
        } 
        return super.contents();
    }
    public String displayString() {
        String toReturn=symbolKnower.symbolFor(((InputObject)object).intValue());
        // Falls back to the object's own text when the translator knows no name for the id.
        if(toReturn==null) return object.toString();
        return toReturn;
    }
    public Object content() {return object;}
}
