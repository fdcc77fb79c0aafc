/*
 * Reads a plugin config file with Android's pull parser. It returns one Plugin for each plugin
 * element whose name is among the constructor's keys, in document order, and passes over all other
 * elements.
 */
package tv.huan.plugin.xmlParser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.huan.plugin.Plugin;

/**
 * Reads the app store's plugin config: {@code <plugins><plugin name= version= fileType= md5= url=/>
 * ...</plugins>}, keeping only the plugins whose name is one of the keys.
 */
public class ConfigXmlPullParser {

    private final File file;
    private final String[] keys;

    public ConfigXmlPullParser(File file, String[] keys) {
        this.file = file;
        this.keys = keys;
    }

    public List<Plugin> getPlugins() throws IOException, XmlPullParserException {
        List<Plugin> plugins = new ArrayList<>();
        // A list view over keys, used for contains. An empty keys array gives an empty result
        // however many plugins the file lists.
        List<String> wanted = Arrays.asList(keys);
        // The stream closes on return and on a parse or read error; both exceptions propagate to
        // the caller.
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Nesting is not checked, so a plugin element counts wherever it appears, not only
                // directly under plugins.
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    // getAttributeValue gives null for any attribute missing from the element, and
                    // that null is passed into the Plugin as is.
                    Plugin plugin = new Plugin(parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "version"),
                            parser.getAttributeValue(null, "fileType"),
                            parser.getAttributeValue(null, "md5"),
                            parser.getAttributeValue(null, "url"));
                    if (wanted.contains(plugin.getName())) {
                        plugins.add(plugin);
                    }
                }
            }
        }
        return plugins;
    }
}
