/*
 * Structure option set whose validate forbids bits 0x100 and 0x200 together and forbids bit 2
 * alongside either, with merge applying the same rules.
 */
package app.meta.core.options;

import app.meta.core.OptionException;

public final class StructOptions extends BaseOptions 
{
	public StructOptions()
	{

	}
	
	public StructOptions(int o) throws OptionException
	{
		super(o);
	}

	public void validate(int o) throws OptionException
	{
		if ((o&0x100)>0 && (o&0x200)>0) {
			throw new OptionException("IsStruct and IsArray options are mutually exclusive",103);
		}
		if ((o&2)>0 && (o&0x300)>0) {			
			throw new OptionException("Structs and arrays can't have \"value\" options",103);
		}
	}

	public int validMask()
	{
		// The mask is negative because it includes the sign bit, which hasFlag31 tests.
		return -1073733646;
	}
	
	public boolean hasFlag64()
	{
		return hasOption(64);
	}

	public boolean hasValueBits()
	{
		return (value&0x300)>0;
	}
	
	/**
	 * ORs the other flags in and assigns only after the union passes checkAndSet, so a failed
	 * merge leaves value unchanged. For example, 0x100 merged with 0x200 gives 0x300, which is
	 * rejected. A null argument does nothing.
	 */
	public void merge(StructOptions o) throws OptionException
	{
		if (o!=null) {
			int o2=value|o.value;
			checkAndSet(o2);
			value=o2;
		}
	}
	
	public boolean hasFlag512()
	{
		return hasOption(512);
	}
	
	public boolean hasFlag4096()
	{
		return hasOption(4096);
	}
	
	public boolean hasFlag2048()
	{
		return hasOption(2048);
	}
	
	public boolean hasFlag31()
	{
		return hasOption(Integer.MIN_VALUE);
	}
	
	public boolean hasFlag256()
	{
		return hasOption(256);
	}
	
	public boolean hasFlag2()
	{
		return hasOption(2);
	}
}
