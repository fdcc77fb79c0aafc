package tv.huan.plugin;

/**
 * One plugin entry of the config XML: {@code <plugin name="hw-message" version="3" fileType=".zip"
 * md5="..." url="http://..."/>}. The name is the key that PluginManager.setPluginKeys selects.
 */
public class Plugin {

    private final String name;
    private final String version;
    private final String fileType;
    private final String md5;
    private final String url;

    public Plugin(String name, String version, String fileType, String md5, String url) {
        this.name = name;
        this.version = version;
        this.fileType = fileType;
        this.md5 = md5;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getFileType() {
        return fileType;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }
}
