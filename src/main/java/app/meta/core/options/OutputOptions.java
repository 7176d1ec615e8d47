/*
 * Output option set that adds writer settings to the flag word: a buffer size of 2048, a two-space
 * indent, a newline string and a level.
 */
package app.meta.core.options;

import app.meta.core.OptionException;

public final class OutputOptions extends BaseOptions
{
	public int bufferSize=2048;
	public String indent="  ",newLine="\n";
	public int level=0;
	
	public OutputOptions()
	{
	}

	/**
	 * Copies through the int constructor, which rechecks value against the mask, and returns null
	 * if that check fails.
	 */
	public Object clone() 
	{
		try {
			OutputOptions o=new OutputOptions(value);
			o.level=level;
			o.indent=indent;
			o.newLine=newLine;
			o.bufferSize=bufferSize;
			return o;
		} catch (OptionException ex) {
			return null;
		}
	}
	
	public String encodingName()
	{
		// Reads only the low two bits: 2 gives UTF-16BE, 3 gives UTF-16LE, and 0 or 1 gives UTF-8.
		boolean utf16be=(value&3)==2;
		if (utf16be) {
			return "UTF-16BE";
		} else {
			boolean utf16le=((value&3)==3);
			if (utf16le) {
				return "UTF-16LE";
			} else {
				return "UTF-8";
			}
		}
	}
	
	public int validMask()
	{
		return 13168;
	}
	
	public boolean hasFlag256()
	{
		return hasOption(256);
	}
	
	public boolean hasFlag16()
	{
		return hasOption(16);
	}
	
	public OutputOptions setBufferSize(int size)
	{
		bufferSize=size;
		return this;
	}
	
	public OutputOptions(int o) throws OptionException
	{
		super(o);
	}
}
