/*
 * Splits an event code such as a field name prefix$id at each '$' into name segments, and walks
 * them with a cursor. Components move the cursor only through inc or reset, which return a copy
 * sharing the same segment array. As a result, an event handed down the component tree is never
 * moved in place for its caller. getCurrentName reads the segment at the cursor and gives an empty
 * string past either end.
 */
package synevia.html;

// ---------------------------------------------------------------------------
// !!!! Attention, make sure to implement makeCopy if you add variables !!!!
// any events will share the splitted array, and events are created often
// ---------------------------------------------------------------------------
public class HtmlEvent {

// ---------------------------------------------------------------------------
	HtmlEvent() { }
// ---------------------------------------------------------------------------
	public HtmlEvent(String eventcode) {
		code = eventcode;
		// The cursor starts at 0, the first segment.
		splitted = split('$', eventcode);
	}
// ---------------------------------------------------------------------------
	HtmlEvent makeCopy() {
		HtmlEvent copy = new HtmlEvent();
		copy.code = code;
		// The array is shared rather than copied, so nothing may write into splitted after
		// construction.
		copy.splitted = splitted;
		copy.currentIndex = currentIndex;
        return copy;
	}
// ---------------------------------------------------------------------------
	String[] split(char separator, String s) {
		// first determine number of separators
		int count = 0;
		// A separator at the first or last position never starts a new segment, so only inner
		// separators are counted.
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == separator) {
				if (i !=0 && i != s.length()-1) count++;
			}
		}
		// Example: "$a$b$" has one inner separator, giving two slots, which the loop below fills
		// with "a" and "b".
		String[] result = new String[count + 1];
		int index = 0;
		StringBuffer b = new StringBuffer(15);
		// the first character is always skipped, as is a trailing separator
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == separator) {
				if (i !=0 && i != s.length()-1) {
					result[index++] = b.toString();
					b.setLength(0);
				} else if((i > 0 )  &&
                        !(i == s.length()-1 && s.charAt(i) == separator))
                    b.append(s.charAt(i));
			} else if (i > 0) {
				// Whatever the first character is, separator or not, it is dropped, so "ab$c"
				// yields {"b","c"}.
				b.append(s.charAt(i));
			}
		}
		// The last segment has no closing separator and is flushed here. An empty code yields one
		// empty segment.
		result[index] = b.toString();
		return result;

	}
// ---------------------------------------------------------------------------
    public String getCurrentName() {
        return getCurrentName(0);
    }
// ---------------------------------------------------------------------------
    public String getCurrentName(int offset) {
        // Both bounds are checked, so reset(-1) or a cursor past the end gives "" instead of an
        // exception.
        if (currentIndex + offset < splitted.length && currentIndex + offset >= 0) {
            return splitted[currentIndex + offset]; 
        } else return "";
    }
// ---------------------------------------------------------------------------
    public HtmlEvent reset(int index) {
        HtmlEvent result = makeCopy();
        result.currentIndex = index;
        return result;
    }
// ---------------------------------------------------------------------------
    public HtmlEvent inc() {
        HtmlEvent result = makeCopy();
        // Only the copy is advanced; this event's cursor stays where it was.
        result.currentIndex++;
        return result;
    }
// ---------------------------------------------------------------------------
	public String toString() {
		String result = "[" + code + " " + currentIndex + ",";
		result += "  " + getCurrentName()  + "]";
		return result;
	}
// ---------------------------------------------------------------------------
	String code;
	public String splitted[];
	int currentIndex;

}
