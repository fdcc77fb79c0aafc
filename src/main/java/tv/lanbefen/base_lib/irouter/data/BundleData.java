package tv.lanbefen.base_lib.irouter.data;

import java.io.Serializable;
import java.util.Map;

/** A plugin's route table as its provider hands it across processes. */
public class BundleData implements Serializable {
    private final Map<String, String> newsMap;

    public BundleData(Map<String, String> newsMap) {
        this.newsMap = newsMap;
    }

    public Map<String, String> getNewsMap() {
        return newsMap;
    }
}
