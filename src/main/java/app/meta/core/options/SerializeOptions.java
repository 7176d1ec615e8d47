/*
 * Option set that starts with bits 8 and 16 on, within mask 61.
 */
package app.meta.core.options;

public final class SerializeOptions extends BaseOptions 
{
	public SerializeOptions()
	{
		setOption(24,true);
	}
	
	public int validMask()
	{
		return 61;
	}
	
	public boolean hasFlag8()
	{
		return hasOption(8);
	}
}
