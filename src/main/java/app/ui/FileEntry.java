/*
 * Holds one file row: its uri, display name, extension and checked flag. Every field except
 * extension can be reassigned.
 */
package app.ui;

public class FileEntry {

    public String uri;
    public String fileName;
    /**
     * This is a boxed Boolean, so it may hold null as well as true or false.
     */
    public Boolean checked;
    public final String extension;

    /**
     * hasImages is not stored.
     */
    public FileEntry(String uri, String fileName, String extension, Boolean checked, Boolean hasImages) {
        this.uri = uri;
        this.fileName = fileName;
        this.extension = extension;
        this.checked = checked;
    }

}
