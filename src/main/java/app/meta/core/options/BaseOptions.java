/*
 * Base for bit-flag option sets. value holds the flags, each subclass supplies the mask of allowed
 * bits and may add combination rules in validate. Equality and hash use value alone.
 */
package app.meta.core.options;

import app.common.text.format.FormatUtils;
import app.meta.core.OptionException;

public abstract class BaseOptions 
{
	public int value=0;

	public BaseOptions()
	{
		
	}
	
	public BaseOptions(int o) throws OptionException
	{
		checkAndSet(o);
		checkAndSet(o);
		value=o;
	}
	
	/**
	 * Only checks and never assigns value. Bits outside validMask raise OptionException code 103
	 * naming them in hex, so mask 0x1E00 with 0x100 reports 0x100. Otherwise validate runs.
	 */
	public final void checkAndSet(int o) throws OptionException
	{
		int x=~validMask()&o;
		if (x!=0) {
			throw new OptionException(FormatUtils.newBuilder("The option bit(s) 0x").append(Integer.toHexString(x)).append(" are invalid!").toString(),103);
		}

		validate(o);
	}
	
	public boolean hasOption(int o)
	{
		return (value&o)!=0;
	}
	
	public abstract int validMask();
	public void validate(int o) throws OptionException 
	{
		
	}
	
	public void setOption(int o,boolean b)
	{
		if (b) {
			value|=o;
		} else {
			value&=~o;
		}
	}
	
	public boolean equals(Object obj)
	{
		return value==((BaseOptions)obj).value;
	}
	
	public int hashCode()
	{
		return value;
	}
	
	public String toString() 
	{
		return FormatUtils.newBuilder("0x").append(Integer.toHexString(value)).toString();
	}
}
