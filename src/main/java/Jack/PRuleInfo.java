/*
 * Holds one grammar rule as ids (the target nonterminal, the right-hand symbol sequence and the
 * copy-up flag) and compares rules by value, so equal rules collapse in a PRuleSet.
 */
package Jack;

class PRuleInfo
{
	int[] intRule;

	boolean isCopyUp = false;

	int target = -1;

	PRuleInfo()
	{}

	public boolean equals(Object o)
	{
		PRuleInfo sr = (PRuleInfo) o;
		if (target == sr.target && isCopyUp == sr.isCopyUp && intRule.length == sr.intRule.length)
		{
			for (int i = 0; i < intRule.length; i++)
			{
				if (intRule[i] != sr.intRule[i])
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Hash over the same fields that equals compares.
	 */
	public int hashCode()
	{
		// For example target 5, no copy-up, rule {3, 4}: 5*31+0 = 155, 155*31+3 = 4808, 4808*31+4
		// = 149052.
		int h = target * 31 + (isCopyUp ? 1 : 0);
		if (intRule != null)
		{
			for (int i = 0; i < intRule.length; i++)
			{
				h = h * 31 + intRule[i];
			}
		}
		return h;
	}

	public String toString(PRuleBase srk)
	{
		StringBuffer r = new StringBuffer(30);
		if (isCopyUp)
		{
			r.append("^");
		}
		r.append(srk.symbolFor(target) + " ::= ");
		for (int i = 0; i < intRule.length; i++)
		{
			r.append(srk.symbolFor(intRule[i]) + " ");
		}
		return r.toString();
	}
}
