package app.db.model;

public class SettingRecord {
    private String token;
    private int state;
    private String label;

    public SettingRecord() {
    }

    public int getState() {
        return state;
    }

    public String getLabel() {
        return label;
    }

    public String getToken() {
        return token;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
