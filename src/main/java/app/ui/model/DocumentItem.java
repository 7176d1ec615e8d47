package app.ui.model;

/** A row of alldocs (document) or of a document's page table (page). */
public class DocumentItem {
    // document row
    public int id;
    public String name;
    public String date;
    public String tag;
    public String firstImage;
    /** page count as text */
    public String pages;

    // page row
    public int pageId;
    public String filePath;
    public String imageName;
    public String text = "Insert text here...";

    public DocumentItem() {
    }
}
