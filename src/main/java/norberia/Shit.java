package norberia;

import java.io.OutputStream;

/**
 * The stream CloneBySerialization writes into: it fills LayoutController.buff from index 0,
 * doubling the buffer when it is full.
 */
class Shit extends OutputStream
{
	int pos = 0;

	public void write( int b )
	{
		if ( pos >= LayoutController.buff.length )
			LayoutController.buff = java.util.Arrays.copyOf( LayoutController.buff, pos*2 );
		LayoutController.buff[pos++] = (byte)b;
	}
}
