package tv.huan.plugin.loader.entity;

/**
 * What to open: a package by its launch intent, or, when intentExtra is set, the intent that
 * intentExtra describes as an intent URI.
 */
public class OpenAppEntity {
    private String pkgname;
    private String intentExtra;

    public String getPkgname() {
        return pkgname;
    }

    public OpenAppEntity setPkgname(String pkgname) {
        this.pkgname = pkgname;
        return this;
    }

    public String getIntentExtra() {
        return intentExtra;
    }

    public OpenAppEntity setIntentExtra(String intentExtra) {
        this.intentExtra = intentExtra;
        return this;
    }
}
