/*
 * Path piece holding its text, an integer type code, an active flag and a weight; toString returns
 * the text for every type.
 */
package app.meta.core.internal.path;

public class Segment 
{
	public String text;
	public int type;
	public boolean active;
	public int weight;
	
	public Segment(String t,int type)
	{
		text=t;
		this.type=type;
	}
	
	public String toString()
	{
		switch (type) {
		  case 1:
		  case 2:
		  case 3:
		  case 4:
			  return text;
		  case 5:
		  case 6:
		  default:
			  return text;
		}
	}
}
