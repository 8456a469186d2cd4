/*
 * List row for one InputObject of a parse: it shows the symbol name the translator gives for the
 * object's int value, or else its toString, and builds child rows for nested inputs the first time
 * contents is asked.
 */
import ZenviBex.IListItem;
import ZenviBex.ListItem;

import Jack.ISymbolTranslator;
import Jack.InputObject;

public class ParserListItem extends ListItem {
	ISymbolTranslator symbolKnower;

	public ParserListItem(InputObject input, ISymbolTranslator symbolKnower) {
		super(input);
		this.symbolKnower = symbolKnower;
		// Left null so contents builds child rows on demand.
		cont = null;
	}

	public IListItem[] contents() {
		InputObject input = (InputObject) object;
		// Children are made only once and reused; an input whose content is not an array keeps
		// cont null.
		if (cont == null && input.content() instanceof Object[]) {
			InputObject inputs[] = input.content();
			cont = new IListItem[inputs.length];
			for (int i = 0; i < inputs.length; i++) {
				cont[i] = new ParserListItem(inputs[i], symbolKnower);
			}
		}
		return super.contents();
	}

	public String displayString() {
		String s = symbolKnower.symbolFor(((InputObject) object).intValue());
		if (s == null) {
			return object.toString();
		}
		return s;
	}

	public Object content() {
		return object;
	}
}
