package app.ui;

public class FileEntry {

    public String name;
    public String path;
    public Boolean flag;
    public final String id;

    /**
     * hasImages is not stored, and timeStamp becomes id.
     */
    public FileEntry(String name, String path, String timeStamp, Boolean flag, Boolean hasImages) {
        this.name = name;
        this.path = path;
        this.id = timeStamp;
        this.flag = flag;
    }

}
