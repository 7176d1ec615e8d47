/*
 * Ordered raw list of Segment objects that renders them as one path string.
 */
package app.meta.core.internal.path;

import java.util.ArrayList;
import java.util.List;

public class SegmentList 
{
	public List segments=new ArrayList(5);

	public Segment segment(int i)
	{
		return (Segment)segments.get(i);
	}
	
	public int size()
	{
		return segments.size();
	}
	
	public String toString()
	{
		StringBuffer b=new StringBuffer();
		// Starts at index 1, so the first segment is never printed, and a list of zero or one
		// segment yields an empty string.
		for (int i=1;i<size();i++) {
			b.append(segment(i));
			if (i<size()-1) {
				int type=segment(i+1).type;
				// segments of type 1 and 2 are preceded by a slash
				if (type==1 || type==2) {
					b.append('/');
				}
			}
		}
		return b.toString();
	}
}
