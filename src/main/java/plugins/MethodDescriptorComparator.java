/*
 * Sort predicate that orders method descriptors by display name: isGreaterOrEqual returns true
 * unless a's name sorts before b's, so comparing "get" with "set" gives false and equal names give
 * true.
 */
package plugins;

import DalbeRen.ISortFunc;

import java.beans.MethodDescriptor;

class MethodDescriptorComparator implements ISortFunc
{
	public boolean isGreaterOrEqual(Object a,Object b)
	{
		MethodDescriptor m1 = (MethodDescriptor)a;
		MethodDescriptor m2 = (MethodDescriptor)b;
		int res = m1.getDisplayName().compareTo(
				m2.getDisplayName());
		if (res<0) {return false;}
		return true;
	}

}
