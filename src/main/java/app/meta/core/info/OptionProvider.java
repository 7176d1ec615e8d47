/*
 * Contract reporting ReadOptions plus extension, name and description strings.
 */
package app.meta.core.info;

import app.meta.core.options.ReadOptions;

public interface OptionProvider
{
	ReadOptions options();
	String extension();
	String name();
	String description();	
}
