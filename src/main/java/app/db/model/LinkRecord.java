package app.db.model;

public class LinkRecord {
    private String title;
    private int progress;
    private int sortOrder;

    public LinkRecord() {
    }

    public int getProgress() {
        return progress;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setProgress(int p_progress) {
        this.progress = p_progress;
    }

    public void setSortOrder(int p_sortOrder) {
        this.sortOrder = p_sortOrder;
    }

    public void setTitle(String p_title) {
        this.title = p_title;
    }
}
