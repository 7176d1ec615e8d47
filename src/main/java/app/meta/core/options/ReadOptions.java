/*
 * Option set accepting bits 9 through 12 (mask 0x1E00) with no further validation.
 */
package app.meta.core.options;

import app.meta.core.OptionException;

public final class ReadOptions extends BaseOptions 
{
	public ReadOptions()
	{

	}
	
	public ReadOptions(int o) throws OptionException
	{
		super(o);
	}

	public int validMask()
	{
		return 7680;
	}
}
