/*
 * Feeds a byte array through the StringInputStream reading interface, one byte per character,
 * advancing the column for each byte.
 */
package Jack;

public class ByteStringInputStream extends StringInputStream {
static final long serialVersionUID = 7162625831330844465L;


	byte[] bs;
	static boolean[] Filter=new boolean[256];
	static {
		for(int i=0;i<32;i++) Filter[i]=true;
		Filter[13]=false; Filter[10]=false; Filter[9]=false;
	}

	public ByteStringInputStream(byte bs[]) {
		super((String)null);
		this.bs=bs;
	}

	public int primitiveRead() {

		if (actIndex>=0) {
			if (actIndex>=bs.length) return InputObject.EOF.intValue();
			byte b=bs[actIndex];
			actIndex++; col++;
		// Control bytes 0–31 other than CR, TAB and LF become spaces; bytes from 128 up come back
		// sign-extended as negative values.
		if (b>=0 && b<32 && b!=13 && b!=9 && b!=10) {
			if (b==10) { line++;  lastLength[llCnt++ & 7]=col; col=0; }
			b=32;
		}
			return b;
		} else throw new RuntimeException("actindex < 0 :"+actIndex);
	}
}
