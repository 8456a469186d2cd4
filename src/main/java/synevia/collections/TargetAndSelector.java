/*
 * Pairs a client object with a selector string as one value, equal to another pair only when both
 * fields are equal, so it can serve as a hashed key.
 */
package synevia.collections;

import java.io.Serializable;

class TargetAndSelector implements Serializable
{
	Object client;
	String selector;
	TargetAndSelector (Object client_, String selector_) { client=client_; selector=selector_; };
	/**
	 * The hash sums both fields' hashes, matching equals; a null client or selector throws
	 * NullPointerException here.
	 */
	public int hashCode() { return client.hashCode()+selector.hashCode(); }
	public String toString() { return "TargetAndSelector("+client.toString()+" #"+selector.toString()+") "; }
	public boolean equals     (Object o)
	{
		if (o instanceof TargetAndSelector)
		{
			TargetAndSelector c=(TargetAndSelector)o;
			if (client.equals(c.client)&&selector.equals(c.selector)) return true;
			return false;
		}
		return false;
	}
}
