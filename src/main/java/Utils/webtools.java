package Utils;

import android.net.Uri;

public class webtools {
    /**
     * The extension of the address's last path segment with its dot, e.g. ".jpg"; query and
     * fragment are not part of the path. "" when there is none.
     */
    public static String getExtensionFromUrl(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
